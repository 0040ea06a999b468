/*
 * Shows the results of a volume-duration analysis in two tables: an exceedance table above a
 * statistics table, each under one grouped top header. fillPanel(DurationAnalysisResult) reads one
 * paired-data record per duration from DSS and builds both table models from the same header
 * arrays and container list. It then rebuilds the column groups, the sorter and the row shading.
 * The panel registers with the shared ResultsDisplay so precision changes refire both models. The
 * top header text uses the analysis stored by fillPanel(NamedType), so that call must come before
 * results are filled.
 */
package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.io.DssFileManagerImpl;

import hec.io.DSSIdentifier;
import hec.io.PairedDataContainer;
import hec.lang.NamedType;
import hec.util.NumericComparator;
import hec.util.ParamDoubleComparator;

import hec2.gfa.model.DistributionType;
import hec2.gfa.model.FrequencyCurve;
import hec2.gfa.model.ResultsDisplay;
import hec2.gfa.model.ResultsDisplayListener;
import hec2.gfa.model.ResultsPrecision;
import hec2.gfa.model.SkewType;
import hec2.gfa.model.VolumeDurationAnalysis;
import hec2.gfa.model.analysis.DurationAnalysisResult;
import hec2.gfa.model.sample.DurationDataSet;
import hec2.gfa.model.sample.SampleStatistics;
import hec2.ssp.model.Data;
import hec2.ssp.model.SSPProject;
import hec2.ssp.model.VolumeFrequencyAnalysis;
import hec2.ssp.util.SSPI18n;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

import rma.swing.RmaInsets;
import rma.swing.RmaJTable;
import rma.swing.table.ColumnGroup;
import rma.swing.table.GroupableTableHeader;

/**
 * Results tab for volume duration analytics
 */
@SuppressWarnings("serial")
public class VDAResultsPanel extends AbstractHelpPanel implements ChangeListener, ResultsDisplayListener
{
	private String _tabname;
	private RmaJTable _exceedanceTable;
	private GroupableTableHeader _exceedanceGroupableHeader;
	private ColumnGroup _exceedanceTopCg;
	private VolDurationTableModel _exceedanceTableModel;
	private VolumeDurationAnalyticalTab _parent;
	private JLabel _outofDateLabel;
	/**
	 * Set only by fillPanel(NamedType) when the object is a VolumeFrequencyAnalysis; its name goes
	 * into the table headers and its modified time drives the out-of-date check.
	 */
	private VolumeFrequencyAnalysis _analysis;
	/**
	 * Last result passed to fillPanel; checkOutOfDate compares its analysis compute time against
	 * modification times.
	 */
	private DurationAnalysisResult _results;
	private boolean _useLogTrans;
	/**
	 * Stays null until the first non-null result is filled, which is when this panel registers as
	 * a listener.
	 */
	private ResultsDisplay _resultsDisplay;
	/**
	 * Replaced on every fill because the table model is replaced; a sorter bound to the old model
	 * would no longer match the columns.
	 */
	private TableRowSorter _exceedanceSorter;
	/**
	 * One comparator instance shared by every duration column of the exceedance sorter.
	 */
	private ParamDoubleComparator _pdComparator;

   private RmaJTable _statsTable;
   private VolDurationStatsTableModel _statsTableModel;
   private GroupableTableHeader _statsGroupableHeader;
   private ColumnGroup _statsTopCg;
	/**
	 * constructor
	 * @param tab
	 */
	public VDAResultsPanel(VolumeDurationAnalyticalTab tab)
	{
		// Controls must exist before any fill call, so both are built here.
		super(new GridBagLayout());
		_parent = tab;
		buildControls();
		addListeners();
	}

	private void buildControls()
	{
		_tabname = SSPI18n.getI18n("VDA.Analytical.ResultsPanel.Title").getText();

		_outofDateLabel = SSPI18n.getI18n("Bulletin17BResultsPanel.OutOfDateLabel").createJLabel();
		_outofDateLabel.setVisible(false);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		add(_outofDateLabel, gbc);

		// Preferred viewport is fixed at 400 pixels wide and 11 rows tall; the statistics table
		// below uses 14 rows.
		_exceedanceTable = new RmaJTable(this)
		{
			public Dimension getPreferredScrollableViewportSize()
			{
				Dimension d = super.getPreferredScrollableViewportSize();
				d.width = 400;
				d.height = 11 * getRowHeight();
				return d;
			}
		};

		_exceedanceGroupableHeader = new GroupableTableHeader(_exceedanceTable.getColumnModel());
		_exceedanceTable.setTableHeader(_exceedanceGroupableHeader);
		// Blank arguments let the top header be formatted before an analysis name, data name or
		// units are known; the same array is reused for the statistics header.
		String[] args = new String[3];
		args[0] = "";
		args[1] = "";
		args[2] = "";
		String txt = SSPI18n.getI18n("VDA.Analytical.Table.TopHeader").format(args);
		_exceedanceTopCg = new ColumnGroup(txt);
		_exceedanceGroupableHeader.addColumnGroup(_exceedanceTopCg);
		// Only the first column is grouped at construction; each fill regroups every column of the
		// new model.
		_exceedanceTopCg.add(_exceedanceTable.getColumnModel().getColumn(0));

		_exceedanceSorter = new TableRowSorter(_exceedanceTable.getModel());
      _exceedanceSorter.setComparator( 0, new NumericComparator() );
      _pdComparator = new ParamDoubleComparator();
      _exceedanceTable.setRowSorter( _exceedanceSorter );

      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.weightx = 1;
      gbc.weighty = 1;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = RmaInsets.INSETS5505;
      // The two tables sit in grid rows 1 and 2 with equal weights, so they share extra vertical
      // space.
      add( _exceedanceTable.getScrollPane(), gbc );
		
		_statsTable = new RmaJTable(this) 
		{
		    public Dimension getPreferredScrollableViewportSize() 
		    {
                Dimension d = super.getPreferredScrollableViewportSize();
                d.width = 400;
                d.height = 14 * getRowHeight();
                return d;
            }
		};

		_statsGroupableHeader  = new GroupableTableHeader( _statsTable.getColumnModel() );
		_statsTable.setTableHeader(_statsGroupableHeader);
		txt = SSPI18n.getI18n("VDA.Analytical.Table.StatisticsHeader").format(args);
		_statsTopCg = new ColumnGroup(txt);
		_statsGroupableHeader.addColumnGroup(_statsTopCg);
		_statsTopCg.add(_statsTable.getColumnModel().getColumn(0));

		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS0505;
		add(_statsTable.getScrollPane(), gbc);

		
	}

	private void addListeners()
	{
	}

	/**
	 * @see hec2.ssp.ui.AbstractHelpPanel#getHelpIDString()
	 */
	protected String getHelpIDString()
	{
		return SSPI18n.getI18n("VDA.Analytical.ResultsPanel.HelpID").getText();
	}

	/**
	 * fill in the controls
	 * @param dobj the analysis object
	 */
	public void fillPanel(NamedType dobj)
	{
		if(dobj instanceof VolumeFrequencyAnalysis)
		{
			_analysis = (VolumeFrequencyAnalysis)dobj;
		}
	}

	/**
	 * @return the tab name
	 */
	public String getTabname()
	{
		return _tabname;
	}

	/**
	 * @return true if panel save was successful
	 * @see hec2.ssp.ui.AbstractTab#savePanel(hec.lang.NamedType)
	 */
	public boolean savePanel(NamedType dobj)
	{
		checkOutOfDate();
		return true;
	}

	/**
	 * fill the table panel with results
	 * @param result - the results
	 */
	public void fillPanel(DurationAnalysisResult result)
	{
		// Clearing before the null check means a null result leaves the exceedance table empty.
		_exceedanceTable.deleteCells();
		
		if(result == null) return;

		//set the proper display units
		_exceedanceTable.setDisplayUnitsSystem(Browser.getBrowserFrame().getDisplayUnitSystem());

		SSPProject proj = (SSPProject)Browser.getBrowserFrame().getCurrentProject();

		_results = result;
		// Registration happens once; removing before adding keeps this panel from being registered
		// twice with the shared instance.
		if(_resultsDisplay == null)
		{
			_resultsDisplay = ResultsDisplay.getInstance();
			_resultsDisplay.removeResultsDisplayListener(this);
			_resultsDisplay.addResultsDisplayListener(this);
		}

		List<DurationDataSet> durationDataList = result.getDurationData();
		int cnt = durationDataList.size();

		// An empty or null output file name falls back to the project's study DSS file; the one
		// identifier is reused and only its path changes per duration.
		String dssFile = ((VolumeDurationAnalysis)result.getAnalysis()).getOutputDssFileName();
		if(dssFile == null || dssFile.isEmpty())
		{
			dssFile = proj.getStudyDssFile();
		}
		DSSIdentifier dssId = new DSSIdentifier(dssFile);

		//get the headers
		String[] headers1 = new String[cnt + 1];
		headers1[0] = SSPI18n.getI18n("VDA.Analytical.Table.ExodncProbHeader").getText();
		// Each header array has one entry for the first column plus one per duration, e.g.
		// durations 1, 3 and 7 give {label, "1", "3", "7"}.
		String[] headers2 = new String[cnt + 1];
		String[] headers3 = new String[cnt + 1];
		headers2[0] = SSPI18n.getI18n("VDA.Analytical.Table.StatisticHeader").getText();
		headers3[0] = SSPI18n.getI18n("VDA.Analytical.Table.UserStatisticsHeader").getText();


		//go through the duration data sets
		List<PairedDataContainer> pdcList = new ArrayList<PairedDataContainer>(cnt);
		String dataUnits = "";
		String dataName = "";

		if(_parent != null)
		{
			_parent.getEditor().getOptionsTab().getDataName();
		}

		for (int i = 0; i < cnt; i++)
		{
			DurationDataSet dataSet = durationDataList.get(i);

			int duration = dataSet.getDuration();
			String durationText = String.valueOf(duration);

			headers3[i + 1] = durationText;
			headers2[i + 1] = durationText;
			headers1[i + 1] = durationText;

			// A user-statistics curve takes precedence over the sample curve for the same
			// duration.
			FrequencyCurve fc = dataSet.getUserStatsFrequencyCurve();
			if(fc == null)
			{
				fc = dataSet.getSampleFrequencyCurve();
			}

			if (fc != null)
			{
				// The first curve with a non-empty parameter label or units label sets that value;
				// later curves do not override it.
				if(dataName == null || dataName.length() == 0 )
				{
					dataName = fc.getParameterLabel();
				}
				if(dataUnits == null || dataUnits.length() == 0 )
				{
					dataUnits = fc.getUnitsLabel();
				}
				String pathname = fc.getPathname();

				dssId.setDSSPath(pathname);
				PairedDataContainer pdc = DssFileManagerImpl.getDssFileManager().readPairedDataContainer(dssId);
				pdcList.add(pdc);
			}
			else
			{
				// A null entry keeps pdcList indexes aligned with durationDataList when a duration
				// has no curve.
				pdcList.add(null);
			}
		}

		//if the units are still not set, then get them from the options tab
		if((dataUnits == null || dataUnits.length() == 0) && _parent != null )
		{
			dataUnits = _parent.getEditor().getOptionsTab().getDataUnits();
		}
		if((dataName == null || dataName.length() == 0) && _parent != null)
		{
			dataName = _parent.getEditor().getOptionsTab().getDataName();
		}


		//build the table models
		_exceedanceTableModel = new VolDurationTableModel(headers1, headers2, headers3, pdcList, durationDataList);
		_exceedanceTable.setModel(_exceedanceTableModel);
		
		_statsTableModel = new VolDurationStatsTableModel(headers2, headers2, headers3, pdcList, durationDataList, _statsTable);
		_statsTable.setModel(_statsTableModel);

		// All groups are removed and one new group spans every column of the freshly built model,
		// with the header text now carrying analysis name, data name and units.
		_exceedanceGroupableHeader.removeAllColumnGroups();
		String[] args = new String[3];
		args[0] = _analysis.getName();
		args[1] = dataName;
		args[2] = dataUnits;
		String txt = SSPI18n.getI18n("VDA.Analytical.Table.TopHeader").format(args);
		_exceedanceTopCg = new ColumnGroup(txt);
		TableColumnModel tcm =  _exceedanceTable.getColumnModel();
		for(int i=0; i < tcm.getColumnCount(); i++)
		{
			_exceedanceTopCg.add(tcm.getColumn(i));
		}
		_exceedanceGroupableHeader.addColumnGroup(_exceedanceTopCg);

		// Columns 1 through cnt hold the duration values; headers1.length - 1 equals the number of
		// durations.
		_exceedanceTable.setDoubleCellEditor(1,headers1.length-1);
		_exceedanceTable.setHorizontalAlignment(SwingConstants.CENTER,SwingConstants.CENTER);
		_exceedanceTable.setEditable(false);
		// Column 0 sorts numerically and every duration column uses the shared
		// ParamDoubleComparator.
		_exceedanceSorter = new TableRowSorter(_exceedanceTable.getModel());
		_exceedanceTable.setRowSorter( _exceedanceSorter );
        _exceedanceSorter.setComparator( 0, new NumericComparator() );
		for(int i=1; i < _exceedanceTable.getColumnCount(); i++ )
         {
			 _exceedanceSorter.setComparator( i, _pdComparator);
         }
		
		_statsGroupableHeader.removeAllColumnGroups();
		txt = SSPI18n.getI18n("VDA.Analytical.Table.StatisticsHeader").format(args);
		_statsTopCg = new ColumnGroup(txt);
		tcm =  _statsTable.getColumnModel();
		for(int i=0; i < tcm.getColumnCount(); i++)
		{
			_statsTopCg.add(tcm.getColumn(i));
		}
		
		// Skew type is read from the first duration data set only, so the list must hold at least
		// one entry at this point.
		SampleStatistics ss = durationDataList.get(0).getSampleStatistics();
		_parent.getSettingsTab().getDistributionType();
		DistributionType distType = _parent.getSettingsTab().getDistributionType();
		SkewType skewType = ss.getSkewType();
		// With station skew, rows 3 and 4 take the panel background; otherwise they take the
		// table's own background.
		if(SkewType.STATION== skewType )			//using Station skew
		{
			_statsTable.setRowBackground( 3 ,getBackground() );
		}
		else
		{
			_statsTable.setRowBackground( 3 ,_statsTable.getBackground() );
		}
		if( SkewType.STATION == skewType )			//using Station skew
		{
			_statsTable.setRowBackground( 4 ,getBackground() );
		}
		else
		{
			_statsTable.setRowBackground( 4 ,_statsTable.getBackground() );
		}
		// For PEARSON317C rows 6, 7, 12 and 13 keep the table background; for any other
		// distribution they take the panel background.
		if (DistributionType.PEARSON317C == distType  )
		{
			_statsTable.setRowBackground( 6 ,_statsTable.getBackground());
			_statsTable.setRowBackground( 7 ,_statsTable.getBackground());
			_statsTable.setRowBackground( 12 ,_statsTable.getBackground());
			_statsTable.setRowBackground( 13 ,_statsTable.getBackground());
		}
		else
		{
			_statsTable.setRowBackground( 6, getBackground());
			_statsTable.setRowBackground( 7, getBackground());
			_statsTable.setRowBackground( 12, getBackground());
			_statsTable.setRowBackground( 13, getBackground());
		}
		
		_statsGroupableHeader.addColumnGroup(_statsTopCg);
		// Uses the exceedance header length because both tables have the same number of duration
		// columns.
		_statsTable.setDoubleCellEditor(1,headers1.length-1);
		_statsTable.setHorizontalAlignment(SwingConstants.CENTER,SwingConstants.CENTER);
		_statsTable.setEditable(false);
		// Rechecked here because a new result carries a new compute time.
		checkOutOfDate();
	}

	protected void checkOutOfDate()
	{
		//if the analysis is older than the data or options
		if (_analysis != null && _results != null && _results.getAnalysis() != null)
		{
			long modTime = _analysis.getLastModifiedTime();

			if(_parent != null)
			{
				Data data = _parent.getEditor().getDataSet();
				if(data != null)
				{
					long dataModTime = data.getDssLastModifiedTime();
					// The later of the analysis and data modification times is used; -1 means the
					// data time is unknown and is ignored. Example: analysis 100, data 250,
					// compute 200 gives 250 > 200, so the label shows.
					if(dataModTime != -1 && dataModTime > modTime)
					{
						modTime = dataModTime;
					}
				}
			}

			long compTime = ((VolumeDurationAnalysis)_results.getAnalysis()).getComputeTime();

			// Equal times count as up to date, since only a strictly later modification shows the
			// label.
			_outofDateLabel.setVisible(modTime > compTime);
		}
		else
		{
			_outofDateLabel.setVisible(false);
		}
	}

	@Override
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
		// Rechecked on each show so edits made on other tabs are reflected.
		if(visible)
		{
			checkOutOfDate();
		}
	}

	/**
	 * @return the table
	 */
	public RmaJTable getTable()
	{
		return _exceedanceTable;
	}

	/**
	 * tab change
	 */
	@Override
	public void stateChanged(ChangeEvent e)
	{
		// The print button is enabled only when the editor's selected tab is the parent and the
		// parent's selected tab is this panel.
		boolean enabled = _parent.getEditor().getSelectedTab() == _parent && _parent.getSelectedTab() == this;
		_parent.getEditor().setPrintButtonEnabled(enabled);
	}

	/**
	 * print the report
	 */
	public void printReportAction()
	{
		// Printing covers the exceedance table only, not the statistics table.
		_exceedanceTable.printData();
	}

	/**
	 * gets notified when the format is changed
	 */
	@Override
	public void resultsPrecisionChanged(ResultsPrecision precision)
	{
		// Both models refire so every cell is redrawn at the new precision; listener registration
		// happens only in fillPanel(result), which also builds both models.
		_exceedanceTableModel.fireTableDataChanged();
		_statsTableModel.fireTableDataChanged();
	}
}
