package hec2.ssp.ui;

import com.rma.io.DssFileManagerImpl;

import hec.data.Parameter;
import hec.io.DSSIdentifier;
import hec.io.PairedDataContainer;

import hec2.gfa.model.DurationAnalysisCompute;
import hec2.gfa.model.DurationCurve;
import hec2.gfa.model.DurationDataPartition;
import hec2.gfa.model.ResultsDisplay;
import hec2.gfa.model.analysis.AnalysisResult;

import java.util.ArrayList;
import java.util.List;

import rma.swing.table.AbstractRmaTableModel;
import rma.util.RMAIO;

/**
 * Table of a duration analysis' curves at the standard percents of time exceeded: the percent in
 * the first column, then one column per period (annual, each season, each user period). The
 * curves are read from the analysis' output DSS file.
 */
public class DurationAnalysisPercentTableModel extends AbstractRmaTableModel
{
	private static final long serialVersionUID = 1L;

	private final List<PairedDataContainer> _pairedData = new ArrayList<>();
	private double[] _percents = new double[0];
	private int _paramId = -1;

	/**
	 * @param results the results of a duration analysis
	 * @param dataType the name of the data (shown in the headers)
	 */
	public DurationAnalysisPercentTableModel(AnalysisResult results, String dataType)
	{
		List<String> headers = new ArrayList<>();
		headers.add("Percent of Time Exceeded");
		DurationAnalysisCompute analysis = results == null ? null : (DurationAnalysisCompute) results.getAnalysis();
		if (analysis != null && analysis.getPartitionList() != null)
		{
			DSSIdentifier dssId = new DSSIdentifier(analysis.getOutputDssFileName());
			for (DurationDataPartition partition : analysis.getPartitionList())
			{
				DurationCurve curve = partition.getInterpolatedDurationCurve();
				PairedDataContainer pdc = read(dssId, curve);
				if (pdc == null)
				{
					pdc = read(dssId, partition.getComputedDurationCurve());
				}
				if (pdc == null || pdc.xOrdinates == null || pdc.yOrdinates == null || pdc.yOrdinates.length == 0)
				{
					continue;
				}
				_pairedData.add(pdc);
				if (_percents.length == 0)
				{
					_percents = pdc.xOrdinates;
				}
				String name = partition.getDisplayName();
				String header = dataType == null || dataType.isEmpty() ? name
					: (name == null || name.isEmpty() ? dataType : name + " " + dataType);
				if (pdc.yunits != null && !pdc.yunits.isEmpty())
				{
					header = header + " (" + pdc.yunits + ")";
				}
				headers.add(header);
				if (_paramId < 0)
				{
					_paramId = getParamId(partition.getParameterName());
				}
			}
		}
		m_columnNames = headers.toArray(new String[0]);
	}

	private static PairedDataContainer read(DSSIdentifier dssId, DurationCurve curve)
	{
		if (curve == null || curve.getPathname() == null)
		{
			return null;
		}
		dssId.setDSSPath(curve.getPathname());
		return DssFileManagerImpl.getDssFileManager().readPairedDataContainer(dssId);
	}

	private static int getParamId(String name)
	{
		if (name == null)
		{
			return -1;
		}
		try
		{
			return new Parameter(name).getParameterId();
		}
		catch (Exception e)
		{
			return -1;
		}
	}

	/**
	 * @return the curve of each period, in column order (column 1 is the first)
	 */
	public List<PairedDataContainer> getStandardPairedData()
	{
		return _pairedData;
	}

	@Override
	public int getRowCount()
	{
		return _percents.length;
	}

	@Override
	public Object getValueAt(int row, int col)
	{
		if (row < 0 || row >= _percents.length)
		{
			return null;
		}
		if (col == 0)
		{
			return _percents[row];
		}
		if (col < 1 || col > _pairedData.size())
		{
			return null;
		}
		double[] y = _pairedData.get(col - 1).yOrdinates[0];
		if (row >= y.length || Double.isInfinite(y[row]) || Double.isNaN(y[row]))
		{
			return "";
		}
		int precision = ResultsDisplay.getInstance().getPrecisionForParam(_paramId);
		return RMAIO.setPrecision2(y[row], precision);
	}

	@Override
	public boolean isCellEditable(int row, int col)
	{
		return false;
	}
}
