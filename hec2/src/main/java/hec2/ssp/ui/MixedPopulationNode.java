/*
 * Acts as a tree node for a mixed population analysis, which it holds as its manager. It lazily
 * creates one editor and reuses it, and loads the analysis into that editor whenever the editor is
 * not showing. When the node is selected, it builds read-only content rows: curve count,
 * extrapolation, log transform, data type, confidence settings, and compute and modified times.
 * computeManager runs the superclass compute, then gets the editor through getSSPEditor and calls
 * its compute action. getMixedPopulation casts the manager, so the manager must be a
 * MixedPopulationAnalysis or null.
 */
package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.editors.DataEditor;
import com.rma.ui.ContentTreeNode;
import com.rma.ui.DefaultContentNode;

import hec2.gfa.model.ConfidenceLimitType;
import hec2.ssp.editors.MixedPopulationEditor;
import hec2.ssp.editors.SSPDataEditor;
import hec2.ssp.model.MixedPopulationAnalysis;
import hec2.ssp.model.SspParameters;
import hec2.ssp.util.SSPI18n;

import java.awt.Cursor;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import rma.swing.RmaImage;

public class MixedPopulationNode extends SSPEditorManagerNode
{
	public MixedPopulationNode()
	{
		super("");
	}

	public MixedPopulationNode(Object manager)
	{
		super(manager);
	}

	//Icon for the tree.
	private static Icon _icon;

	/**
	 * Runs once when the class loads, so every node shares the same icon instance.
	 */
	static
	{
		_icon = RmaImage.getImageIcon("hec2/ssp/client/images/mp.gif");
	}

	//Mixed population editor associated to this node
	private MixedPopulationEditor _editor;

	/**
	 * Gets the DataEditor for this node.
	 * @return null; the editor is obtained through getSSPEditor()
	 */
	public DataEditor getEditor()
	{
		return null;
	}

	/**
	 * Method is overriden to return the MixedPopulationEditor
	 */
	public SSPDataEditor getSSPEditor()
	{
		// The wait cursor covers editor construction and loading; the finally block restores the
		// default cursor even if either step throws.
		Browser.getBrowserFrame().getProjectTree().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try
		{
			// A new editor is not visible, so it falls through to the load below. A visible editor
			// is only activated and keeps what it is showing. A hidden, previously closed editor
			// is reloaded from the current manager on every call.
			if (_editor == null)
			{
				_editor = new MixedPopulationEditor(Browser.getBrowserFrame());
			}
			else if (_editor.isVisible())
			{
				_editor.activate();
			}
			if (!_editor.isVisible())
			{
				_editor.setMixedPopulation(getMixedPopulation());
			}
			return _editor;
		}
		finally
		{
			Browser.getBrowserFrame().getProjectTree()
						.setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Set the stored editor
	 * @param editor - MixedPopulationEditor
	 */
	public void setEditor(MixedPopulationEditor editor)
	{
		_editor = editor;
	}

	/**
	 * gets the content to display when this node is selected
	 * @return List of Default Content Nodes.
	 */
	public List getContentNodes()
	{
		// Selecting the node also raises an already open editor, even though this method's job is
		// to build the content rows.
		if (_editor != null)
		{
			if (_editor.isVisible())
			{
				_editor.toFront();
				_editor.activate();
			}
		}
		
		ImageIcon clockIcon = RmaImage.getImageIcon("Images/clock.gif");
		ImageIcon settingsIcon = RmaImage.getImageIcon("Images/settings.gif");
		List<ContentTreeNode> contentNodes = new ArrayList();
		DefaultContentNode dataTypeNode, confTypeNode, confLimNode, numCurvNode;
		DefaultContentNode compTimeNode, extrapNode, logTransNode;
		MixedPopulationAnalysis analysis = getMixedPopulation();
		// With no analysis the empty list is returned, so no rows are shown at all.
		if (analysis == null)
		{
			return contentNodes;
		}

		//set the number of curves
		int numCurves = analysis.getNumCurves();
		// Each row is a localized label with the value appended; the data type and confidence type
		// rows depend on those objects' toString output.
		numCurvNode = new DefaultContentNode(SSPI18n.getI18n("MixedPopulation.ContentPanel.NumCurves").getText() + numCurves);
		numCurvNode.setIcon(settingsIcon);
		contentNodes.add(numCurvNode);

		//extrapolate the input data
		boolean extrapolate = analysis.isPerformExtrapolation();
		String extrapolateInputDataString = SSPI18n.getI18n("MixedPopulation.ContentPanel.ExtInputData").getText();
		String yesNoString = "";
		if (extrapolate)
		{
			yesNoString = SSPI18n.getI18n("MixedPopulation.ContentPanel.Yes").getText();
		}
		else
		{
			yesNoString = SSPI18n.getI18n("MixedPopulation.ContentPanel.No").getText();
		}
		extrapNode = new DefaultContentNode(extrapolateInputDataString + yesNoString);
		extrapNode.setIcon(settingsIcon);
		contentNodes.add(extrapNode);

		//uses log transform
		boolean logTrans = analysis.useLogTransform();
		String usesLogTransString = SSPI18n.getI18n("MixedPopulation.ContentPanel.UsesLogTransform").getText();
		String yesNoLogString = "";
		if (logTrans)
		{
			yesNoLogString = SSPI18n.getI18n("MixedPopulation.ContentPanel.Yes").getText();
		}
		else
		{
			yesNoLogString = SSPI18n.getI18n("MixedPopulation.ContentPanel.No").getText();
		}
		logTransNode = new DefaultContentNode(usesLogTransString + yesNoLogString);
		logTransNode.setIcon(settingsIcon);
		contentNodes.add(logTransNode);
		
		//get data type
		SspParameters dataType = analysis.getDataType();
		dataTypeNode = new DefaultContentNode(SSPI18n.getI18n("MixedPopulation.ContentPanel.DataType").getText() + dataType);
		dataTypeNode.setIcon(settingsIcon);
		contentNodes.add(dataTypeNode);

		//set confidence type
		ConfidenceLimitType confType = analysis.getConfidenceType();
		confTypeNode = new DefaultContentNode(SSPI18n.getI18n("MixedPopulation.ContentPanel.ConfType").getText() + confType);
		confTypeNode.setIcon(settingsIcon);
		contentNodes.add(confTypeNode);

		//set confidence limits
		String confLimitsString = SSPI18n.getI18n("MixedPopulation.ContentPanel.ConfLimits").getText();
		String confLimitsValuesString = "";
		// A limit type of 0 shows the default-limits label instead of numbers, and the stored
		// limits are not read.
		if (analysis.getConfidenceLimitType() == 0)
		{
			confLimitsValuesString = SSPI18n.getI18n("MixedPopulation.ContentPanel.DefaultConfLimits").getText();
		}
		else
		{
			// The "0" pattern with up to 30 fraction digits prints plain decimals with no grouping
			// or exponent and drops trailing zeros. For example, an upper limit of 0.95 and a
			// lower limit of 0.05 give "0.95, 0.05". Note that the upper limit is listed first.
			DecimalFormat df = new DecimalFormat("0");
			df.setMaximumFractionDigits(30);
			double lowLimit = analysis.getConfidenceLowerLimit();
			double upperLimit = analysis.getConfidenceUpperLimit();
			confLimitsValuesString = df.format(upperLimit) + ", " + df.format(lowLimit);
		}
		confLimNode = new DefaultContentNode(confLimitsString + confLimitsValuesString);
		confLimNode.setIcon(settingsIcon);
		contentNodes.add(confLimNode);

		//show the last compute and last modified times.
		Date lastComputeDate = null;
		Date modifiedDate = null;
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yy h:mm a");
		String formatedDate = "";
		// A timestamp is shown only when the analysis reports results and actually returns them.
		// Otherwise a not-computed row takes its place, so the list always has one compute row.
		if (analysis.hasResults() && analysis.getResults() != null)
		{
			// The analysis time is passed to Date as epoch milliseconds.
			lastComputeDate = new Date(analysis.getResults().getAnalysisTime());
			dateFormat = new SimpleDateFormat("MM-dd-yy h:mm a");
			String computeDate = dateFormat.format(lastComputeDate);
			compTimeNode = new DefaultContentNode(SSPI18n.getI18n(
						"MixedPopulation.ContentPanel.LastCompute").getText() + computeDate);
			compTimeNode.setIcon(clockIcon);
			contentNodes.add(compTimeNode);
		}
		else
		{
			compTimeNode = new DefaultContentNode(SSPI18n.getI18n(
						"MixedPopulation.ContentPanel.NotComputed").getText());
			compTimeNode.setIcon(clockIcon);
			contentNodes.add(compTimeNode);
		}

		// The modified row is always added and uses the same date pattern as the compute row.
		modifiedDate = new Date(analysis.getLastModifiedTime());
		formatedDate = dateFormat.format(modifiedDate);
		DefaultContentNode modTimeNode = new DefaultContentNode(SSPI18n.getI18n(
					"DistFitting.ContentPanel.LastModified").getText() + formatedDate);
		modTimeNode.setIcon(clockIcon);
		contentNodes.add(modTimeNode);

		return contentNodes;
	}

	/**
	 * Intercede to set our tree node icon.
	 */
	public Icon getIcon()
	{
		return _icon;
	}

	/**
	 * Get the mixed population analysis representing the manager
	 * @return MixedPopulationAnalysis
	 */
	public MixedPopulationAnalysis getMixedPopulation()
	{
		// If the manager is of another type, this cast throws ClassCastException. A null manager
		// passes through as null.
		return (MixedPopulationAnalysis) getManager();
	}
	
	/**
	 * Method is overidden so it computes mixed population analysis
	 */
	public void computeManager()
	{
		super.computeManager();
		// Getting the editor here may create it, or may load the current analysis into a hidden
		// one, before the compute action runs.
		SSPDataEditor editor = getSSPEditor();
		if (editor instanceof MixedPopulationEditor)
		{
			MixedPopulationEditor mpEditor = (MixedPopulationEditor) editor;
			mpEditor.computeAction(false);
		}
	}
}
