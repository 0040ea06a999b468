/*
 * Results menu whose items are the graph, table and report actions, in that order, with a summary
 * report item added last only when the constructor flag is set.
 */
package hec2.ssp.ui;

import com.rma.client.BrowserAction;

import hec2.ssp.action.AnalysisReportAction;
import hec2.ssp.action.AnalysisTableAction;
import hec2.ssp.action.SummaryReportAction;
import hec2.ssp.client.actions.GraphAnalysisAction;
import hec2.ssp.util.SSPI18n;

import javax.swing.JMenu;

public class AnalysisResultsJMenu extends JMenu
{
	//------------------------------------------------------------
	// constructor, builders, adders

	/**
	 * Constructor
	 */
	public AnalysisResultsJMenu(boolean hasSummaryReport)
	{
		super(SSPI18n.getI18n("Menu.Results").getText());
		buildControls(hasSummaryReport);
	}

	/**
	 * Construct the Swing GUI controls.
	 */
	private void buildControls(boolean hasSummaryReport)
	{

		// connect menus to Actions
		BrowserAction plotAction = new GraphAnalysisAction();
		// JMenu.add(Action) builds each menu item from the action's own name and enabled state.
		add(plotAction);

		BrowserAction tableAction = new AnalysisTableAction();
		add(tableAction);

		BrowserAction reportAction = new AnalysisReportAction();
		add(reportAction);

		// Summary Report
		if (hasSummaryReport)
		{
			BrowserAction summaryReportAction = new SummaryReportAction();
			add(summaryReportAction);
		}
	}
}
