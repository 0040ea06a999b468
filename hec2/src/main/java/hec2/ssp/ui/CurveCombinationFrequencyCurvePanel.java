/*
 * Frequency curve panel variant for curve combination input. It switches off analytical
 * distributions, always has a name field that defaults to "CCA n", and labels the second manual
 * table column "Value". The recorded data type decides which kinds of existing analysis may be
 * imported: flow or an unset type allows Bulletin 17B and general frequency analyses, while stage
 * allows only general frequency analyses. setDataType stores that type and refreshes the
 * non-imported data header only when it changes.
 */
package hec2.ssp.ui;

import hec2.ssp.editors.AbstractFrequencyEditor;
import hec2.ssp.model.Bulletin17BAnalysis;
import hec2.ssp.model.GeneralFrequencyAnalysis;
import hec2.ssp.model.SSPAnalysis;
import hec2.ssp.util.SSPI18n;

import java.util.ArrayList;
import java.util.List;

import rma.swing.list.RmaListModel;
import rma.util.RMASort;

public class CurveCombinationFrequencyCurvePanel
        extends FrequencyCurveDurationPanel
{
   private String _dataType;

   public CurveCombinationFrequencyCurvePanel(AbstractFrequencyEditor editor)
   {
      super(editor);
   }

   @Override
   protected boolean enableAnalyticalDistribution()
   {
      return false;
   }

   @Override
   protected boolean hasEditableImportPercents()
   {
      // Import percents can be edited only when values are not taken from an existing analysis.
      if(_useExistingAnalysisRadio.isSelected()) return false;
      return true;
   }

   @Override
   protected boolean manualTableUsesImportedTable()
   {
      return true;
   }

   @Override
   protected String[] getManualAnalyticalTableHeaders()
   {
      String[] headers = super.getManualAnalyticalTableHeaders();
      // Only index 1 of the inherited header array is relabeled; the other headers stay as the
      // superclass supplies them.
      headers[1] = "Value";
      return headers;
   }

   @Override
   protected boolean hasName()
   {
      return true;
   }

   @Override
   protected String getInitialNameText(int curveNum)
   {
      return "CCA " + curveNum;
   }

   public void setDataType(String[] dataType)
   {
      String oldDt = _dataType;
      // Only the first element is used, and it is stored before the comparison so the field always
      // holds the latest type.
      _dataType = dataType[0];

      // The first call, when no type was stored, always refreshes the header; repeating the same
      // type returns early.
      if (!(oldDt == null) && oldDt.equals(dataType[0]))
      {
         return;
      }

      updateNonImportedDataHeader(dataType);
   }

   @Override
   protected List<Class<? extends SSPAnalysis>> getAnalysisList()
   {
      List<Class<? extends SSPAnalysis>> analysisList = new ArrayList<>();

      // The flow and stage labels are compared with the stored type; a type matching neither
      // yields an empty analysis list.
      String flow = SSPI18n.getI18n("CC.Analysis.Data.Type.Flow").getText();
      String stage = SSPI18n.getI18n("CC.Analysis.Data.Type.Stage").getText();

      // if the results curves are flow List B17...
      if (flow.equals(_dataType) || _dataType == null)
      {
         analysisList.add(Bulletin17BAnalysis.class);
         analysisList.add(GeneralFrequencyAnalysis.class);
      }
      else if (stage.equals(_dataType))
      {
         analysisList.add(GeneralFrequencyAnalysis.class);
      }

      return analysisList;
   }

   /**
    * Rebuilds the analysis combo from the existing-analysis list sorted in place, and keeps the
    * previous selection when the new model still holds it. When importing from an existing
    * analysis and that selection is gone, the frequency table is cleared instead.
    */
   private void updateAnalysisList()
   {
      Object existingAnalysis = _analysisComboBox.getSelectedItem();
      List dataList = getExistingAnalysisList();
      RMASort.quickSort(dataList, true);
      RmaListModel model = new RmaListModel(false, dataList);
      _analysisComboBox.setModel(model);
      _analysisComboBox.setRenderer(new JComboBoxIconCellRenderer());
      if (_useExistingAnalysisRadio.isSelected())
      {
         if (model.contains(existingAnalysis))
         {
            _analysisComboBox.setSelectedItem(existingAnalysis);
         }
         else
         {
            _freqTable.clearPerformed();
         }
      }
   }

   @Override
   protected boolean strictImportCheck()
   {
      return true;
   }
}
