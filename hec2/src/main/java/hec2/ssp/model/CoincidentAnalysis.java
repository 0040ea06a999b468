/*
 * Holds a coincident analysis: four data set names (A, B and their joint counterparts) and a
 * correlation coefficient, stored as "Type: value" lines. readData feeds those lines into the
 * setters, and saveData writes the same keys back, so the two must stay in step. Each data set is
 * kept as a name and a cached Data object. Setting a name drops the cached object, the getters
 * resolve it lazily from the project by name, and setting an object copies its name. Each setter
 * marks the manager modified.
 */
package hec2.ssp.model;

import com.rma.io.RmaFile;
import com.rma.model.AbstractManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.StringTokenizer;

import rma.util.RMAIO;

public class CoincidentAnalysis extends AbstractManager
{
	private String _dataSetBName;
	private String _dataSetAName;

	private String _jointDataSetBName;
	private String _jointDataSetAName;

	private Data _dataSetA;
	private Data _dataSetB;
	private Data _jointDataSetA;
	private Data _jointDataSetB;

	private double _correlationCoef;

	@SuppressWarnings("resource")
	public boolean readData()
	{
		RmaFile file = getFile();
		if (file == null)
		{
			return false;
		}
		BufferedReader reader = file.getBufferedReader();
		if (reader == null)
		{
			return false;
		}

		// Modified events are ignored during parsing because each setter below calls
		// setModified(true). The finally block restores them and closes the reader on every exit
		// from the try.
		setIgnoreModifiedEvents(true);

		try
		{
			String line;
			while ((line = reader.readLine()) != null)
			{
				String type = RMAIO.getType(line, ":");
				String param = RMAIO.getParam(line, ":");
				if ("Node".equalsIgnoreCase(type))
				{
					// A Node line naming anything but Coincident rejects the file; a file with no
					// Node line is still read.
					if (!"Coincident".equalsIgnoreCase(param))
					{
						System.out.println("readData:Invalid Node type (" + param + ") for Coincident Analysis");
						return false;
					}
				}
				else if ("Name".equalsIgnoreCase(type))
				{
					setName(param);
				}
				else if ("Description".equalsIgnoreCase(type))
				{
					// Description may span several lines; each later line is appended after a
					// newline, so lines "a" and "b" give a, newline, b.
					String desc = getDescription();
					if (desc == null)
					{
						desc = param;
					}
					else
					{
						desc = desc.concat("\n").concat(param);
					}
					setDescription(desc);
				}
				else if ("DataSetA".equalsIgnoreCase(type))
				{
					setDataSetAName(param);
				}
				else if ("DataSetB".equalsIgnoreCase(type))
				{
					setDataSetBName(param);
				}
				else if ("JointDataSetA".equalsIgnoreCase(type))
				{
					setJointDataSetAName(param);
				}
				else if ("JointDataSetB".equalsIgnoreCase(type))
				{
					setJointDataSetBName(param);
				}
				else if ("Coefficient".equalsIgnoreCase(type))
				{
					setCorrelationCoefficient(RMAIO.parseDouble(param, 0.0));
				}
			}
		}
		catch (IOException e)
		{
			System.out.println("IOException " + e);
			return false;
		}
		finally
		{
			setIgnoreModifiedEvents(false);
			try
			{
				reader.close();
			}
			catch (IOException e)
			{}

		}
		return true;
	}

	@Override
	public boolean saveData(RmaFile file)
	{
		if (file == null)
		{
			return false;
		}
		BufferedWriter writer = file.getBufferedWriter();
		if (writer == null)
		{
			return false;
		}

		System.out.println("saveData:writing " + file.getAbsolutePath());

		RMAIO.fout(writer, "Node: Coincident");
		RMAIO.fout(writer, "Name: " + getName());
		String desc = getDescription();
		if (desc == null)
		{
			desc = "";
		}
		// Splits the description on newlines into one Description line each, the inverse of
		// readData. StringTokenizer yields no empty tokens, so blank lines inside the description
		// are not written.
		StringTokenizer token = new StringTokenizer(desc, "\n");
		while (token.hasMoreTokens())
		{
			RMAIO.fout(writer, "Description:" + token.nextToken());
		}

		// String concatenation writes an unset name as the text null.
		RMAIO.fout(writer, "DataSetA: " + getDataSetAName());
		RMAIO.fout(writer, "DataSetB: " + getDataSetBName());
		RMAIO.fout(writer, "JointDataSetA: " + getJointDataSetAName());
		RMAIO.fout(writer, "JointDataSetB: " + getJointDataSetBName());

		RMAIO.fout(writer, "Coefficient: " + getCorrelationCoefficient());

		try
		{
			writer.close();
		}
		catch (IOException e)
		{}

		// Only a completed write clears the modified flag; the early false returns leave it as it
		// was.
		setModified(false);
		return true;
	}

	public String getJointDataSetAName()
	{
		return _jointDataSetAName;
	}

	public void setJointDataSetAName(String name)
	{
		_jointDataSetAName = name;
		// Dropping the cached Data makes the next getJointDataSetA call look it up under the new
		// name.
		_jointDataSetA = null;
		setModified(true);
	}

	public String getJointDataSetBName()
	{
		return _jointDataSetBName;
	}

	public void setJointDataSetBName(String name)
	{
		_jointDataSetBName = name;
		_jointDataSetB = null;
		setModified(true);
	}

	public String getDataSetAName()
	{
		return _dataSetAName;
	}

	public void setDataSetAName(String name)
	{
		_dataSetAName = name;
		_dataSetA = null;
		setModified(true);
	}

	public String getDataSetBName()
	{
		return _dataSetBName;
	}

	public void setDataSetBName(String name)
	{
		_dataSetBName = name;
		_dataSetB = null;
		setModified(true);
	}

	public Data getDataSetA()
	{
		// Resolves and caches the Data by name on first use. With no name it returns null; if the
		// lookup finds nothing, the field stays null and the next call tries again.
		if (_dataSetA == null)
		{
			String name = getDataSetAName();
			if (name == null || name.length() == 0)
			{
				return _dataSetA;
			}
			_dataSetA = getProject().getManager(name, Data.class);
		}
		return _dataSetA;
	}

	public Data getDataSetB()
	{
		if (_dataSetB == null)
		{
			String name = getDataSetBName();
			if (name == null || name.length() == 0)
			{
				return _dataSetB;
			}
			_dataSetB = getProject().getManager(name, Data.class);
		}
		return _dataSetB;
	}

	public Data getJointDataSetA()
	{
		if (_jointDataSetA == null)
		{
			String name = getJointDataSetAName();
			if (name == null || name.length() == 0)
			{
				return _jointDataSetA;
			}
			_jointDataSetA = getProject().getManager(name, Data.class);
		}
		return _jointDataSetA;
	}

	public Data getJointDataSetB()
	{
		if (_jointDataSetB == null)
		{
			String name = getJointDataSetBName();
			if (name == null || name.length() == 0)
			{
				return _jointDataSetB;
			}
			_jointDataSetB = getProject().getManager(name, Data.class);
		}
		return _jointDataSetB;
	}

	public void setDataSetA(Data dataA)
	{
		// Skips the update when the same object is passed again, except null while a name is still
		// set. For example, after setDataSetAName("X") with no lookup yet, setDataSetA(null) still
		// clears the name and marks the analysis modified.
		if (dataA == _dataSetA && (dataA != null || _dataSetAName == null))
		{
			return;
		}
		_dataSetA = dataA;
		// The name follows the object, so the lazy getter and saveData refer to the same data set.
		if (_dataSetA != null)
		{
			_dataSetAName = _dataSetA.getName();
		}
		else
		{
			_dataSetAName = null;
		}
		setModified(true);
	}

	public void setDataSetB(Data dataB)
	{
		if (dataB == _dataSetB && (dataB != null || _dataSetBName == null))
		{
			return;
		}
		_dataSetB = dataB;
		if (_dataSetB != null)
		{
			_dataSetBName = _dataSetB.getName();
		}
		else
		{
			_dataSetBName = null;
		}
		setModified(true);
	}

	public void setJointDataSetA(Data dataA)
	{
		if (dataA == _jointDataSetA && (dataA != null || _jointDataSetAName == null))
		{
			return;
		}
		_jointDataSetA = dataA;
		if (_jointDataSetA != null)
		{
			_jointDataSetAName = _jointDataSetA.getName();
		}
		else
		{
			_jointDataSetAName = null;
		}
		setModified(true);
	}

	public void setJointDataSetB(Data dataB)
	{
		if (dataB == _jointDataSetB && (dataB != null || _jointDataSetBName == null))
		{
			return;
		}
		_jointDataSetB = dataB;
		if (_jointDataSetB != null)
		{
			_jointDataSetBName = _jointDataSetB.getName();
		}
		else
		{
			_jointDataSetBName = null;
		}
		setModified(true);
	}

	public double getCorrelationCoefficient()
	{
		return _correlationCoef;
	}

	public void setCorrelationCoefficient(double coef)
	{
		_correlationCoef = coef;
		setModified(true);
	}
}
