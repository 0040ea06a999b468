/*
 * Shows candidate fitted distributions in a Swing table, one row each, with model column 0 holding
 * the distribution type, columns 1 to 3 the curve, confidence-limit and expected-probability
 * display flags, and column 5 the accepted flag. Goodness of fit is read from column 4. The
 * accepted distribution is kept as a type, and its view row is looked up through the table model
 * on each use, so it follows the row when the view is sorted; rendering paints that row dark
 * green. Tooltips on the first column summarise the row's distribution. That distribution comes
 * from the editor's analysis manager, or for flood-season data it is built as a clip distribution
 * from statistics the editor's results tab converts. On the accepted row the tooltip adds
 * convergence flags from the provider passed to setAcceptedLimitsWithoutComputing.
 */
package hec2.ssp.ui;

import hec.chart.DistributionPlotTypes;
import hec.heclib.util.HecTime;

import hec2.gfa.model.ResultsDisplay;
import hec2.gfa.stats.ConfidenceLimitProvider;
import hec2.ssp.editors.DistributionFittingEditor;
import hec2.ssp.model.DistributionFittingAnalysis;
import hec2.ssp.model.DistributionFittingDataTypes;
import hec2.ssp.model.dft.DFTDistributionTypes;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

import rma.stats.ClipDist;
import rma.stats.ContDist;
import rma.stats.EmpiricalClipDist;
import rma.stats.GammaClipDist;
import rma.stats.NormalClipDist;
import rma.stats.ShiftedGammaClipDist;
import rma.stats.TriangClipDist;
import rma.stats.UnifClipDist;
import rma.swing.RmaJTable;

public class DistributionFittingAnalysisTable extends RmaJTable
{
	private static final long serialVersionUID = 2823634429644293460L;

	/**
	 * Number of rows the scroll viewport asks room for; it is shared by every instance because it
	 * is static.
	 */
	private static int visibleRows = 20;

	/**
	 * Held as a type rather than a row index, so every row lookup goes through
	 * getRowForDistribution and a negative result means there is no accepted row.
	 */
	private DFTDistributionTypes _acceptedDistribution;

	private DistributionFittingEditor _dfe;

	protected final static Color ACCEPTED_DISTRIBUTION_COLOR = Color.green.darker().darker();

	/**
	 * Read only when building the tooltip for the accepted row; it is set without any computation
	 * here.
	 */
	private ConfidenceLimitProvider _selectedDistributionTypelimits;

	public DistributionFittingAnalysisTable(Component parent, Object[] header, DistributionFittingEditor dfe)
	{
		super(parent, header);
		this._dfe = dfe;
	}

	public Dimension getPreferredScrollableViewportSize()
	{
		Dimension d = super.getPreferredScrollableViewportSize();
		// With a row height of 16 pixels this asks for 20 × 16 = 320 pixels of height, and the
		// width follows the table's full preferred width.
		d.height = visibleRows * getRowHeight();
		d.width = getPreferredSize().width;
		return d;
	}

	@Override
	public String getToolTipText(MouseEvent e)
	{
		String tip = super.getToolTipText(e);

		Point p = e.getPoint();
		int viewRowIndex = rowAtPoint(p);
		int viewColumnIndex = columnAtPoint(p);
		int modelRowIndex = convertRowIndexToModel(viewRowIndex);
		int modelColumnIndex = convertColumnIndexToModel(viewColumnIndex);

		// Columns past the first give no tooltip; a point outside any column converts to -1 and
		// falls through to the inherited tip.
		if (modelColumnIndex > 0)
		{
			return null;
		}

		if (modelColumnIndex == 0)
		{
			DistributionFittingAnalysisTableModel distTableModel = (DistributionFittingAnalysisTableModel) this.getModel();
			if (distTableModel != null && _dfe.getFilteredData() != null)
			{
				// Uses the model row, so sorting the view does not pair a tooltip with the wrong
				// distribution.
				DFTDistributionTypes rowDistributionType = (DFTDistributionTypes) distTableModel.getValueAt(modelRowIndex, 0);

				if (rowDistributionType != null)
				{
					// Getting ContDist for row
					ContDist distribution = convertToContDist(rowDistributionType);

					// Tooltip precision
					int statsPrecision = ResultsDisplay.getInstance().getPrecisionForParam(-1);
					// Only when a distribution is available for the row
					if (distribution != null)
					{
						// For a precision of 2 the format passed is "%.2f ", so each summary
						// statistic is printed with two decimals.
						tip = distribution.getSummaryDef("%." + statsPrecision + "f ");
					}

					// Convergence details for the accepted distribution
					if (rowDistributionType == this.getAcceptedDistribution() && _selectedDistributionTypelimits != null)
					{
						tip = "<html>" + tip;

						tip = appendToolTip(tip, getDidConvergeTooltip(_selectedDistributionTypelimits.wasConvergenceReached()));

						tip = appendToolTip(tip, getDidReachMaximumIterationTooltip(_selectedDistributionTypelimits.didReachMaximumIteration()));

						tip = tip + "<html>";
					}
				}
			}
		}

		return tip;
	}

	private String appendToolTip(String originalToolTipText, String appendText)
	{
		return originalToolTipText + "<br>" + appendText;
	}

	private String getDidReachMaximumIterationTooltip(Boolean didReachMaximumIteration)
	{
		return "Reached Maximum Iterations: " + didReachMaximumIteration;
	}

	private String getDidConvergeTooltip(boolean wasConverged)
	{
		return "Converged: " + wasConverged;
	}

	/**
	 * Overrides parent class to provide highlighting for rows marked for accepted curve
	 * 
	 * @param row
	 * @param column
	 */
	@Override
	public Component prepareRenderer(TableCellRenderer renderer, int row, int column)
	{
		// In the accepted row, green is used only when that row is valid and all three display
		// flags are on. Otherwise the row falls back to selection or editable colouring, and a
		// non-editable, unselected cell keeps the colours from the parent renderer.
		Component c = super.prepareRenderer(renderer, row, column);
		if (this.getAcceptedDistributionRow() == row)
		{
			// having the right column set to true value is not sufficient, must also apply judgment to say there is correct bg color display
			if (isValidRow(this.getAcceptedDistributionRow()) && isDisplayCurveForRow(row) && isDisplayConfidenceLimitForRow(row) && isDisplayExpectedProbabilityForRow(row))
			{
				c.setBackground(ACCEPTED_DISTRIBUTION_COLOR);
				c.setForeground(Color.WHITE);
			}
			else if (this.getSelectedRow() == row)
			{
				c.setBackground(this.getSelectionBackground());
				c.setForeground(Color.WHITE);
			}
			else if (isCellEditable(row, column))
			{
				c.setBackground(UIManager.getColor("TextField.background"));
				c.setForeground(Color.BLACK);
			}
		}
		else
		{
			if (this.getSelectedRow() == row)
			{
				c.setBackground(this.getSelectionBackground());
				c.setForeground(Color.WHITE);
			}
			else
			{
				if (isCellEditable(row, column))
				{
					c.setBackground(UIManager.getColor("TextField.background"));
				}
				else
				{
					c.setBackground(UIManager.getColor("TextField.disabledBackground"));
				}
				c.setForeground(Color.BLACK);
			}
		}
		return c;
	}

	/**
	 * Overrides parent version to show the accepted distribution row with a different color
	 * @param rowNum
	 */
	@Override
	public Color getRowBackground(int rowNum)
	{
		// Unlike prepareRenderer, this marks the accepted row green regardless of its display
		// flags.
		Color rowBackground = super.getRowBackground(rowNum);

		if (this.getAcceptedDistributionRow() == rowNum)
		{
			rowBackground = ACCEPTED_DISTRIBUTION_COLOR;
		}

		return rowBackground;
	}

	/**
	 * Foreground color analog to above "background" version
	 * @param rowNum
	 */
	@Override
	public Color getRowForeground(int rowNum)
	{
		Color rowForeground = super.getRowForeground(rowNum);

		// Selected and accepted rows both get white text so it stays readable on the darker
		// backgrounds.
		if (isRowSelected(rowNum) || this.getAcceptedDistributionRow() == rowNum)
		{
			rowForeground = Color.WHITE;
		}

		return rowForeground;
	}

	protected Boolean isCurveDisplayedForAnyRow()
	{
		// Gives false for an empty table.
		return IntStream.range(0, this.getRowCount()).anyMatch(this::isDisplayCurveForRow);
	}

	protected Boolean isDisplayCurveForRow(int row)
	{
		return isDisplayForRowAndCol(row, 1);
	}

	protected Boolean isDisplayConfidenceLimitForRow(int row)
	{
		return isDisplayForRowAndCol(row, 2);
	}

	protected Boolean isDisplayExpectedProbabilityForRow(int row)
	{
		return isDisplayForRowAndCol(row, 3);
	}

	protected Boolean isDisplayForRowAndCol(int row, int col)
	{
		// Only the row is converted; the column is used directly as a model column, which is why
		// callers pass the fixed model columns 1 to 3.
		row = this.convertRowIndexToModel(row);
		Object rawDisplayCurve = this.getModel().getValueAt(row, col);
		// A null or non-Boolean cell counts as not displayed.
		return (rawDisplayCurve instanceof Boolean) && (Boolean) rawDisplayCurve;
	}

	// this assumes running code knows the row number
	protected boolean isValidRow(int row)
	{
		// A getSelectedRow result of -1, meaning no selection, fails this check.
		return (0 <= row && row < this.getNumRows());
	}

	protected DFTDistributionTypes getDistributionTypeForRow(int row)
	{
		// Reads through the table view, so row and column are view indices; any value that is not
		// a distribution type gives null.
		Object rawDistributionType = this.getValueAt(row, 0);

		DFTDistributionTypes distribution = null;

		if (rawDistributionType instanceof DFTDistributionTypes)
		{
			distribution = (DFTDistributionTypes) rawDistributionType;
		}

		return distribution;
	}

	protected DFTDistributionTypes getDistributionForSelectedRow()
	{
		int selectedRow = this.getSelectedRow();
		DFTDistributionTypes distribution = null;

		if (isValidRow(selectedRow))
		{
			distribution = getDistributionTypeForRow(selectedRow);
		}
		return distribution;
	}

	protected Object getGoodnessOfFitForRow(int row)
	{
		// Column 4 here is a view column index.
		return this.getValueAt(row, 4);
	}

	/**
	 * Sets display curve for +row+ to +value+; returns flag indicating editability.
	 * 
	 * @param value
	 * @param row
	 * @return bool is cell editable
	 */
	protected boolean setDisplayCurveForRow(Boolean value, int row)
	{
		row = this.convertRowIndexToModel(row);
		boolean editable = this.getModel().isCellEditable(row, 1);
		// Writes only when the value differs, and only into an editable cell; the current cell
		// value must be non-null because equals is called on it.
		if (editable && !this.getModel().getValueAt(row, 1).equals(value))
		{
			this.getModel().setValueAt(value, row, 1);
		}
		return editable;
	}

	private void setDisplayConfidenceLimitForRow(Boolean value, int row)
	{
		row = this.convertRowIndexToModel(row);
		this.getModel().setValueAt(value, row, 2);
	}

	private void setDisplayExpectedProbabilityForRow(Boolean value, int row)
	{
		row = this.convertRowIndexToModel(row);
		this.getModel().setValueAt(value, row, 3);
	}

	private void setAcceptedDistributionForRow(Boolean value, int row)
	{
		row = this.convertRowIndexToModel(row);
		this.getModel().setValueAt(value, row, 5);
	}

	protected void setDisplayAllForRow(Boolean value, int row)
	{
		// The curve flag respects editability, while the confidence-limit, expected-probability
		// and accepted flags are written without that check.
		this.setDisplayCurveForRow(value, row);
		this.setDisplayConfidenceLimitForRow(value, row);
		this.setDisplayExpectedProbabilityForRow(value, row);
		this.setAcceptedDistributionForRow(value, row);
	}

	protected int getAcceptedDistributionRow()
	{
		return getRowForDistribution(this._acceptedDistribution);
	}

	protected DFTDistributionTypes getAcceptedDistribution()
	{
		return this._acceptedDistribution;
	}

	private void setAcceptedDistribution(DFTDistributionTypes distribution)
	{
		this._acceptedDistribution = distribution;
	}

	protected void resetAcceptedDistribution(boolean clearRows)
	{
		// clear current representation row
		if (clearRows && isValidRow(getSelectedRow()))
		{
			this.setAcceptedDistributionForRow(false, getSelectedRow());
			this.setDisplayConfidenceLimitForRow(false, getSelectedRow());
			this.setDisplayExpectedProbabilityForRow(false, getSelectedRow());
		}
		setAcceptedDistribution(null);
	}

	protected void setCurrentRowAsAcceptedDistribution()
	{
		int selectedRow = this.getSelectedRow();
		// With no valid selection the accepted distribution is left unchanged.
		if (isValidRow(selectedRow))
		{
			this.setAcceptedDistribution(getDistributionTypeForRow(selectedRow));
		}
	}

	protected int getRowForDistribution(DFTDistributionTypes distribution)
	{
		// The model finds the row by type; only a non-negative result is mapped to the view, so
		// negative results pass through unchanged.
		int row = ((DistributionFittingAnalysisTableModel) this.getModel()).getModelRowForDistribution(distribution);

		if (row >= 0)
		{
			row = convertRowIndexToView(row);
		}

		return row;
	}

	protected ContDist convertToContDist(DFTDistributionTypes distributionType)
	{
		ContDist distribution = null;
		// Flood-season data gets a distribution built from converted results-tab statistics; other
		// parameter types use the fitted distribution held by the analysis manager.
		if (DistributionFittingDataTypes.FLOODSEASON.equals(_dfe.getDataTab().getParameterType()))
		{
			distribution = getClipDistForFloodSeason(distributionType);
		}
		else
		{
			distribution = ((DistributionFittingAnalysis) _dfe.getManager()).getDist(distributionType);
		}
		return distribution;
	}

	protected double[] getDataArray()
	{
		return _dfe.getDataArray();
	}

	protected void setAcceptedLimitsWithoutComputing(ConfidenceLimitProvider acceptedLimits)
	{
		this._selectedDistributionTypelimits = acceptedLimits;
	}

	/**
	 * Builds a date-based clip distribution for a flood-season type and returns null for any type
	 * not listed. Every branch except the empirical one passes the result to updateClipData.
	 */
	protected ClipDist getClipDistForFloodSeason(DFTDistributionTypes distType)
	{
		ClipDist dist = null;
		List<HecTime> bins;

		bins = _dfe.getBinDateList();

		Double shape;
		Double scale;
		Double mean1;
		HecTime mean;
		double stdDev;
		double shift;
		Object processedObject;
		String[] requestedStat;
		String[] requestedStatMean1;
		String[] requestedStatMode;

		switch (distType)
		{
			case GAMMA_PM:
				requestedStat = new String[]{"Shape", ""};
				// Each statistic is requested by name with an empty second element and converted
				// against the PDF size array.
				processedObject = _dfe.getResultsTab().convertForFloodSeason(requestedStat, _dfe.getFloodSeasonSizeArray(DistributionPlotTypes.PDF));
				// A missing or empty result falls back to 0.0 rather than failing.
				if (processedObject != null && !processedObject.toString().isEmpty())
				{
					shape = Double.parseDouble(processedObject.toString());
				}
				else
				{
					shape = 0.0;
				}

				String[] requestedStatScale = new String[]{"Scale", ""};
				processedObject = _dfe.getResultsTab().convertForFloodSeason(requestedStatScale, _dfe.getFloodSeasonSizeArray(DistributionPlotTypes.PDF));
				if (processedObject != null && !processedObject.toString().isEmpty())
				{
					scale = Double.parseDouble(processedObject.toString());
				}
				else
				{
					scale = 0.0;
				}

				requestedStatMean1 = new String[]{"Mean", ""};
				processedObject = _dfe.getResultsTab().convertForFloodSeason(requestedStatMean1, _dfe.getFloodSeasonSizeArray(DistributionPlotTypes.PDF));
				if (processedObject != null && !processedObject.toString().isEmpty())
				{
					// The mean comes back as a date, so it is turned into its julian day number.
					mean1 = (double) ((HecTime) processedObject).julian();
				}
				else
				{
					mean1 = 0.0;
				}

				dist = new GammaClipDist(shape, scale);

				// The shifted gamma distribution reuses shape and scale; the shift moves the
				// gamma median onto the mean date so the result is expressed in julian days.
				shift = mean1 - ((GammaClipDist) dist).invCDF(0.5);
				dist = new ShiftedGammaClipDist(shape, scale, shift);
				this._dfe.updateClipData(dist);
				break;
			case TRIANGULAR_PM:
				// Triangular distribution: first bin date, mode of bin dates, last bin date
				requestedStatMode = new String[]{"Peak", ""};
				Object processedObjectMode = _dfe.getResultsTab().convertForFloodSeason(requestedStatMode, _dfe.getFloodSeasonSizeArray(DistributionPlotTypes.PDF));

				// The converted peak must be a non-null date, because its julian value is taken
				// without a check.
				HecTime mode = (HecTime) processedObjectMode;
				// Needs at least one bin date; the first and last bins bound the triangle.
				dist = new TriangClipDist(bins.get(0).julian(), mode.julian(), bins.get(bins.size() - 1).julian());
				// This is important to get clipDistData used in calulation
				this._dfe.updateClipData(dist);

				break;
			case NORMAL_PM:
				String[] requestedStatMean = new String[]{"Mean", ""};
				Object processedObjectMean = _dfe.getResultsTab().convertForFloodSeason(requestedStatMean, _dfe.getFloodSeasonSizeArray(DistributionPlotTypes.PDF));

				mean = (HecTime) processedObjectMean;
				String[] requestedStatStdDev = new String[]{"StDv", ""};
				Object processedObjectStdDev = _dfe.getResultsTab().convertForFloodSeason(requestedStatStdDev, _dfe.getFloodSeasonSizeArray(DistributionPlotTypes.PDF));
				if (processedObjectStdDev != null && !processedObjectStdDev.toString().isEmpty())
				{
					// Keeps the text before the first space, so "12.5 days" parses as 12.5; the
					// text must contain a space for the substring to work.
					stdDev = Double.parseDouble(processedObjectStdDev.toString().substring(0, processedObjectStdDev.toString().indexOf(' ')));
				}
				else
				{
					stdDev = 0.0;
				}

				// The mean must be a non-null date here, since no fallback is applied.
				dist = new NormalClipDist(mean.julian(), stdDev);
				this._dfe.updateClipData(dist);

				break;
			case UNIFORM_PM:
				// UniformDistribution is based on bin-dates i.e. first bin Date and last bin Date
				dist = new UnifClipDist(bins.get(0).julian(), bins.get(bins.size() - 1).julian());
				this._dfe.updateClipData(dist);

				break;
			case EMPIRICAL_PM:
				// The PDF array is fetched once and passed alongside a freshly fetched CDF array.
				double[] pdfData = _dfe.getFloodSeasonSizeArray(DistributionPlotTypes.PDF);

				// The empirical dist needs both the CDF and the PDF data arrays, each retrieved from the editor
				dist = new EmpiricalClipDist(_dfe.getFloodSeasonSizeArray(DistributionPlotTypes.CDF), pdfData);
				dist.getClipData();
				break;
			default:
				break;
		}
		return dist;
	}

	public DFTDistributionTypes getSelectedConfLimitDist()
	{
		// Scans rows in view order and returns the first one whose confidence-limit flag is set,
		// or null if none is.
		for (int i = 0; i < this.getRowCount(); i++)
		{
			if (this.getValueAt(i, 2) == Boolean.TRUE)
			{
				return this.getDistributionTypeForRow(i);
			}
		}
		return null;
	}

	public DFTDistributionTypes getSelectedExpProbDist()
	{
		for (int i = 0; i < this.getRowCount(); i++)
		{
			// Same scan as above, but over the expected-probability column.
			if (this.getValueAt(i, 3) == Boolean.TRUE)
			{
				return this.getDistributionTypeForRow(i);
			}
		}
		return null;
	}

	/**
	 * Collects the distributions whose median curve is selected
	 */
	public List<DFTDistributionTypes> setSelectedMedianCurves()
	{
		// Builds a new list in view order and changes no table state.
		List<DFTDistributionTypes> selectedMedianCurves = new ArrayList<>();
		for (int i = 0; i < this.getRowCount(); i++)
		{
			if (this.getValueAt(i, 1) == Boolean.TRUE)
			{
				selectedMedianCurves.add(this.getDistributionTypeForRow(i));
			}
		}
		return selectedMedianCurves;
	}

	public boolean shouldResetAcceptedDistribution(int selectedRow, int selectedCol)
	{
		int currentlyAcceptedDistributionRow = this.getRowForDistribution(this.getAcceptedDistribution());
		// Example: with the accepted row at 2, a click on row 4 column 3 asks for a reset, while a
		// click on row 4 column 1 or anywhere in row 2 does not.
		return currentlyAcceptedDistributionRow >= 0 && 1 != selectedCol && currentlyAcceptedDistributionRow != selectedRow;
	}

	/**
	 * Get the accepted distribution's goodness of fit
	 * @return the goodness of fit or -1 if not found or negative infinity if it is a NaN
	 */
	public double getGoodnessOfFitValue()
	{
		int acceptedRow = getAcceptedDistributionRow();
		// -1 is returned when there is no accepted row.
		if (acceptedRow < 0)
		{
			return -1;
		}
		Object goodnessValue = getGoodnessOfFitForRow(acceptedRow);
		// A "NaN" cell gives negative infinity and a null cell parses to NaN; any other
		// non-numeric text makes parseDouble throw.
		if (goodnessValue != null && "NaN".equals(goodnessValue.toString()))
		{
			return Double.NEGATIVE_INFINITY;
		}
		return Double.parseDouble(goodnessValue != null ? goodnessValue.toString() : Double.toString(Double.NaN));
	}
}
