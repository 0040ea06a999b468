/*
 * Modal dialog that edits the plot preferences held by a DistributionFittingEditor: output labels,
 * plotting-position formula, user-specified frequency ordinates and histogram options. A flag
 * chosen at construction decides whether the flood-season or the regular histogram panel is built,
 * and the load and save code branches on which of the two fields is non-null. The constructor
 * builds three columns of panels, wires the buttons, loads the editor's values into the panels and
 * then clears the modified flag. Apply and OK run saveForm, which validates, copies panel values
 * back into the editor and, when anything changed, saves the accepted distribution and rebuilds
 * the plots; Cancel only hides. Callers read isCanceled once the dialog is hidden.
 */
package hec2.ssp.editors;

import hec.heclib.util.HecTime;

import hec2.gfa.model.OutputLabels;
import hec2.gfa.model.PlottingPositionType;
import hec2.ssp.model.XAxisPlotType;
import hec2.ssp.ui.DistributionFittingToolPlotsPanel;
import hec2.ssp.ui.ExceedancesUserSpecifiedFrequencyOrdinatesPanel;
import hec2.ssp.ui.OutputLabelingPanel;
import hec2.ssp.ui.PlottingPositionPanel;
import hec2.ssp.ui.SspSeasonPlotOptionsPanel;
import hec2.ssp.ui.XAxisPlotTypePanel;
import hec2.ssp.util.SSPI18n;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import rma.stats.PlottingPositions;
import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;

/**
 * Displays dialog used to set plot preferences
 */
public class PlotOptionsDialog extends RmaJDialog {
	private static final long serialVersionUID = 5067221315609884423L;
	private JPanel _leftPanel;
	private JPanel _centerPanel;
	private JPanel _rightPanel;

	/**
	 * Source of every value shown in the dialog and target of every value saved from it.
	 */
	private DistributionFittingEditor _dfe;
	/**
	 * Set only when the dialog is built for flood season; otherwise it stays null and
	 * _advancedHistogramOptionsPanel is used instead.
	 */
	private FloodSeasonPlotOptionsPanel _floodSeasonAdvancedHistogramOptionsPanel;
	private SspSeasonPlotOptionsPanel _advancedHistogramOptionsPanel;
	private OutputLabelingPanel _outputLabelingPanel;
	private PlottingPositionPanel _plottingPanel;
	private ExceedancesUserSpecifiedFrequencyOrdinatesPanel _userSpecPanel;
	private XAxisPlotTypePanel _xAxisPlotTypePanel;
    private ButtonCmdPanel _cmdPanel;
	/**
	 * Starts false, becomes true on Cancel and false again after a successful Apply or OK.
	 */
	private boolean _canceled;
    private List<DistributionFittingToolPlotsPanel> _chartList;
    private boolean _isfloodSeason;
    private List<HecTime> _bins;

    /**
     * Creates a new instance of PlotOptionsDialog
     * @param parent - the parent Frame
     */
    public PlotOptionsDialog(Frame parent, DistributionFittingEditor distributionFittingEditor, List<DistributionFittingToolPlotsPanel> chartList, boolean isFloodSeason, List<HecTime> bins) {
        // The true argument makes the dialog modal.
        super(parent, true);
        this._chartList = chartList;
        this._dfe = distributionFittingEditor;
        this._isfloodSeason = isFloodSeason;
        this._bins = bins;
        buildControls();
        addListeners();
        fillPanel();
        // pack runs first, then the fixed size overrides the packed size, and the minimum keeps
        // the three columns from shrinking below 800 by 525.
        pack();
        this.setSize(1000, 550);
        this.setLocationRelativeTo (this.getParent());
        Dimension d = new Dimension();
        d.setSize(800, 525);
        this.setMinimumSize(d);
        // Runs after fillPanel so the editor's plotting-position choice overwrites whatever the
        // panel held.
        setPlottingPositionType(distributionFittingEditor.getPlottingPositionType());
        // Cleared last, so a later saveForm returns at once unless the dialog is marked modified
        // after construction.
        this.setModified(false);
    }
    
    /**
     * A null type falls back to MEDIAN. The panel is selected by the enum's ordinal, so its
     * choices must follow the declaration order of PlottingPositionType; only OTHER loads the
     * editor's custom A and B values.
     */
    private void setPlottingPositionType( PlottingPositionType plottingPositionType)
       {
       
       if( plottingPositionType == null )
           {
           plottingPositionType = PlottingPositionType.MEDIAN;
           }
       
       this._plottingPanel.setPlottingPosition( plottingPositionType.ordinal() );
       
       if( PlottingPositionType.OTHER.equals( plottingPositionType ) == true )
           {
           this._plottingPanel.setOtherValues( this._dfe.getPlottingPositionA(), this._dfe.getPlottingPositionB() );
           }
       }

    /**
     * Reads from the editor into the panels. The flood-season branch loads start and end dates
     * with their use flags, and the regular branch loads only the use-minimum and use-maximum
     * flags.
     */
    private void fillPanel() {
    	OutputLabels outputLabels = this._dfe.getOutputLabels();
        
        this._outputLabelingPanel.setOutputLabels( outputLabels );
        this._userSpecPanel.fillPanel( this._dfe.usesUserSpecifiedFrequencyOrdinates(), this._dfe.getXAxisPlotType(), this._dfe.getUserSpecifiedExceedanceFrequencyOrdinates() );
        if (null != this._floodSeasonAdvancedHistogramOptionsPanel) {
			_floodSeasonAdvancedHistogramOptionsPanel.setStartDate(this._dfe.getHistogramStartDate());
        	this._floodSeasonAdvancedHistogramOptionsPanel.setUseStartDate(this._dfe.getUseHistogramStartDate());
        	this._floodSeasonAdvancedHistogramOptionsPanel.setEndDate(this._dfe.getHistogramEndDate());
        	this._floodSeasonAdvancedHistogramOptionsPanel.setUseEndDate(this._dfe.getUseHistogramEndDate());
		}
		else {
        	this._advancedHistogramOptionsPanel.setUseHistMin(this._dfe.isUsingHistogramMinimum());
        	this._advancedHistogramOptionsPanel.setUseHistMax(this._dfe.isUsingHistogramMaximum());
		}
        
        this._xAxisPlotTypePanel.fillPanel( this._dfe.getXAxisPlotType() );
    }
    
    

	/**
	 * Lays out three columns in one row (left: labels and plotting position; centre: frequency
	 * ordinates; right: histogram options), with the command buttons in a second row.
	 */
	private void buildControls() {
        getContentPane().setLayout(new GridBagLayout());
        String title = SSPI18n.getI18n("PlotPrefDlg.Title").getText();
		this.setTitle(title);
        
        this._leftPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        // RELATIVE places each column after the previous one in the same row; the shared
        // constraints are reused unchanged for the first two columns.
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS0000;
        getContentPane().add(this._leftPanel, gbc);
        
        this._centerPanel = new JPanel(new GridBagLayout());

        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS0000;
        getContentPane().add(this._centerPanel, gbc);

        this._rightPanel = new JPanel(new GridBagLayout());
        
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        // REMAINDER makes the right column the last cell of the first row.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS0000;
        getContentPane().add(this._rightPanel, gbc);

        this._outputLabelingPanel = new OutputLabelingPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        this._leftPanel.add(this._outputLabelingPanel, gbc);
        
        // Reuses the labels panel's constraints but with weighty 1.0, so the plotting-position
        // panel takes the spare height of the left column while the labels panel keeps its natural
        // height.
        this._plottingPanel = new PlottingPositionPanel(false);
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        this._leftPanel.add(this._plottingPanel, gbc);
        
        this._xAxisPlotTypePanel = new XAxisPlotTypePanel();
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 0.001;        
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        // Need to add an xAxisPlotTypePanel

        double[] nonStdPlottingPositions = this._dfe.getUserSpecifiedNonExceedanceFrequencyOrdinates();
        double[] stdPlottingPositions = this._dfe.getUserSpecifiedExceedanceFrequencyOrdinates();
        this._userSpecPanel = new ExceedancesUserSpecifiedFrequencyOrdinatesPanel(nonStdPlottingPositions, stdPlottingPositions);

        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;        
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        this._centerPanel.add(_userSpecPanel, gbc);
        
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5555;
       // Both histogram variants get the same titled border and the same right-column constraints.
       title = "Advanced Histogram Options";
       if (this._isfloodSeason) {
           this._floodSeasonAdvancedHistogramOptionsPanel = new FloodSeasonPlotOptionsPanel(this._chartList, this._dfe.getContainers(), false, this._dfe.getHistogramStartDate(), this._dfe.getHistogramEndDate(), this._dfe, this._bins);
           this._floodSeasonAdvancedHistogramOptionsPanel.setBorder(BorderFactory.createTitledBorder(title));
           this._rightPanel.add(this._floodSeasonAdvancedHistogramOptionsPanel, gbc);
       }
       else {
           this._advancedHistogramOptionsPanel = new SspSeasonPlotOptionsPanel(this._chartList, this._dfe.getContainers(), false, this._dfe);
           this._advancedHistogramOptionsPanel.setBorder(BorderFactory.createTitledBorder(title));
           this._rightPanel.add(this._advancedHistogramOptionsPanel, gbc);
       }

        this._cmdPanel = new ButtonCmdPanel(14);
        gbc = new GridBagConstraints();
        // Column 2, row 1 puts the buttons under the right column, anchored to its lower-right
        // corner.
        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.SOUTHEAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5555;
        getContentPane().add(this._cmdPanel, gbc);
    }
    
    private void addListeners(){
        this._outputLabelingPanel.addPropertyChangeListener(evt -> {
                if( "datanamechanged".equals(evt.getPropertyName()) )
                {
                	// the new data name is read but not applied
                	evt.getNewValue();
                }                    
        });
        
        // Cancel saves nothing and clears the modified flag before hiding. Apply saves but leaves
        // the dialog open. OK hides only when saveForm succeeds, so a validation error keeps the
        // dialog on screen with _canceled unchanged.
        this._cmdPanel.addCmdPanelListener(e -> {
                switch(e.getID()) {
                case 4: // cancel
                    _canceled = true;
                    setModified(false);
                    
                    setVisible(false);
                    break;
                case 2: // apply
                    if( saveForm() )
                    {
                        _canceled = false;
                    }
                    
                    break;
                case 8: // ok
                    if( saveForm() )
                    {
                        _canceled = false;
						setVisible(false);
                    }
                    
                    break;
                default:
                    break;
                }                
        });
    }
    
    /**
     * Returns false when the histogram minimum is not below the maximum, when the flood-season bin
     * list is null, or when the regular panel's saveChanges fails; otherwise it returns true,
     * including when nothing was modified.
     */
    private boolean saveForm()
       {
        if( this.isModified() == false )
           {
           return true;
           }
           
        // The x-axis type is written before any validation, so it stays in the editor even if a
        // later check fails.
        XAxisPlotType xAxisPlotType = this._userSpecPanel.getXAxisPlotType();
        this._dfe.setXAxisPlotType( xAxisPlotType );

		boolean binsAreValid = true;
		// Flood-season dates and use flags are also stored before the bin list is checked.
		if (null != this._floodSeasonAdvancedHistogramOptionsPanel && isModified()) {

				this._dfe.setHistogramStartDate(this._floodSeasonAdvancedHistogramOptionsPanel.getStartDate());
				this._dfe.setHistogramEndDate(this._floodSeasonAdvancedHistogramOptionsPanel.getEndDate());
				this._dfe.setUsingHistogramStartDate(this._floodSeasonAdvancedHistogramOptionsPanel.getUseStartDate());
				this._dfe.setUsingHistogramEndDate(this._floodSeasonAdvancedHistogramOptionsPanel.getUseEndDate());

				// The bins are copied into a new list, so the editor does not hold the panel's own
				// list object.
				ArrayList<HecTime> timeList = new ArrayList<HecTime>();
				List<HecTime> binDateList = this._floodSeasonAdvancedHistogramOptionsPanel.getBinDateList();
				if (null == binDateList) {
					binsAreValid = false;
				} else {
					timeList.addAll(binDateList);
					this._dfe.setBinDateList(timeList);

					this._dfe.setSSPHistogramOptionsSelectedIndex(this._floodSeasonAdvancedHistogramOptionsPanel.getComboBoxIndex());
					
					this._floodSeasonAdvancedHistogramOptionsPanel.applyChanges();


				}
		} else if (isModified()){
			// Checked before anything in this branch is written: for example, minimum 100 and
			// maximum 100 fail, show an error and return false, leaving the editor's histogram
			// limits unchanged.
			double minDouble = this._advancedHistogramOptionsPanel.getMinDouble();
			double maxDouble = this._advancedHistogramOptionsPanel.getMaxDouble();
			
			if (minDouble >= maxDouble) {
				String message = SSPI18n.getI18n("DistFitting.Histogram.MinLessMaxError").getText();
				String title = SSPI18n.getI18n("DistFitting.Histogram.MinLessMaxErrorTitle").getText();
				JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
				return false;
			}
		
			this._dfe.setHistogramMinimum(minDouble);
			this._dfe.setUsingHistogramMinimum(this._advancedHistogramOptionsPanel.getUseHistMin());
			this._dfe.setHistogramMaximum(maxDouble);
			this._dfe.setUsingHistogramMaximum(this._advancedHistogramOptionsPanel.getUseHistMax());
			binsAreValid = this._advancedHistogramOptionsPanel.saveChanges();
		}
		// A failed bin check stops here, before ordinates, labels and plotting position are saved;
		// the modified flag stays set, so the next Apply or OK tries again.
		if (!binsAreValid) {
			return false;
		}

		this._dfe.setUserSpecifiedFrequencyOrdinates(this._userSpecPanel.getUserExceedanceOrdinates());
		this._dfe.setUserSpecifiedNonExceedanceFrequencyOrdinates(this._userSpecPanel.getUserNonExceedanceOrdinates());
        
		OutputLabels ol = this._outputLabelingPanel.getOuputLabels();
		this._dfe.setOutputLabels(ol);	
        
        // Keeps the dialog marked modified when the panel's frequency values differ from the
        // editor's defaults.
        if(Arrays.equals(this._dfe.getDefaultFrequencyOrdinates(), this._userSpecPanel.getFrequencyValuesArray())==false)
        {
            this.setModified(true);
        }
        
        // This comparison must run before the flag is copied into the editor on the next step, or
        // the two values would always match.
        if( this._dfe.usesUserSpecifiedFrequencyOrdinates() !=  this._userSpecPanel.useNonStandardValues() )
        {
            this.setModified(true);
        }
        
		this._dfe.setUsesUserSpecifiedFrequencyOrdinates(this._userSpecPanel.useNonStandardValues());
        
        PlottingPositions params = this._plottingPanel.getPlottingPositionParameters();
        PlottingPositions.StandardPlottingPosition std = params.getStandardPlottingPosition();
        // The formula chosen in the panel is mapped back to the editor's enum, which selects where
        // A and B come from.
        PlottingPositionType plottingPositionType = PlottingPositionType.getPlottingPositionType( std );
        
        switch( plottingPositionType )
           {
           // The standard formulas take A and B from the fixed constants of the chosen plotting
           // position.
           case HAZEN:
           case MEDIAN:
           case WEIBULL:
               this._dfe.setPlottingPositionA( std.getA() );
               this._dfe.setPlottingPositionB( std.getB() );

               this._dfe.setPlottingPositionType( plottingPositionType );
               
               break;
               
           case OTHER:
               double a = params.getA();
               double b = params.getB();
               
               // An A or B of negative infinity is stored as 0, so a custom formula never keeps an
               // infinite parameter.
               if( Double.NEGATIVE_INFINITY == a )
                  {
                  a = 0;
                  }
               
               if( Double.NEGATIVE_INFINITY == b )
                  {
                  b = 0;
                  }
               
               this._dfe.setPlottingPositionA( a );
               this._dfe.setPlottingPositionB( b );

               this._dfe.setPlottingPositionType( PlottingPositionType.OTHER );
               
               break;
               
           // Hirsch-Stedinger stores A and B as 0 and relies only on the type.
           case HIRSCH_STEDINGER:
               this._dfe.setPlottingPositionA( 0 );
               this._dfe.setPlottingPositionB( 0 );

               this._dfe.setPlottingPositionType( PlottingPositionType.HIRSCH_STEDINGER );
               
               break;
           default:
        	   break;
           }

        // Saving and rebuilding happen only when something changed; clearing the flag afterwards
        // makes a second Apply with no edits return at once.
        if( this.isModified() )
            {
            this._dfe.saveAcceptedDistribution();
            this._dfe.rebuildPlots(true);
            }
        
        this.setModified(false);
       
        return true;
    }

    /**
     * Meaningful once the modal dialog has been hidden by Cancel or by a successful OK.
     */
    protected boolean isCanceled() {
        return this._canceled;
    }

	/**
	 * Requires a dialog built for flood season, since only then is the flood-season panel created.
	 */
	protected void initializeFloodSeasonBins() {
		this._floodSeasonAdvancedHistogramOptionsPanel.initializeFloodSeasonBins(this._bins);
		
	}

	/**
	 * A null list is ignored; otherwise it requires a dialog built without flood season, since
	 * only then does the regular histogram panel exist.
	 */
	protected void setSspUserDefinedBins(ArrayList<Object> binList) {
		if (null == binList) {
			return;
		}
		this._advancedHistogramOptionsPanel.setPreDefinedBins(binList);
	}

}
