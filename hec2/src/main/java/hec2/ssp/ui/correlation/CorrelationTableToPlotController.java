package hec2.ssp.ui.correlation;

import hec2.ssp.model.correlation.TableResultsController;
import hec2.ssp.model.plot.MultiPlot;
import hec2.ssp.model.plot.datamanager.PlotEntryDataManager;
import hec2.ssp.model.plot.lineproperty.ColorPropertyGenerator;
import hec2.ssp.model.plot.lineproperty.data.TableCellData;
import hec2.ssp.ui.TableColorDelegate;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.RmaInsets;

/**
 * Plots the curves of the selected correlation cells. It shows a no-data message instead when none
 * of the selected cells has data.
 */
public class CorrelationTableToPlotController implements TableResultsController
{
	/**
	 * Identifier for the NoDataAvailable card
	 */
	private static final String NO_DATA_PANEL_ID = "NoDataPanel";
	/**
	 * identifier for the plot card
	 */
	private static final String PLOT_PANEL_ID = "PlotPanel";
	/**
	 * Panel where the plot and noData panel will live
	 */
	private final JPanel _parentPanel;

	/**
	 * Layout which is used to switch between the plot panel and NoDataAvailable panel
	 */
	private CardLayout _cardLayout;

	/**
	 * Plot object
	 */
	private final MultiPlot<TableCellData> _multiPlot;

	/**
	 * Panel which will show the NoDataAvailable panel
	 */
	private final JPanel _noDataPanel;

	/**
	 * Panel which contains the plot
	 */
	private final JPanel _plotPanel;

	/**
	 * Creates a new table to plot controller
	 * @param parentPanel the parent container that holds the plot and NoData panel
	 * @param preferredSize the local plot panel's preferred size
	 * @param showToolbarAndLegend if the user wants the locally scoped toolbar and legend
	 * @param delegate used to update the color of a cell swatch and associated plot line
	 */
	public CorrelationTableToPlotController( final JPanel parentPanel,
																					 final Dimension preferredSize,
																					 boolean showToolbarAndLegend,
																					 final TableColorDelegate delegate )
	{
		_parentPanel = parentPanel;
		_plotPanel = new JPanel();
		_noDataPanel = new JPanel();

		PlotEntryDataManager<TableCellData> dataManager =
			new PlotEntryDataManager<>();

		// Every curve is styled by the color generator registered for curve index 0. The delegate
		// lets a curve's color follow its table cell swatch.
		_multiPlot = new MultiPlot.Builder<TableCellData>()
			.parentPanel( _plotPanel )
			.plotBuilderProvider(
			new CorrelationPlotBuilderProvider<>() )
			.linePropertyForCurveIndex(
				0,
				new ColorPropertyGenerator(
					delegate ) )
			.dataManager( dataManager )
			.preferredSize( preferredSize )
			.shouldAddToolbar( showToolbarAndLegend )
			.shouldAddLegend( showToolbarAndLegend )
			.build();

		buildPanels();
	}

	/**
	 * Builds the noData and PlotPanel within the _parentPanel
	 */
	private void buildPanels()
	{
		//setup the no data message panel
		_noDataPanel.setLayout( new GridBagLayout() );
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS0000;

		JLabel noDataLabel = new JLabel( "No Data For Selected Cell" );
		_noDataPanel.add( noDataLabel, gbc );

		//use a card layout to switch between valid and NoData
		_cardLayout = new CardLayout();
		_parentPanel.setLayout( _cardLayout );
		// The plot card is added first, so CardLayout shows it until update picks a card.
		_parentPanel.add( _plotPanel, PLOT_PANEL_ID );
		_parentPanel.add( _noDataPanel, NO_DATA_PANEL_ID );
	}

	/**
	 * Uses the user selected cells to update the plot with the selected cells details.
	 *
	 * Clears the plot and displays only the affected curves
	 * @param cellData selected cell data
	 */
	@Override
	public void update( final List<CellData> cellData )
	{
		// Cleared first, so the previous selection's curves are gone even when the no-data card is
		// shown.
		_multiPlot.clear();

		// One cell with data is enough to show the plot card. An empty selection shows the no-data
		// card.
		boolean hasValidData = cellData
			.stream()
			.anyMatch( cell -> CellType.CELL_WITH_DATA == cell.getCellType()
				&& Objects.nonNull( cell.getDataPair() ) );

		if( hasValidData )
		{
			_cardLayout.show( _parentPanel, PLOT_PANEL_ID );
		}
		else
		{
			_cardLayout.show( _parentPanel, NO_DATA_PANEL_ID );
		}
		// A cell with data but a null data pair is left out here, as in the validity check above.
		List<TableCellData> data = cellData.stream()
			.filter( cell -> CellType.CELL_WITH_DATA == cell
				.getCellType() && Objects.nonNull(
				cell.getDataPair() ) )
			.map( TableCellData::new )
			.collect( Collectors.toList() );

		_multiPlot.setData( data );
	}
}
