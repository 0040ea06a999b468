/*
 * Plot data for one non-exceedance bounds entry, which NebPlotGlyph draws as a filled box. Its
 * x-extent is the reciprocal of each bound year's offset from a datum year, its y-extent runs
 * between the low and high values, and its name and colour come from the entry and the line
 * properties.
 */
package hec2.ssp.plot;

import hec.geometry.WorldRect;
import hec.gfx2d.G2dData;
import hec.gfx2d.G2dGlyphFactory;
import hec.gfx2d.G2dLineProperties;

import hec2.gfa.model.NonExceedanceBounds;
import hec2.ssp.util.SSPI18n;

import java.awt.Color;

public class NebPlotObject extends G2dData 
{
	private NonExceedanceBounds _neb;
	private int					_datumYear;
	private WorldRect			_bounds;
	private int _position;
	private G2dLineProperties _props;

	public NebPlotObject(NonExceedanceBounds neb, int datumYear, int position, G2dLineProperties props ) 
	{
		// Registering the mapping lets the glyph factory build a NebPlotGlyph for objects of this
		// class.
		G2dGlyphFactory.addMapping(NebPlotObject.class.getName(), NebPlotGlyph.class.getName());
		_neb = neb;
		_datumYear = datumYear;
		_position = position;
		_props = props;
	}
	
	public String getXAxisName() 
	{
		return "Probability";
	}

	public int getXAxisType() 
	{
		return 4;
	}

	public String getYAxisName() 
	{
		return "";
	}

	public int getYAxisType() 
	{
		return 0;
	}

	@Override
	public void load() 
	{
	}

	@Override
	public void unload() 
	{
	}
	@Override
	public String getName()
	{
		String comment = _neb.getComment();
		if ((comment != null) && (!comment.isEmpty()))
		{
			return comment;
		}
		// The fallback name is one-based, so position 0 is shown as 1.
		return SSPI18n.getI18n("NebPlot.DefaultName").format(_position + 1);
	}
	
	@Override
	public WorldRect getBounds()
	{
		// The bounds are computed once and cached, so later changes to the entry or datum year are
		// not reflected. For example, datum 2020 with a start year of 1920 gives 1/100 = 0.01, and
		// an end year of 2010 gives 1/10 = 0.1. An offset of zero yields an infinite coordinate.
		if (_bounds == null)
		{
			int start = _datumYear - _neb.getStartYear();
			int end   = _datumYear - _neb.getEndYear();
			_bounds = new WorldRect(1.0/start, _neb.getHighValue(), 1.0/end, _neb.getLowValue());
		}
		
		return _bounds;
	}

	public Color getLineColor() 
	{
		return _props.getLineColor();
	}
}
