/*
 * Holds an ordered list of per-curve line property generators, looked up by curve index. It can be
 * built empty, as a copy of another instance's list (the copy shares the same generator objects),
 * or from a varargs list of generators.
 */
package hec2.ssp.model.plot.lineproperty;

import hec2.ssp.model.plot.lineproperty.data.LineData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Facilitates the generation of Line Properties given the data
 * corresponding to a particular Curve and Data Entry.
 */
public class PlotLinePropertiesGenerator<T extends LineData>
{
	private final List<PlotLinePropertyGenerator<T>> _linePropertyGenerators;

	public PlotLinePropertiesGenerator()
	{
		_linePropertyGenerators = new ArrayList<>();
	}

	public PlotLinePropertiesGenerator( PlotLinePropertiesGenerator generators)
	{
		_linePropertyGenerators = new ArrayList<>();
		_linePropertyGenerators.addAll(generators._linePropertyGenerators);
	}

	public PlotLinePropertiesGenerator( PlotLinePropertyGenerator<T>... generators )
	{
		_linePropertyGenerators = new ArrayList<>( );
		_linePropertyGenerators.addAll(Arrays.stream( generators ).collect( Collectors.toList() ));
	}

	public void addLinePropertyGeneratorForCurve(int index, PlotLinePropertyGenerator generator)
	{
		// Inserts at the index and shifts later generators up; an index past the current size
		// throws IndexOutOfBoundsException.
		_linePropertyGenerators.add( index, generator );
	}

	public int getNumberOfLinePropertyGenerators()
	{
		return _linePropertyGenerators.size();
	}

	public PlotLinePropertyGenerator<T> getLinePropertyGenerator( int i )
	{
		PlotLinePropertyGenerator<T> generator = null;
		// An index at or past the size yields null rather than an exception; a negative index
		// still throws.
		if(i < _linePropertyGenerators.size())
		{
			generator = _linePropertyGenerators.get(i);
		}
		return generator;
	}
}
