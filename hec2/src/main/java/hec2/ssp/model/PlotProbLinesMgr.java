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

	private List<PlotProbLine> _plotLines = new ArrayList<>();

	/**
	 * Replaces the lines with the default ones: those of the text bundle keys PlotProbLines.Labels,
	 * PlotProbLines.ReturnPeriods and PlotProbLines.Values, one entry each per line.
	 */
	public void createDefaults()
	{
		String[] labels = SSPI18n.getI18n("PlotProbLines.Labels").getStringArray();
		String[] returnPeriods = SSPI18n.getI18n("PlotProbLines.ReturnPeriods").getStringArray();
		double[] values = SSPI18n.getI18n("PlotProbLines.Values").getDoubleArray();
		int count = Math.min(values.length, Math.min(labels.length, returnPeriods.length));
		List<PlotProbLine> lines = new ArrayList<>(count);
		for (int i = 0; i < count; i++)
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
