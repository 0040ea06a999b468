/*
 * Runs six Bulletin 17B frequency-analysis cases in a fixed order, each building its own compute
 * object and input object, filling the input's public fields and passing it to compute. No state
 * is shared between cases, and every case names the same input DSS file under a different
 * pathname, with its own report and XML output names. Each case catches GfaException itself and
 * prints the stack trace, so one failing case does not stop the rest.
 */
package hec2.gfa.test;

import hec.heclib.util.HecTime;

import hec2.gfa.GfaException;
import hec2.gfa.model.Bulletin17b.Bulletin17bAnalysisCompute;
import hec2.gfa.model.Bulletin17b.Bulletin17bInput;
import hec2.gfa.model.SkewType;
import hec2.gfa.model.sample.Event;
import hec2.gfa.model.sample.EventList;

import rma.stats.PlottingPositions;

public class TestBulletin17bAnalysis
{
   // for testing only
   public static void main( String[] args )
   {
      try
      {
         // Any exception other than GfaException thrown inside a case skips every later case and
         // lands in the catch below.
         testCompute1();
         testCompute2();
         testCompute3();
         testCompute4();
         testCompute5();
         testCompute6();
      }
      catch( Exception e )
      {
         // The trace is printed but not rethrown, so main returns normally even when a case fails.
         e.printStackTrace();
      }
   }

   public static void testCompute1()
   {
      // A new compute object per case keeps results from one case out of the next.
      Bulletin17bAnalysisCompute bulletin17bAnalysisCompute = new Bulletin17bAnalysisCompute();

      Bulletin17bInput inputData = new Bulletin17bInput();
      inputData.analysisName = "FFA Test No. 1";
      inputData.description = "WRC Appendix 12, Example 1 - Fitting the Log-Pearson Type III Distribution";
      inputData.dataSetName = "01-3735 Fishkill Creek at Beacon, New York";
      inputData.inputDssFileName = "j:/hecnf/dev/code/hec2/gfa/test/B17bTest.dss";
      inputData.dataSetPathname = "/Fishkill Creek/Beacon/Flow//IR-CENTURY//";
      inputData.reportFileName = "j:/hecnf/dev/code/hec2/gfa/test/Fishkill Creek FFA.rpt";
      inputData.xmlFileName = "j:/hecnf/dev/code/hec2/gfa/test/Fishkill Creek FFA.xml";
      inputData.expectedProbabilitySelection = 1;
      // Unlike the other five cases, this one leaves skewType at whatever default Bulletin17bInput
      // holds, so only the regional skew and its MSE are supplied.
      inputData.regionalSkew = .6;
      inputData.regionalSkewMSE = .302;
      // The upper limit takes the smaller level and the lower limit the larger one, here .05 and
      // .95; case 5 widens them to .01 and .99.
      inputData.upperConfidenceLevel = .05;
      inputData.lowerConfidenceLevel = .95;

      try
      {
         bulletin17bAnalysisCompute.compute( inputData );
      }
      catch( GfaException e )
      {
         e.printStackTrace();
      }
   }

   public static void testCompute2()
   {
      Bulletin17bAnalysisCompute bulletin17bAnalysisCompute = new Bulletin17bAnalysisCompute();

      Bulletin17bInput inputData = new Bulletin17bInput();
      inputData.analysisName = "FFA Test No. 2";
      inputData.description = "WRC Appendix 12, Example 2 - Adjusting for a high outlier";
      inputData.dataSetName = "06-6005 Floyd River at James, Iowa";
      inputData.inputDssFileName = "j:/hecnf/dev/code/hec2/gfa/test/B17bTest.dss";
      inputData.dataSetPathname = "/Floyd River/James IA/Flow//IR-CENTURY//";
      inputData.reportFileName = "j:/hecnf/dev/code/hec2/gfa/test/Floyd River FFA.rpt";
      inputData.xmlFileName = "j:/hecnf/dev/code/hec2/gfa/test/Floyd River FFA.xml";
      inputData.expectedProbabilitySelection = 1;
      inputData.skewType = SkewType.WEIGHTED;
      inputData.regionalSkew = -.3;
      inputData.regionalSkewMSE = .302;
      // The threshold value and its use flag are set together, so the 70000 cutoff only matters
      // because the flag is true.
      inputData.highOutlierThreshold = 70000.;
      inputData.useHighOutlierThreshold = true;
      // The historic period start year is paired with useHistoricData in the same way; no historic
      // events are added in this case.
      inputData.historicPeriodStartYear = 1892;
      inputData.useHistoricData = true;

      try
      {
         bulletin17bAnalysisCompute.compute( inputData );
      }
      catch( GfaException e )
      {
         e.printStackTrace();
      }
   }

   public static void testCompute3()
   {
      Bulletin17bAnalysisCompute bulletin17bAnalysisCompute = new Bulletin17bAnalysisCompute();

      Bulletin17bInput inputData = new Bulletin17bInput();
      inputData.analysisName = "FFA Test No. 3";
      // Like case 4 below, this case gives only the skew settings, with no outlier thresholds or
      // historic options.
      inputData.description = "WRC Appendix 12, Example 3 - Testing and Adjusting for a low outlier";
      inputData.dataSetName = "01-6140 Back Creek near Jones Springs, WV";
      inputData.inputDssFileName = "j:/hecnf/dev/code/hec2/gfa/test/B17bTest.dss";
      inputData.dataSetPathname = "/Back Creek/Jones Springs, WV/Flow//IR-CENTURY//";
      inputData.reportFileName = "j:/hecnf/dev/code/hec2/gfa/test/Back Creek FFA.rpt";
      inputData.xmlFileName = "j:/hecnf/dev/code/hec2/gfa/test/Back Creek FFA.xml";
      inputData.expectedProbabilitySelection = 1;
      inputData.skewType = SkewType.WEIGHTED;
      inputData.regionalSkew = .5;
      inputData.regionalSkewMSE = .302;

      try
      {
         bulletin17bAnalysisCompute.compute( inputData );
      }
      catch( GfaException e )
      {
         e.printStackTrace();
      }
   }

   public static void testCompute4()
   {
      Bulletin17bAnalysisCompute bulletin17bAnalysisCompute = new Bulletin17bAnalysisCompute();

      Bulletin17bInput inputData = new Bulletin17bInput();
      inputData.analysisName = "FFA Test No. 4";
      inputData.description = "WRC Appendix 12, Example 4 - Zero flood years";
      inputData.dataSetName = "11-2745 Orestimba Creek near Newman, CA";
      inputData.inputDssFileName = "j:/hecnf/dev/code/hec2/gfa/test/B17bTest.dss";
      inputData.dataSetPathname = "/Orestimba Creek/Newman, CA/Flow//IR-CENTURY//";
      inputData.reportFileName = "j:/hecnf/dev/code/hec2/gfa/test/Orestimba Creek FFA.rpt";
      inputData.xmlFileName = "j:/hecnf/dev/code/hec2/gfa/test/Orestimba Creek FFA.xml";
      inputData.expectedProbabilitySelection = 1;
      inputData.skewType = SkewType.WEIGHTED;
      inputData.regionalSkew = -.3;
      inputData.regionalSkewMSE = .302;

      try
      {
         bulletin17bAnalysisCompute.compute( inputData );
      }
      catch( GfaException e )
      {
         e.printStackTrace();
      }
   }

   public static void testCompute5()
   {
      Bulletin17bAnalysisCompute bulletin17bAnalysisCompute = new Bulletin17bAnalysisCompute();

      Bulletin17bInput inputData = new Bulletin17bInput();
      inputData.analysisName = "FFA Test No. 5";
      inputData.description = "Using other confidence limits and low outlier threshold";
      inputData.dataSetName = "05-5925 Kaskaskia River at Vandalia, IL";
      inputData.inputDssFileName = "j:/hecnf/dev/code/hec2/gfa/test/B17bTest.dss";
      inputData.dataSetPathname = "/Kaskaskia River/Vandalia, IL/Flow//IR-CENTURY//";
      inputData.reportFileName = "j:/hecnf/dev/code/hec2/gfa/test/Kaskaskia River FFA.rpt";
      inputData.xmlFileName = "j:/hecnf/dev/code/hec2/gfa/test/Kaskaskia River FFA.xml";
      inputData.expectedProbabilitySelection = 1;
      inputData.skewType = SkewType.WEIGHTED;
      inputData.regionalSkew = -.4;
      inputData.regionalSkewMSE = .302;
      // These levels are wider than the .05 and .95 pair used in cases 1 and 6.
      inputData.upperConfidenceLevel = .01;
      inputData.lowerConfidenceLevel = .99;
      // Turns on a user-given low outlier threshold of 2000, the counterpart of the high threshold
      // in case 2.
      inputData.useLowOutlierThreshold = true;
      inputData.lowOutlierThreshold = 2000.;

      try
      {
         bulletin17bAnalysisCompute.compute( inputData );
      }
      catch( GfaException e )
      {
         e.printStackTrace();
      }
   }

   public static void testCompute6()
   {
      Bulletin17bAnalysisCompute bulletin17bAnalysisCompute = new Bulletin17bAnalysisCompute();

      Bulletin17bInput inputData = new Bulletin17bInput();
      inputData.analysisName = "FFA Test No. 6";
      inputData.description =
         "Using median plot positions, historic data, and period of knowledge beyond last year of data";
      inputData.dataSetName = "01-4765 Ridley Creek at Moylan, PA";
      inputData.inputDssFileName = "j:/hecnf/dev/code/hec2/gfa/test/B17bTest.dss";
      // This pathname carries a D part, 01jan1900, where every other case leaves that part empty.
      inputData.dataSetPathname = "/Ridley Creek/Moylan, PA/Flow/01jan1900/IR-CENTURY//";
      inputData.reportFileName = "j:/hecnf/dev/code/hec2/gfa/test/Ridley Creek FFA.rpt";
      inputData.xmlFileName = "j:/hecnf/dev/code/hec2/gfa/test/Ridley Creek FFA.xml";
      inputData.expectedProbabilitySelection = 1;
      inputData.skewType = SkewType.WEIGHTED;
      // Replaces the input's plotting position with the standard median form, the only case that
      // changes it.
      inputData._plottingPosition = new PlottingPositions( PlottingPositions.StandardPlottingPosition.MEDIAN );
      inputData.regionalSkew = .4;
      inputData.regionalSkewMSE = .302;
      inputData.upperConfidenceLevel = .05;
      inputData.lowerConfidenceLevel = .95;
      inputData.useHistoricData = true;
      // Only the end year of the historic period is set here, not its start, so the period runs
      // past the last data year to 1974.
      inputData.historicPeriodEndYear = 1974;

      // A new list replaces whatever historicEventList the input held before, so it holds just the
      // one event added below.
      inputData.historicEventList = new EventList();
      // HecTime parses the date string "5Aug1843"; the event pairs that time with a flow of 15000.
      Event event = new Event( new HecTime( "5Aug1843" ), 15000. );
      inputData.historicEventList.add( event );

      try
      {
         // Like every case, compute gets the filled input once, and a GfaException is printed here
         // rather than passed back to main.
         bulletin17bAnalysisCompute.compute( inputData );
      }
      catch( GfaException e )
      {
         e.printStackTrace();
      }
   }
}
