/*
 * Project-tree node for a general frequency analysis: it creates one GeneralFrequencyEditor on
 * demand, reuses it, and sends compute requests through it. The analysis is whatever getManager()
 * holds, cast by getGeneralFrequency, and getSSPEditor keeps the editor pointed at that analysis.
 * getContentNodes reads the analysis input and, once computed, its results, turning each setting
 * into a DefaultContentNode labelled with SSPI18n text for the content panel.
 */
package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.editors.DataEditor;
import com.rma.model.ManagerProxy;
import com.rma.model.Project;
import com.rma.ui.ContentTreeNode;
import com.rma.ui.DefaultContentNode;

import hec.data.ParamDouble;
import hec.data.Parameter;

import hec2.gfa.model.DistributionType;
import hec2.gfa.model.GeneralFrequencyAnalysisInput;
import hec2.gfa.model.analysis.FrequencyCurveAnalysisResult;
import hec2.gfa.model.sample.SampleStatistics;
import hec2.ssp.editors.GeneralFrequencyEditor;
import hec2.ssp.model.Data;
import hec2.ssp.model.GeneralFrequencyAnalysis;
import hec2.ssp.model.ParameterMap;
import hec2.ssp.util.SSPI18n;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import rma.swing.RmaImage;
import rma.util.RMAConst;

/**
 * The subnode in a project tree will be an instance of this class for
 * a GeneralFrequency.
 */
public class GeneralFrequencyNode extends SSPEditorManagerNode 
{

	/**
	 * The icon associated with this manager.
	 */
	public static Icon _icon = RmaImage.getImageIcon("hec2/ssp/client/images/gf.gif");
	
	/**
	 * Single editor per node, built lazily by getSSPEditor or injected through setEditor;
	 * closeEditor only hides it, so the same instance is reused.
	 */
	private GeneralFrequencyEditor _editor;
	
	public GeneralFrequencyNode() 
	{
		super("");
	}

	public GeneralFrequencyNode(Object obj) 
	{
		super(obj);
	}

	/**
	 * Returns null; callers reach the editor through getSSPEditor instead.
	 */
	@Override
	public DataEditor getEditor() 
	{
		return null;
	}

	@Override
	public void computeManager() 
	{
		super.computeManager();
		
		// The compute runs through the editor, so this call may construct the editor and load the
		// analysis into it first.
		getSSPEditor().computeAction(false, false, false);
	}


	@Override
	public GeneralFrequencyEditor getSSPEditor() 
	{
		// Creates the editor on first use; an editor that is already showing is activated instead
		// of rebuilt.
		if (_editor == null)
		{
			_editor = new GeneralFrequencyEditor(Browser.getBrowserFrame());
		}
		else if (_editor.isVisible())
		{
			_editor.activate();
		}
		// Only a hidden editor is given the node's analysis, so an open editor keeps whatever the
		// user is working on, while a hidden one is refreshed on every call.
		if (!_editor.isVisible())
		{
			_editor.setGeneralFrequency(getGeneralFrequency());
		}
		return _editor;
	}
        
	@Override
	public void closeEditor()
	{
		if (_editor != null)
		{
			_editor.setVisible(false);
		}
	}
	
	@Override
	public boolean hasEditor() 
	{
		return true;
	}
        
	public void setEditor(GeneralFrequencyEditor editor)
	{
		_editor = editor;
	}
	
	
	/***
	 * Get Contents, creates several nodes to display in the Content Panel.
	 */
	public List getContentNodes() 
	{
		// Bring the editor to the front if it is already visible
		if (_editor != null && _editor.isVisible())
		{
			_editor.toFront();
			_editor.activate();
		}
		
		ImageIcon clockIcon = RmaImage.getImageIcon("Images/clock.gif");
		ImageIcon settingsIcon = RmaImage.getImageIcon("Images/settings.gif");
		
		List<ContentTreeNode> contentNodes = new ArrayList<ContentTreeNode>();
		
		// With no analysis or no input the list comes back empty rather than partly filled.
		GeneralFrequencyAnalysis genFreq = getGeneralFrequency();
		if (genFreq == null)
		{
			return contentNodes;
		}
		GeneralFrequencyAnalysisInput input = genFreq.getFrequencyAnalysisInput();
		if (input == null)
		{
			return contentNodes;
		}
		
		Data data = genFreq.getDataSet();
		// The data node is bound through the current project's manager proxy for the analysis's
		// data set, and it is always the first row.
		ManagerProxy proxy = Project.getCurrentProject().getManagerProxy(data);
		DataNode dNode = new DataNode();
		dNode.setManagerProxy(proxy);
		contentNodes.add(dNode);

		// Add the method used to compute
		String methodString = SSPI18n.getI18n("Bulletin17B.ContentPanel.Method").getText();
		String methodAnalytical = SSPI18n.getI18n("GeneralFrequency.ContentPanel.Analytical").getText();
		String methodGraphical = SSPI18n.getI18n("GeneralFrequency.ContentPanel.Graphical").getText();

		DefaultContentNode methodNode;
		// The method label is the shared method prefix followed by either the analytical or the
		// graphical text.
		if (genFreq.isAnalytical())
		{
			methodNode = new DefaultContentNode(methodString + methodAnalytical);
		}
		else{
			methodNode = new DefaultContentNode(methodString + methodGraphical);
		}
		methodNode.setIcon(settingsIcon);
		((List) contentNodes).add(methodNode);
		
		//add whether the data is using log transform
		String usesLogTransString = SSPI18n.getI18n("MixedPopulation.ContentPanel.UsesLogTransform").getText();
		String yesNoLogString = "";
		if (input.isUseLogTransform())
		{
			yesNoLogString = SSPI18n.getI18n("MixedPopulation.ContentPanel.Yes").getText();
		}
		else
		{
			yesNoLogString = SSPI18n.getI18n("MixedPopulation.ContentPanel.No").getText();
		}
		DefaultContentNode useLogTransNode = new DefaultContentNode(usesLogTransString + yesNoLogString);
		useLogTransNode.setIcon(settingsIcon);
		((List) contentNodes).add(useLogTransNode);
		

		// Add the lower outlier test type
		DefaultContentNode outlierTestNode = new DefaultContentNode(SSPI18n.getI18n("Bulletin17B.ContentPanel.LowOutlierTest").getText() + input.getLowOutlierTestType());
		outlierTestNode.setIcon(settingsIcon);
		((List) contentNodes).add(outlierTestNode);

		// Add the type of plotting position used
		DefaultContentNode plotPosNode = new DefaultContentNode(SSPI18n.getI18n("Bulletin17B.ContentPanel.PlottingPositionType").getText() + input.getPlottingPositionType().toString());
		plotPosNode.setIcon(settingsIcon);
		((List) contentNodes).add(plotPosNode);

		//add the confidence limits
		String confLimitsString = SSPI18n.getI18n("MixedPopulation.ContentPanel.ConfLimits").getText();
		String confLimitsValuesString = "";
		// When default confidence limits are off, both levels are printed upper then lower; the
		// "0" pattern with up to 30 fraction digits drops trailing zeros, so 0.95 prints as "0.95"
		// and 5.0 as "5".
		if (input.isUseDefaultConfidenceLevel())
		{
			confLimitsValuesString = SSPI18n.getI18n("MixedPopulation.ContentPanel.DefaultConfLimits").getText();
		}
		else
		{
			DecimalFormat df = new DecimalFormat("0");
			df.setMaximumFractionDigits(30);
			confLimitsValuesString = df.format(input.getUpperConfidenceLevel()) + ", " + df.format(input.getLowerConfidenceLevel());
		}
		DefaultContentNode confLimNode = new DefaultContentNode(confLimitsString + confLimitsValuesString);
		confLimNode.setIcon(settingsIcon);
		((List) contentNodes).add(confLimNode);
		
		// Distribution rows appear only for an analytical analysis that has results, since the
		// parameters come from the computed sample statistics.
		if (genFreq.hasResults() && genFreq.isAnalytical())
		{
			DefaultContentNode distTypeNode = new DefaultContentNode(SSPI18n.getI18n("DistFitting.ContentPanel.Distribution").getText() 
					+ input.getDistributionType().displayString());
			distTypeNode.setIcon(settingsIcon);
			((List) contentNodes).add(distTypeNode);

			DistributionType distType = input.getDistributionType();
			// Every parameter value is formatted as a flow quantity in the project's unit system
			// with a precision of 3.
			int paramId = Parameter.PARAMID_FLOW;
			Project proj = Browser.getBrowserFrame().getCurrentProject();
			int units = proj.getUnitSystem();
			int precision = 3;
			
			FrequencyCurveAnalysisResult results = genFreq.getResults();
			SampleStatistics stats = results.getSampleStatistics();
			
			String[] paramStrings = ParameterMap.getParameters(distType);
			String paramDisplayString = "";
			
			for (int row = 0; row < paramStrings.length; row++)
			{
				Double rawValue = stats.getValueForParam(paramStrings[row]);
				
				// Parameters whose value is not valid are skipped, so the string lists only the
				// ones actually computed.
				if (RMAConst.isValidValue(rawValue))
				{
					ParamDouble value = new ParamDouble(rawValue, paramId, units, precision);
					paramDisplayString += paramStrings[row] + ": " + value.toString() + ", ";
				}
			}
			if (!paramDisplayString.isEmpty())
			{
				// Removes the trailing ", " left by the loop, e.g. "A: 1, B: 2, " becomes "A: 1,
				// B: 2"; an empty string is left alone.
				paramDisplayString = paramDisplayString.substring(0, paramDisplayString.length() - 2);
			}
			
			DefaultContentNode distParamNode = new DefaultContentNode(SSPI18n.getI18n("DistFitting.ContentPanel.DistParameters").getText() 
					+ paramDisplayString);
			
			((List) contentNodes).add(distParamNode);
		}
		
		// Add the time of last computation if available
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yy h:mm a");
		
		// Shows the compute time from the results when they exist, otherwise a not-computed row,
		// so one of these two rows is always present.
		if (genFreq.hasResults() && genFreq.getResults() != null){
			Date lastComputeDate = new Date(genFreq.getResults().getAnalysisTime());
			dateFormat = new SimpleDateFormat("MM-dd-yy h:mm a");
			String computeDate = dateFormat.format(lastComputeDate);
			DefaultContentNode computeNode = new DefaultContentNode(SSPI18n.getI18n("MixedPopulation.ContentPanel.LastCompute").getText() + computeDate);
			computeNode.setIcon(clockIcon);
			((List) contentNodes).add(computeNode);
		}
		else{
			DefaultContentNode compTimeNode = new DefaultContentNode(SSPI18n.getI18n("MixedPopulation.ContentPanel.NotComputed").getText());
			compTimeNode.setIcon(clockIcon);
			((List) contentNodes).add(compTimeNode);
		}

		// Add the last modified date
		Date modifiedDate = new Date(genFreq.getLastModifiedTime());
		// The last-modified row reuses the same month-day-year pattern as the compute row,
		// whichever branch ran.
		String formatedDate = dateFormat.format(modifiedDate);
		DefaultContentNode dcn = new DefaultContentNode(SSPI18n.getI18n("DistFitting.ContentPanel.LastModified").getText() + formatedDate);
		dcn.setIcon(clockIcon);
		((List) contentNodes).add(dcn);
	
		return contentNodes;
		
	}

	public GeneralFrequencyAnalysis getGeneralFrequency() {
		// Casts the node's manager, so a manager of another type throws ClassCastException here.
		return (GeneralFrequencyAnalysis)getManager();
	}
	
	@Override
	public Icon getIcon()
	{
		return _icon;
	}
	
	/**
	 * This node provides a summary report.
	 */
	@Override
	public boolean hasSummaryReport()
	{
		return true;
	}
}
