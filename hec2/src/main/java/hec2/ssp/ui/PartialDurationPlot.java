package hec2.ssp.ui;

import com.rma.client.Browser;

import hec.geometry.Axis;
import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.PlotLayout;
import hec.gfx2d.Viewport;
import hec.gfx2d.ViewportLayout;
import hec.heclib.dss.DSSPathname;
import hec.io.TimeSeriesContainer;

import java.awt.Color;
import java.util.Vector;

/**
 * Plots the given series, putting flow series and all other data in separate viewports. Each
 * viewport is created when its first curve arrives.
 */
public class PartialDurationPlot extends G2dDialog
{
	private Vector _tscList;
	private PlotLayout _layout;
	private boolean _setYAxisToZero;
	private int _flowViewportIndex = -1;
	
	public PartialDurationPlot(Vector tscList, String title)
	{
		super(Browser.getBrowserFrame(), title);
		_tscList = tscList;
		buildLayout();
		buildDialog();
	}
	
	private void buildDialog()
	{
		// The zero floor applies to the flow viewport, at the index recorded when it was added.
		getPlotpanel().buildComponents(_layout);
		// Sets the TSC lower bound to be zero if it's a flow
		if(_setYAxisToZero && _flowViewportIndex >= 0)
		{
			Viewport[] viewports = getPlotpanel().getViewports();
			if(viewports != null && viewports.length > _flowViewportIndex)
			{
				Axis yaxis = viewports[_flowViewportIndex].getAxis("y1");
				if(yaxis != null)
				{
					yaxis.setActualMinimumValue(0);
					getPlotpanel().paintGfx();					
				}
			}
		}
	}
	
	private void buildLayout()
	{
		_layout = new PlotLayout();
		ViewportLayout viewportFlow = null;
		ViewportLayout viewportCode = null;
		
		_setYAxisToZero = false;
		_flowViewportIndex = -1;
		for(int i = 0; i < _tscList.size(); i++)
		{
			G2dPanel.getLineColors();
			
			boolean isFlow = false;
			
			//I'm hard coding it to change the first two curves to red and blue respectively
			Color color = Color.RED;
			if(i == 1)
			{
				color = Color.BLUE;
			}
			
			G2dLineProperties lineProps = new G2dLineProperties();
			lineProps._symbolType = 7;
			lineProps._symbolSize = 5;
			
			// The first series is drawn as a line. All later series are drawn as points only.
			if(i == 0)
			{
				lineProps._drawPoints = false;
				lineProps._drawLine = true;
			}
			else
			{
				lineProps._drawPoints = true;
				lineProps._drawLine = false;
			}
						
			if(_tscList.get(i) instanceof TimeSeriesContainer)
			{
				TimeSeriesContainer tsc = (TimeSeriesContainer)_tscList.get(i);
				if(i == 0) {
					// This sets the version on the caller's container object itself.
					tsc.version = " Original";
				}else{
					tsc.version = " Filtered";
				}
				if(tsc.type.startsWith("PER"))
				{
					//boxstep
					lineProps._lineStepStyle = 1;
				}
				
				DSSPathname pathname = new DSSPathname(tsc.fullName);
				if(pathname.cPart().contains("FLOW"))
				{
					isFlow = true;
					_setYAxisToZero = true;
				}
				// CODE is checked after FLOW, so a C part containing both goes to the code
				// viewport. The y-axis floor is applied only to the flow viewport.
				if(pathname.cPart().contains("CODE"))
				{
					isFlow = false;
				}
			}
			
			lineProps._fillColor = color;
			lineProps._pointLineColor = color;
			lineProps._lineColor = color;
			
			if(isFlow)
			{
				if(viewportFlow == null)
				{
					_flowViewportIndex = (viewportCode == null) ? 0 : 1;
					viewportFlow = _layout.addViewport();
				}
				viewportFlow.addCurve("Y1", _tscList.get(i), lineProps);
			}
			else
			{
				// Entries that are not TimeSeriesContainer also land here.
				if(viewportCode == null)
				{
					viewportCode = _layout.addViewport();
					viewportCode.setAxisLabel("Y1", "Code");
				}
				viewportCode.addCurve("Y1", _tscList.get(i), lineProps);
			}
		}
	}
}
