/*
 * Results table for a curve combination analysis, with columns for frequency in percent, computed
 * curve value, and upper and lower confidence limits. fillPanel must run before fillResults,
 * because the stored analysis supplies the unit system and the user limit input. fillResults reads
 * the computed curve's paired data from DSS and adds one row per ordinate. With no computed curve
 * or empty paired data it instead lists user confidence limits at their input frequencies. The
 * Parameter found while filling sets the value column's precision, updatePrecision reapplies it,
 * and the limit getters read edited columns back out.
 */
package hec2.ssp.ui;

import hec.data.DataSetIllegalArgumentException;
import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.io.PairedDataContainer;
import hec.util.NumericComparator;

import hec2.gfa.model.ConfidenceLimitType;
import hec2.gfa.model.CurveCombinationAnalysisCompute;
import hec2.gfa.model.CurveCombinationCurve;
import hec2.gfa.model.CurveCombinationInput;
import hec2.gfa.model.ResultsDisplay;
import hec2.gfa.model.analysis.Analysis;
import hec2.gfa.model.analysis.AnalysisResult;
import hec2.ssp.editors.CurveCombinationAnalysisEditor;
import hec2.ssp.model.CurveCombinationAnalysis;
import hec2.ssp.util.SSPI18n;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.table.TableRowSorter;

import rma.swing.RmaInsets;
import rma.swing.RmaJTable;
import rma.util.RMAIO;

public class CurveCombinationTablePanel extends JPanel
{

   private RmaJTable _percentTable;
   private CurveCombinationAnalysis _analysis;
   private AnalysisResult _result;
   private Parameter _param;
   private CurveCombinationAnalysisEditor _editor;
   /**
    * One numeric comparator is set on every column whenever a new row sorter is built.
    */
   private Comparator _tableComparator;

   public CurveCombinationTablePanel()
   {
      super(new GridBagLayout());
      buildControls();
   }

   public CurveCombinationTablePanel(CurveCombinationAnalysisEditor editor)
   {
      super(new GridBagLayout());
      _editor = editor;
      buildControls();
   }

   protected void buildControls()
   {
      _tableComparator = new NumericComparator();
      String[] headers = {SSPI18n.getI18n("CC.Analysis.ResultsTab.Table.FreqInPercent").getText(),
                          SSPI18n.getI18n("CC.Analysis.ResultsTab.Table.FreqCurve").getText(),
                          SSPI18n.getI18n("CC.Analysis.ResultsTab.Table.UpperConfLimit").getText(),
                          SSPI18n.getI18n("CC.Analysis.ResultsTab.Table.LowerConfLimit").getText()};
      _percentTable = new RmaJTable(this, headers)
      {
         @Override
         public Dimension getPreferredScrollableViewportSize()
         {
            Dimension d = super.getPreferredScrollableViewportSize();
            // The preferred viewport is ten rows tall and 90 pixels wide; the fill BOTH constraint
            // lets the scroll pane grow beyond that.
            d.height = getRowHeight() * 10;
            d.width = 90;
            return d;
         }
      };

      _percentTable.setDoubleCellEditor();
      // Pasting cannot add rows, so pasted limits stay within the existing frequency rows.
      _percentTable.setPasteAddsRows(false);

      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.weightx = 1;
      gbc.weighty = 1;
      gbc.gridwidth = 1;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = RmaInsets.INSETS0000;
      add(_percentTable.getScrollPane(), gbc);
   }

   public void fillPanel(CurveCombinationAnalysis analysis)
   {
      _analysis = analysis;
   }

   public void fillResults(AnalysisResult result)
   {
      // The table is cleared first, so a null result or a result from another kind of analysis
      // leaves it empty.
      _percentTable.deleteCells();
      _result = result;
      if (_result == null)
      {
         return;
      }
      Analysis analysis = _result.getAnalysis();
      if (!(analysis instanceof CurveCombinationAnalysisCompute))
      {
         // A result that is not a curve combination compute is dropped rather than kept for later
         // use.
         _result = null;
         return;
      }
      CurveCombinationAnalysisCompute cca = (CurveCombinationAnalysisCompute) analysis;
      CurveCombinationCurve curve = cca.getComputedCurve();
      if (curve == null)
      {
         fillUserConfidenceLimits();
         return;
      }

      // The curve is read from DSS on every fill; a null container or one with no curves or no
      // ordinates falls back to user limits.
      PairedDataContainer pdc = curve.readFromDss();
      // just in case we get a bad pdc.
      if ((pdc == null) || (pdc.numberCurves == 0) || (pdc.numberOrdinates == 0))
      {
         fillUserConfidenceLimits();
         return;
      }
      // Relies on fillPanel having stored the analysis, since the unit system comes from its
      // project.
      int unitSys = _analysis.getProject().getUnitSystem();
      int precision = 2;

      try
      {
         // If the y parameter string fails to parse, the error is printed and the value column
         // uses the default precision of 2 unless a parameter is already set.
         _param = new Parameter(pdc.yparameter);

      }
      catch (DataSetIllegalArgumentException e)
      {
         System.out.println("fillResults:" + e);
      }
      int yPrecision = 2;
      if (_param != null)
      {
         yPrecision = ResultsDisplay.getInstance().getPrecisionForParam(_param.getParameterId());
      }
      double[] ordinates = pdc.xOrdinates; // the percent (probability non exceedence)
      // The sorter is removed while rows are appended and a new one is installed afterwards, so
      // rows are added in paired-data order.
      _percentTable.setRowSorter(null);

      for (int i = 0; i < pdc.numberOrdinates; i++)
      {
         double lower, upper;
         // Curve 0 is the frequency curve and, when more curves exist, curve 1 is the upper limit
         // and curve 2 the lower; otherwise both limits are negative infinity.
         if (pdc.numberCurves > 1)
         {
            upper = pdc.yOrdinates[1][i];
            lower = pdc.yOrdinates[2][i];
         }
         else
         {
            lower = Double.NEGATIVE_INFINITY;
            upper = Double.NEGATIVE_INFINITY;
         }
         // addRow takes lower before upper but appends upper first, matching the header order of
         // columns 2 and 3.
         addRow(pdc.xOrdinates[i], pdc.yOrdinates[0][i], lower, upper, unitSys, yPrecision, precision);
      }

      TableRowSorter sorter = new TableRowSorter(_percentTable.getModel());
      for (int i = 0; i < _percentTable.getColumnCount(); i++)
      {
         sorter.setComparator(i, _tableComparator);
      }
      _percentTable.setRowSorter(sorter);
   }

   private void addRow(double freq, double value, double lower, double upper, int unitSys, int yPrecision, int confPrecision)
   {
      Vector row = new Vector(4);
      // The frequency column's precision comes from the frequency value itself, through
      // RMAIO.findPrecision.
      int freqPrecision = RMAIO.findPrecision(freq);
      // A parameter id of -1 is used for the frequency and limit columns; only the value column
      // carries the parsed parameter id.
      row.add(new ParamDouble(freq, -1, unitSys, freqPrecision));

      if (_param == null)
      {
         row.add(new ParamDouble(value, -1, unitSys, yPrecision));
      }
      else
      {
         row.add(new ParamDouble(value, _param.getParameterId(), unitSys, yPrecision));
      }
      // The confidence columns use the fixed precision passed by the caller, which is 2 at both
      // call sites.
      row.add(new ParamDouble(upper, -1, unitSys, confPrecision));
      row.add(new ParamDouble(lower, -1, unitSys, confPrecision));

      _percentTable.appendRow(row);
   }

   private void fillUserConfidenceLimits()
   {
      CurveCombinationInput input = _analysis.getInput();
      // Only user-entered limits are listed; any other option leaves the table as fillResults
      // cleared it.
      if(input.getConfidenceLimitOption() != ConfidenceLimitType.USER_CONFIDENCE_LIMITS)
      {
         return;
      }

      double[] frequencies = input.getFrequencies();
      // short cut out if there are none assigned yet.
      if(frequencies == null || frequencies.length == 0)
      {
         return;
      }

      double[] lowerConfLimits = input.getUserLowerConfidenceLimits();
      double[] upperConfLimits = input.getUserUpperConfidenceLimits();

      _percentTable.deleteCells();

      int precision = 2;

      try
      {
         _param = new Parameter(Parameter.getParamString(input.getParamID()));
      }
      catch (DataSetIllegalArgumentException e)
      {
         System.out.println("fillUserConfidenceLimits:" + e);
      }
      int yPrecision = 2;
      if (_param != null)
      {
         yPrecision = ResultsDisplay.getInstance().getPrecisionForParam(input.getParamID());
      }

      int unitSys = _analysis.getProject().getUnitSystem();
      // Limit arrays that are null or shorter than the frequencies are padded with negative
      // infinity. For example, three frequencies and two lower limits give negative infinity as
      // the third row's lower limit; the value column is always negative infinity here.
      for(int r = 0; r < frequencies.length; r++)
      {
         double lower;
         if(lowerConfLimits != null && r < lowerConfLimits.length)
         {
            lower = lowerConfLimits[r];
         }
         else
         {
            lower = Double.NEGATIVE_INFINITY;
         }

         double upper;
         if(upperConfLimits != null && r < upperConfLimits.length)
         {
            upper = upperConfLimits[r];
         }
         else
         {
            upper = Double.NEGATIVE_INFINITY;
         }
         addRow(frequencies[r], Double.NEGATIVE_INFINITY, lower, upper, unitSys, yPrecision, precision);
      }


   }

   public void printTable()
   {
      _percentTable.printData();
   }

   /**
    * Only the value column, column 1, takes the new precision; the confidence columns keep the
    * precision they were built with.
    */
   public void updatePrecision()
   {
      int yPrecision = 2;
      if (_param != null)
      {
         yPrecision = ResultsDisplay.getInstance().getPrecisionForParam(_param.getParameterId());
      }

      int rowCnt = _percentTable.getRowCount();
      for(int i = 0; i < rowCnt; i++)
      {
         Object obj = _percentTable.getValueAt(i, 1);
         if(obj instanceof ParamDouble)
         {
            ParamDouble pd = (ParamDouble)obj;
            pd.setPrecision(yPrecision);
         }
      }

      _percentTable.repaint();
   }

   /**
    * Frequency and value columns are never editable; the two limit columns become editable only
    * for user-defined limits.
    */
   public void setUserDefinedConfidenceLimits(boolean userDefined)
   {
      if(userDefined)
      {
         _percentTable.setColumnEnabled(false, 0);
         _percentTable.setColumnEnabled(false, 1);
         _percentTable.setColumnEnabled(true, 2);
         _percentTable.setColumnEnabled(true, 3);
      }
      else
      {
         _percentTable.setColumnEnabled(false, 0);
         _percentTable.setColumnEnabled(false, 1);
         _percentTable.setColumnEnabled(false, 2);
         _percentTable.setColumnEnabled(false, 3);
      }
   }

   public double[] getLowerConfidenceLimits()
   {
      return getTableValues(3);
   }

   public double[] getUpperConfidenceLimits()
   {
      return getTableValues(2);
   }

   private double[] getTableValues(int c)
   {
      // Committing the pending edit first makes a value still being typed appear in the returned
      // array.
      _percentTable.commitEdit(true);

      int rowCnt = _percentTable.getRowCount();
      double[] values = new double[rowCnt];
      for(int r = 0; r < rowCnt; r++)
      {
         Object obj = _percentTable.getValueAt(r, c);
         if(obj instanceof ParamDouble)
         {
            values[r] = ((ParamDouble)obj).getValue();
         }
         else
         if(obj instanceof Double)
         {
            values[r] = ((Double)obj);
         }
         else
         {
            // Cells that are neither ParamDouble nor Double, such as typed text, are parsed with
            // RMAIO.parseDouble.
            values[r] = RMAIO.parseDouble(obj);
         }
      }

      return values;
   }
}
