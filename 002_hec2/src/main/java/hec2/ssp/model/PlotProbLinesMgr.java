package hec2.ssp.model;

import com.rma.io.RmaFile;
import com.rma.model.AbstractManager;

import hec2.ssp.util.SSPI18n;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rma.util.RMAIO;

/**
 * The study's probability grid lines, drawn on the probability axes of the frequency plots. Each
 * line has an axis label, a return period label and an exceedance probability. The lines are kept
 * in their own file as "Key:value" lines, in decreasing order of probability.
 */
public class PlotProbLinesMgr extends AbstractManager
{
	private static final String NODE_TYPE = "PlotProbLines";
	private static final String LINE_KEY = "PlotProbLine";
	private static final String SEPARATOR = "\t";

	/**
	 * Used when the text bundle holds no consistent set of default lines.
	 */
	private static final String[] DEFAULT_LABELS = {"99.8", "99", "95", "90", "80", "50", "20", "10", "4", "2", "1", "0.5", "0.2"};
	private static final String[] DEFAULT_RETURN_PERIODS = {"1.002", "1.01", "1.05", "1.11", "1.25", "2", "5", "10", "25", "50", "100", "200", "500"};
	private static final double[] DEFAULT_VALUES = {0.998, 0.99, 0.95, 0.9, 0.8, 0.5, 0.2, 0.1, 0.04, 0.02, 0.01, 0.005, 0.002};

	private List<PlotProbLine> _plotLines = new ArrayList<>();

	/**
	 * Replaces the lines with the default ones: those of the text bundle keys PlotProbLines.Labels,
	 * PlotProbLines.ReturnPeriods and PlotProbLines.Values when they hold one entry each per line,
	 * otherwise the built-in ones.
	 */
	public void createDefaults()
	{
		String[] labels = SSPI18n.getI18n("PlotProbLines.Labels").getStringArray();
		String[] returnPeriods = SSPI18n.getI18n("PlotProbLines.ReturnPeriods").getStringArray();
		double[] values = SSPI18n.getI18n("PlotProbLines.Values").getDoubleArray();
		if (values.length == 0 || labels.length != values.length || returnPeriods.length != values.length)
		{
			labels = DEFAULT_LABELS;
			returnPeriods = DEFAULT_RETURN_PERIODS;
			values = DEFAULT_VALUES;
		}
		List<PlotProbLine> lines = new ArrayList<>(values.length);
		for (int i = 0; i < values.length; i++)
		{
			lines.add(new PlotProbLine(labels[i], returnPeriods[i], values[i]));
		}
		setPlotLines(lines);
	}

	/**
	 * @return the lines, in decreasing order of probability
	 */
	public List<PlotProbLine> getPlotLines()
	{
		return new ArrayList<>(_plotLines);
	}

	/**
	 * Replaces the lines; they are kept in decreasing order of probability. The manager is then
	 * modified, so it is written with the study.
	 */
	public void setPlotLines(List<PlotProbLine> lines)
	{
		_plotLines = new ArrayList<>();
		if (lines != null)
		{
			for (PlotProbLine line : lines)
			{
				if (line != null)
				{
					_plotLines.add(line);
				}
			}
		}
		_plotLines.sort((a, b) -> Double.compare(b.getValue(), a.getValue()));
		setModified(true);
	}

	/**
	 * @return the probabilities of the lines, decreasing
	 */
	public double[] getValues()
	{
		double[] values = new double[_plotLines.size()];
		for (int i = 0; i < values.length; i++)
		{
			values[i] = _plotLines.get(i).getValue();
		}
		return values;
	}

	/**
	 * @return the probability axis labels of the lines
	 */
	public String[] getPlotLabels()
	{
		String[] labels = new String[_plotLines.size()];
		for (int i = 0; i < labels.length; i++)
		{
			labels[i] = _plotLines.get(i).getLabel();
		}
		return labels;
	}

	/**
	 * @return the return period labels of the lines; a line without one gets an empty label
	 */
	public String[] getReturnPeriods()
	{
		String[] labels = new String[_plotLines.size()];
		for (int i = 0; i < labels.length; i++)
		{
			String rp = _plotLines.get(i).getReturnPeriod();
			labels[i] = rp == null ? "" : rp;
		}
		return labels;
	}

	@Override
	public boolean saveData(RmaFile file)
	{
		if (file == null)
		{
			managerSavedMessage(false);
			return false;
		}
		if (file.getParentFile() != null)
		{
			file.getParentFile().mkdirs();
		}
		try (BufferedWriter writer = file.getBufferedWriter())
		{
			if (writer == null)
			{
				managerSavedMessage(false);
				return false;
			}
			RMAIO.fout(writer, "Node: " + NODE_TYPE);
			RMAIO.fout(writer, "Name: " + getName());
			for (PlotProbLine line : _plotLines)
			{
				String rp = line.getReturnPeriod() == null ? "" : line.getReturnPeriod();
				RMAIO.fout(writer, LINE_KEY + ": " + line.getLabel() + SEPARATOR + rp + SEPARATOR + line.getValue());
			}
		}
		catch (IOException e)
		{
			managerSavedMessage(false);
			return false;
		}
		setModified(false);
		managerSavedMessage(true);
		return true;
	}

	@Override
	public boolean readData()
	{
		RmaFile file = getFile();
		if (file == null || !file.exists())
		{
			return false;
		}
		setIgnoreModifiedEvents(true);
		try (BufferedReader reader = file.getBufferedReader())
		{
			if (reader == null)
			{
				return false;
			}
			List<PlotProbLine> lines = new ArrayList<>();
			String line;
			while ((line = reader.readLine()) != null)
			{
				String type = RMAIO.getType(line, ":");
				String param = RMAIO.getParam(line, ":");
				if ("Node".equalsIgnoreCase(type))
				{
					if (!NODE_TYPE.equalsIgnoreCase(param))
					{
						System.out.println("readData:Invalid File type (" + param + ") for PlotProbLinesMgr");
						return false;
					}
				}
				else if ("Name".equalsIgnoreCase(type))
				{
					setName(param);
				}
				else if (LINE_KEY.equalsIgnoreCase(type))
				{
					String[] parts = param.split(SEPARATOR, -1);
					if (parts.length == 3)
					{
						lines.add(new PlotProbLine(parts[0].trim(), parts[1].trim(), RMAIO.parseDouble(parts[2].trim())));
					}
				}
			}
			setPlotLines(lines);
			setModified(false);
			return true;
		}
		catch (IOException e)
		{
			System.out.println("readData:Exception reading plot probability lines: " + file + " Error:" + e);
			return false;
		}
		finally
		{
			setIgnoreModifiedEvents(false);
		}
	}
}
