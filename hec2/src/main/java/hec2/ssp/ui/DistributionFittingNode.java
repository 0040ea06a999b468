/*
 * Project-tree node for a distribution fitting analysis. It keeps one fitting editor window per
 * node, binds that window to the analysis held by the node's manager, and builds the read-only
 * summary entries listed under the node. getSSPEditor shows a wait cursor while it creates or
 * refreshes the editor. getContentNodes raises any visible editor and then lists the data set,
 * filters used, accepted distribution, fitting method, goodness-of-fit test and score, parameters
 * and last-modified time. getDistributionFitting gives back an empty analysis when no manager is
 * attached, so callers get a non-null value.
 */
package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.editors.DataEditor;
import com.rma.model.ManagerProxy;
import com.rma.model.Project;
import com.rma.ui.ContentTreeNode;
import com.rma.ui.DefaultContentNode;

import hec2.ssp.editors.DistributionFittingEditor;
import hec2.ssp.editors.SSPDataEditor;
import hec2.ssp.model.Data;
import hec2.ssp.model.DataFilterOptions;
import hec2.ssp.model.DistributionFittingAnalysis;
import hec2.ssp.model.DistributionFittingInput;
import hec2.ssp.model.dft.DFTDistributionTypes;
import hec2.ssp.util.SSPI18n;

import java.awt.Cursor;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import rma.swing.RmaImage;
import rma.util.RMAConst;

public class DistributionFittingNode extends SSPEditorManagerNode
{
	private static final long serialVersionUID = -530037940631818967L;
	
	/**
	 * Loaded once when the class loads and shared by every node of this type.
	 */
	private static Icon icon = RmaImage.getImageIcon("hec2/ssp/client/images/df.gif");

	/**
	 * Cached editor that later calls reuse; it stays null until the first getSSPEditor call or a
	 * setEditor call.
	 */
	private DistributionFittingEditor _editor;

	public DistributionFittingNode()
	{
		super("");
	}

	@Override
	public DataEditor getEditor()	
	{
		// This node's editor is reached through getSSPEditor, not this method.
		return null;
	}

	@Override
	public SSPDataEditor getSSPEditor()
	{
		// The wait cursor covers editor construction, and the finally block puts the default
		// cursor back even if construction throws.
		Browser.getBrowserFrame().getProjectTree().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try
		{
			// On the first call the new editor is not yet visible, so it falls into the second
			// check below and is bound there. A visible but inactive editor is brought to front
			// and retitled without being bound again. A visible, active editor is returned
			// unchanged.
			if (_editor == null) 
				_editor = new DistributionFittingEditor(Browser.getBrowserFrame());
			else if (_editor.isVisible() && ! _editor.isActive()) 
			{
				_editor.toFront();
				_editor.setTitle(getDistributionFitting().getDisplayName());
			}
			// A hidden editor, including one hidden by closeEditor, is bound again to the current
			// analysis each time it is requested.
			if (! _editor.isVisible()) 
			{
				_editor.setDistributionFitting(getDistributionFitting());
				_editor.setTitle(getDistributionFitting().getDisplayName());
			}

			return _editor;
		}
		finally
		{
			Browser.getBrowserFrame().getProjectTree().setCursor(Cursor.getDefaultCursor());
		}
	}

	@Override
	public void closeEditor()
	{
		// Only hides the window; the instance is kept and bound again on the next getSSPEditor
		// call.
		if(_editor != null)
			_editor.setVisible(false);
	}

	@Override
	public boolean hasEditor()
	{
		return true;
	}

	public DistributionFittingAnalysis getDistributionFitting()
	{
		// The manager must be a DistributionFittingAnalysis, or this cast throws
		// ClassCastException.
		DistributionFittingAnalysis dft = (DistributionFittingAnalysis) getManager();

		// The fallback analysis is not stored, so each call without a manager returns a new,
		// separate object.
		if (dft == null)
			 dft = new DistributionFittingAnalysis();

		return dft;
	}

	public List getContentNodes()
	{
		// Expanding the node's contents also raises and activates an editor that is already open.
		if(_editor != null && _editor.isVisible())
		{
			_editor.toFront();
			_editor.activate();
		}
		
		ImageIcon clockIcon = RmaImage.getImageIcon("Images/clock.gif");
		ImageIcon settingsIcon = RmaImage.getImageIcon("Images/settings.gif");

		List<ContentTreeNode> contentNodes = new ArrayList<ContentTreeNode>();
		DistributionFittingAnalysis analysis = getDistributionFitting();
		if (analysis == null)
			return contentNodes;

		DistributionFittingInput input = analysis.getDistributionFittingInput();
		// Without input the list comes back empty, without even the data node.
		if (input == null)
			return contentNodes;

		Data data = analysis.getDataSet();
		// Looks up the current project's proxy for the analysis's data set, so the data node
		// refers to that set.
		ManagerProxy proxy = Project.getCurrentProject().getManagerProxy(data);

		DataNode dNode = new DataNode();
		dNode.setManagerProxy(proxy);
		contentNodes.add(dNode);


		// Check what filters have been used
		String filterOptionsString = "";
		// Each active filter adds its label followed by ", ". Null options or no active filter
		// leave the string empty.
		DataFilterOptions filterOptions = input.getDataFilterOptions();

		if (filterOptions != null)
		{
			if(filterOptions.isFilterByAnnualMaximums())
			{
				filterOptionsString = filterOptionsString +  SSPI18n.getI18n("DataFilterEditor.Panel.AnnualMax.Title").getText();
				filterOptionsString = filterOptionsString + ", ";
			}
			if(filterOptions.isFilterByMaxThreshold())
			{
				filterOptionsString = filterOptionsString + SSPI18n.getI18n("DistFitting.ContentPanel.MaxThreshold").getText();
				filterOptionsString = filterOptionsString + ", ";
			}
			if(filterOptions.isFilterByMinThreshold())
			{
				filterOptionsString = filterOptionsString + SSPI18n.getI18n("DistFitting.ContentPanel.MinThreshold").getText();
				filterOptionsString = filterOptionsString + ", ";

			}
			if(filterOptions.isFilterByPartialDuration())
			{
				filterOptionsString = filterOptionsString + SSPI18n.getI18n("DistFitting.ContentPanel.PartialDuration").getText();
				filterOptionsString = filterOptionsString + ", ";

			}
			if(filterOptions.isFilterBySeason())
			{
				filterOptionsString = filterOptionsString + SSPI18n.getI18n("DistFitting.ContentPanel.Season").getText();
				filterOptionsString = filterOptionsString + ", ";

			}
			if(filterOptions.isFilterByStartingPool())
			{
				filterOptionsString = filterOptionsString + SSPI18n.getI18n("DistFitting.ContentPanel.StartingPool").getText();
				filterOptionsString = filterOptionsString + ", ";

			}
			if(filterOptions.isFilterByTimeWindow())
			{
				filterOptionsString = filterOptionsString + SSPI18n.getI18n("DistFitting.ContentPanel.TimeWindow").getText();
				filterOptionsString = filterOptionsString + ", ";
			}

		}
		if(!filterOptionsString.isEmpty())
		{
			// Drops the trailing ", ". For example, annual maximums plus season gives "A, S, ",
			// which becomes "A, S". An empty string becomes "None" instead.
			filterOptionsString = filterOptionsString.substring(0, filterOptionsString.length()-2);
		}
		else
		{
			filterOptionsString = "None";
		}
		DefaultContentNode filterNode = new DefaultContentNode(SSPI18n.getI18n("DistFitting.ContentPanel.FiltersUsed").getText()
		 + filterOptionsString);
		filterNode.setIcon(settingsIcon);
		((List) contentNodes).add(filterNode);

		DFTDistributionTypes selectedDistribution= input.getAcceptedDistributionType();

		DefaultContentNode distNode;
		if(selectedDistribution != null)
		{
			// The enum's toString is appended after the label; with no accepted distribution only
			// the label is shown.
			distNode = new DefaultContentNode(SSPI18n.getI18n("DistFitting.ContentPanel.Distribution").getText() + selectedDistribution);
		}
		else
		{
			distNode = new DefaultContentNode(SSPI18n.getI18n("DistFitting.ContentPanel.Distribution").getText());
		}
		distNode.setIcon(settingsIcon);
		((List) contentNodes).add(distNode);

		String fitMethodString;

		// A null fitting method shows the bare label rather than the text "null".
		if(input.getAcceptedFittingMethod() == null)
			fitMethodString = "";
		else
			fitMethodString = input.getAcceptedFittingMethod().toString() ;

		DefaultContentNode distFitNode = new DefaultContentNode(SSPI18n.getI18n("DistFitting.ContentPanel.DistributionFitMethod").getText() + fitMethodString);
		distFitNode.setIcon(settingsIcon);
		((List) contentNodes).add(distFitNode);


		String selectedFittingTest;

		if(input.getAcceptedFittingTest() == null)
			selectedFittingTest = "";
		else
			selectedFittingTest = input.getAcceptedFittingTest().toString();

		DefaultContentNode fitNode = new DefaultContentNode(SSPI18n.getI18n("DistFitting.ContentPanel.GoodnessFitMethod").getText() + selectedFittingTest);
		fitNode.setIcon(settingsIcon);
		((List) contentNodes).add(fitNode);

		DefaultContentNode fitScoreNode;
		double testValue = input.getAcceptedGoodnessOfFitTestValue();
		// A value of -1, or one that RMAConst rejects as invalid, shows only the label.
		if(testValue != -1 && RMAConst.isValidValue(testValue))	
			fitScoreNode = new DefaultContentNode(SSPI18n.getI18n("DistFitting.ContentPanel.GoodnessFitScore").getText() + testValue);
		else
			fitScoreNode = new DefaultContentNode(SSPI18n.getI18n("DistFitting.ContentPanel.GoodnessFitScore").getText());

		fitScoreNode.setIcon(settingsIcon);
		((List) contentNodes).add(fitScoreNode);

		DefaultContentNode distParamsNode;
		String distParams = input.getAcceptedDistributionParameters();

		// Parameters are shown only when a distribution and a parameter string both exist. They
		// are also hidden when the distribution's name contains EMPIRICAL_PM's text, compared
		// ignoring case.
		if(input.getAcceptedDistributionType() != null && distParams != null && !input.getAcceptedDistributionType().name().toUpperCase().contains(DFTDistributionTypes.EMPIRICAL_PM.toString().toUpperCase()))
			distParamsNode = new DefaultContentNode(SSPI18n.getI18n("DistFitting.ContentPanel.DistParameters").getText() + distParams);
		else
			distParamsNode = new DefaultContentNode(SSPI18n.getI18n("DistFitting.ContentPanel.DistParameters").getText());


		distParamsNode.setIcon(settingsIcon);
		((List) contentNodes).add(distParamsNode);



		// Two-digit month, day and year, followed by a 12-hour time with an AM/PM marker.
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yy h:mm a");

		// The Date constructor reads the stored time as milliseconds since the epoch.
		Date modifiedDate = new Date (analysis.getLastModifiedTime());
		String formatedDate = dateFormat.format(modifiedDate);

		DefaultContentNode modTimeNode = new DefaultContentNode( SSPI18n.getI18n("DistFitting.ContentPanel.LastModified").getText() + formatedDate);
		modTimeNode.setIcon(clockIcon);		
		((List) contentNodes).add(modTimeNode);

		return contentNodes;
	}

	@Override
	public Icon  getIcon()
	{
		return icon;
	}

	/**
	 * Replaces the cached editor; passing null makes the next getSSPEditor call create a new one.
	 */
	public void setEditor(DistributionFittingEditor editor)
	{
		_editor = editor;
	}
}
