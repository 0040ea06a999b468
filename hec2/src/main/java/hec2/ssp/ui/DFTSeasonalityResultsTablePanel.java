/*
 * Shows seasonality results in a read-only two-column table of cumulative probability and season
 * date, inside a titled panel whose titles come from localized text keys. setSeasonalValues splits
 * a list of seasonal values into two parallel lists, then writes the dates into column 1 and the
 * formatted probabilities into column 0, so row i always matches the i-th value. The nested table
 * subclass sets up selection, popup menus, widths and alignment once, when it is built.
 */
package hec2.ssp.ui;

import hec.heclib.util.HecTime;

import hec2.ssp.util.SSPI18n;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.BorderFactory;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import rma.swing.RmaInsets;
import rma.swing.RmaJPanel;
import rma.swing.RmaJTable;
import rma.util.RMAIO;

public class DFTSeasonalityResultsTablePanel extends RmaJPanel {

	private static final long serialVersionUID = -9039208826575540518L;

	private SeasonalityResultsTable _seasonalityResultsTable;

	/**
	 * The GridBagLayout must be in place before buildControls runs, because buildControls adds the
	 * scroll pane with GridBagConstraints.
	 */
	public DFTSeasonalityResultsTablePanel() {
		super(new GridBagLayout());
		buildControls();
	}

	private void buildControls() {
		String borderTitle = SSPI18n.getI18n("DistFitting.ResultsTab.SeasonalityResultsTable.Border.SeasonalityResults").getText();
		setBorder(BorderFactory.createTitledBorder(borderTitle));

		String columnNames[] = new String[]{
				SSPI18n.getI18n("DistFitting.ResultsTab.SeasonalityResultsTable.CumulativeProbability").getText(),
				SSPI18n.getI18n("DistFitting.ResultsTab.SeasonalityResultsTable.SeasonDates").getText()
		};

		_seasonalityResultsTable = new SeasonalityResultsTable(this, columnNames);
		_seasonalityResultsTable.setMlHeaderRenderer();
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = RmaInsets.INSETS0000;
		add(_seasonalityResultsTable.getScrollPane(), gridBagConstraints);
	}

	/**
	 * Row index equals list position, so two values fill rows 0 and 1. An empty list writes
	 * nothing and leaves any earlier cells as they were.
	 */
	public void setSeasonalValues(List<SeasonalValue> seasonalValues, int precisionForFrequency) {
		List<Double> cumulativeProbability = new ArrayList<>();
		List<Object> binDates = new ArrayList<>();

		for (SeasonalValue seasonalValue : seasonalValues) {
			cumulativeProbability.add(seasonalValue.getCumulativeProbability());
			binDates.add(seasonalValue.getBinDate());
		}
		_seasonalityResultsTable.setBinDates(binDates);
		_seasonalityResultsTable.setFrequencies(cumulativeProbability, precisionForFrequency);
	}

	private static class SeasonalityResultsTable extends RmaJTable {
		private static final long serialVersionUID = -6189997942863913685L;

		private static final int PERCENT_CHANCE_EXCEEDANCE_COL = 0;
		private static final int DATES_COL = 1;

		public SeasonalityResultsTable(Component parent, String[] columnNames) {
			super(parent, columnNames);
			buildControls();
		}

		@Override
		protected void buildControls() {
			// The superclass setup runs first, so the column and selection settings below are
			// applied on top of it.
			super.buildControls();
			setSelectionEnabled();
			removePopupMenus();
			setCellEditors();
			setColumnPreferredWidth();
			setColumnMinWidth();
			setHorizonalAlignmentForBinDateColumn();

			// This runs after the fixed preferred and minimum widths, so its data-based sizing is
			// applied last.
			adjustAllColumnsWidthToFitData(8);
			getTableHeader().setReorderingAllowed(false);
			getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
			setEditable(false);
		}

		/**
		 * Only the dates column gets the right-aligned renderer; column 0 keeps the table's
		 * default renderer.
		 */
		private void setHorizonalAlignmentForBinDateColumn() {
			DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer();
			rightRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
			getColumnModel().getColumn(DATES_COL).setCellRenderer(rightRenderer);
		}

		private void setSelectionEnabled() {
			setCellSelectionEnabled(true);
			setColumnSelectionAllowed(true);
			setRowSelectionAllowed(true);

		}

		private void removePopupMenus() {
			removePopupMenuSumOptions();
			removePopuMenuFillOptions();
			removePopupMenuInsertAppendOnly();
			removePopupMenuRowEditingOptions();
		}

		private void setCellEditors() {
			setDoubleCellEditor(0);
		}

		/**
		 * Each column's minimum width is its current width plus 10 pixels, so a column 160 wide
		 * gets a minimum of 170. This runs after setColumnPreferredWidth.
		 */
		private void setColumnMinWidth() {
			columnModel.getColumn(PERCENT_CHANCE_EXCEEDANCE_COL).setMinWidth(columnModel.getColumn(PERCENT_CHANCE_EXCEEDANCE_COL).getWidth() + 10);
			columnModel.getColumn(DATES_COL).setMinWidth(columnModel.getColumn(DATES_COL).getWidth() + 10);
		}

		private void setColumnPreferredWidth() {
			getColumnModel().getColumn(0).setPreferredWidth(160);
			getColumnModel().getColumn(1).setPreferredWidth(160);
		}

		/**
		 * Each frequency is turned into a string by RMAIO.setPrecision2 with the given precision
		 * and written to column 0 in list order.
		 */
		public void setFrequencies(List<Double> frequencies, int precisionParameter) {
			List<String> frequenciesWithPrecision = frequencies.stream()
					.map(freq -> RMAIO.setPrecision2(freq, precisionParameter))
					.collect(Collectors.toList());

			IntStream.range(0, frequenciesWithPrecision.size())
					.forEach(index -> setValueAt(frequenciesWithPrecision.get(index), index, 0));
		}


		/**
		 * Every element is cast to HecTime, so any other type throws ClassCastException. The text
		 * from date(4) is cut to its first five characters, which throws if that text is shorter
		 * than five characters.
		 */
		public void setBinDates(List<Object> binDates) {
			// Keep only the leading day/month part of the formatted date
			List<String> formattedBinDates = binDates.stream()
					.map(HecTime.class::cast)
					.map(hecTime -> hecTime.date(4).subSequence(0, 5).toString())
					.collect(Collectors.toList());

			IntStream.range(0, binDates.size())
					.forEach(index -> setValueAt(formattedBinDates.get(index), index, 1));

		}

	}
}
