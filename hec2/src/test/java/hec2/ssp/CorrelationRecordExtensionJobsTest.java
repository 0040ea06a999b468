package hec2.ssp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;
import com.rma.model.Project;

import hec.heclib.util.HecTime;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import hec2.gfa.model.Correlation.CorrAnalysisWrappedDataAdapter;
import hec2.gfa.model.Correlation.CorrelationAnalysisCompute;
import hec2.gfa.model.Correlation.CorrelationAnalysisCompute.TransformType;
import hec2.gfa.model.DssSeries;
import hec2.gfa.model.recordextension.RecordExtensionAnalysisInput;
import hec2.gfa.model.recordextension.RecordExtensionAnalysisResults;
import hec2.gfa.model.recordextension.RecordExtensionMethod;
import hec2.gfa.model.recordextension.methods.LinearRecordExtensionParameters;
import hec2.ssp.model.correlation.plot.CorrelationAxisIdentifier;
import hec2.ssp.commands.NewCorrelationAnalysisCommand;
import hec2.ssp.commands.NewDataCommand;
import hec2.ssp.commands.NewRecordExtAnalysisCommand;
import hec2.ssp.editors.CorrelationAnalysisEditor;
import hec2.ssp.factories.NewSSPProjectFactory;
import hec2.ssp.model.CaComputationalMethod;
import hec2.ssp.model.CorrelationAnalysis;
import hec2.ssp.model.Data;
import hec2.ssp.model.DataLocation;
import hec2.ssp.model.RecordExtensionAnalysis;
import hec2.ssp.model.SSPProject;
import hec2.ssp.model.plot.Axes;
import hec2.ssp.model.plot.Axis;
import hec2.ssp.model.plot.axisprovider.AxisFromDataTypeProvider;
import hec2.ssp.ui.DataLocationsPanel.DataLocationPanel;
import hec2.ssp.ui.recordExt.ComputationMethodPanel;
import hec2.ssp.ui.recordExt.RecordExtDataEntry;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Correlation between locations and record extension of the current study's data sets,
 * through the analyses the editors compute.
 */
class CorrelationRecordExtensionJobsTest
{
	/** Logs of the long record, 1991 to 2010. */
	private static final double[] LONG_LOGS = {3.0, 3.2, 2.9, 3.1, 3.3, 3.0, 3.4, 2.8, 3.1, 3.5, 2.9, 3.2, 3.6,
			3.0, 3.3, 2.7, 3.1, 3.4, 2.9, 3.2};
	/** Logs of the short record, 1996 to 2010. */
	private static final double[] SHORT_LOGS = {2.1, 2.4, 1.9, 2.2, 2.6, 2.0, 2.2, 2.5, 2.1, 2.3, 1.8, 2.2, 2.4, 2.0,
			2.3};

	@TempDir
	static Path _dir;
	static SSPProject _study;
	static RmaFile _studyDir;

	@BeforeAll
	static void newStudy() throws Exception
	{
		File dir = new File(_dir.toFile(), "corr");
		dir.mkdirs();
		_studyDir = FileManagerImpl.getFileManager().getFile(dir.getAbsolutePath());
		RmaFile file = FileManagerImpl.getFileManager().getFile(new File(dir, "corr.study").getAbsolutePath());
		_study = (SSPProject) new NewSSPProjectFactory().createNewProject("corr", "", file);
		_study.saveProject();
		Project.setCurrentProject(_study);
		String dss = _study.getStudyDssFile();
		DssSeries.writeAnnual(dss, "/R/X/FLOW//IR-CENTURY/OBS/", 2001, new double[] {1, 2, 3, 4, 5});
		DssSeries.writeAnnual(dss, "/R/Y/FLOW//IR-CENTURY/OBS/", 2001, new double[] {2, 4, 5, 4, 5});
		DssSeries.writeAnnual(dss, "/R/LONG/FLOW//IR-CENTURY/OBS/", 1991, pow10(LONG_LOGS));
		DssSeries.writeAnnual(dss, "/R/SHORT/FLOW//IR-CENTURY/OBS/", 1996, pow10(SHORT_LOGS));
		for (String name : new String[] {"X", "Y", "LONG", "SHORT"})
		{
			NewDataCommand cmd = new NewDataCommand(_study, name, "", _studyDir, false);
			cmd.doCommand();
			((Data) cmd.getManager()).setStudyDSSPath("/R/" + name + "/FLOW//IR-CENTURY/OBS/");
		}
	}

	@AfterAll
	static void closeStudy()
	{
		Project.setCurrentProject(null);
	}

	private static double[] pow10(double[] logs)
	{
		return Arrays.stream(logs).map(v -> Math.pow(10., v)).toArray();
	}

	private static Data data(String name)
	{
		return (Data) _study.getManager(name, Data.class);
	}

	private static DataLocation location(String name)
	{
		DataLocation location = new DataLocation();
		location.setName(name);
		location.setData(data(name));
		location.setUseLogTransform(false);
		location.setUseExceedanceProbability(false);
		return location;
	}

	/** A new coincident-time correlation analysis of the data sets X and Y, in the study. */
	private static CorrelationAnalysis coincidentTimeAnalysis(String name)
	{
		NewCorrelationAnalysisCommand cmd = new NewCorrelationAnalysisCommand(_study, name, "", _studyDir, false);
		cmd.doCommand();
		CorrelationAnalysis analysis = (CorrelationAnalysis) cmd.getManager();
		_study.addManager(analysis);
		analysis.setComputationMethod(CaComputationalMethod.TsCoincidentTime);
		List<DataLocation> locations = new ArrayList<>();
		locations.add(location("X"));
		locations.add(location("Y"));
		analysis.setDataLocations(locations);
		return analysis;
	}

	/**
	 * With x = 1..5 and y = 2, 4, 5, 4, 5 in the same years: Sxy = 6, Sxx = 10, Syy = 6, r =
	 * 6 / sqrt(60) = 0.774597; the results tab's plot gets the pairs x against y.
	 */
	@Test
	void coincidentTimeCorrelationOfStudyDataSets()
	{
		CorrelationAnalysis analysis = coincidentTimeAnalysis("Corr");

		assertTrue(analysis.compute());
		CorrelationAnalysisCompute results = analysis.getMatrixAnalysis();
		assertEquals(6. / Math.sqrt(60.), results.getCorrelation(TransformType.None_Log, "X", "Y"), 1e-9);
		assertEquals(3., results.getSummaryStatistics(TransformType.None_Log, "X").getMean(), 1e-9);

		CorrAnalysisWrappedDataAdapter plotData = new CorrAnalysisWrappedDataAdapter(TransformType.None_Log, results);
		PairedDataContainer pairs = plotData.getDataPair("X", "Y");
		assertArrayEquals(new double[] {1, 2, 3, 4, 5}, pairs.xOrdinates, 1e-9);
		assertArrayEquals(new double[] {2, 4, 5, 4, 5}, pairs.yOrdinates[0], 1e-9);
		assertTrue(new File(analysis.getReportFileName()).length() > 0);
	}

	/**
	 * A correlation plot has two x and two y axes: data of three kinds is refused, and the plot
	 * keeps the axes of the data it shows.
	 */
	@Test
	void correlationPlotKeepsItsAxesWhenDataIsRefused()
	{
		AxisFromDataTypeProvider axes = new AxisFromDataTypeProvider(new CorrelationAxisIdentifier());
		PairedDataContainer shown = pairs("FLOW", "CFS");
		axes.dataChanged(List.of(shown));
		assertThrows(IllegalArgumentException.class,
			() -> axes.dataChanged(List.of(pairs("STAGE", "FT"), pairs("PRECIP", "IN"), pairs("TEMP", "F"))));
		assertEquals(new Axes(Axis.X1_AXIS, Axis.Y1_AXIS), axes.getAxis(shown));
	}

	/** Pairs of a parameter against itself, as the correlation plot gets them. */
	private static PairedDataContainer pairs(String parameter, String units)
	{
		PairedDataContainer pdc = new PairedDataContainer();
		pdc.xtype = pdc.ytype = "UNT";
		pdc.xparameter = pdc.yparameter = parameter;
		pdc.xunits = pdc.yunits = units;
		return pdc;
	}

	/**
	 * The correlation with the logs used and the optional "replace zeros" and event-length fields left empty
	 * in the location tabs: the editor keeps them empty and the compute runs. Of the logs of x and
	 * y, Sxy = 0.158557, Sxx = 0.304700, Syy = 0.107103, so r = 0.877702.
	 */
	@Test
	void logCorrelationWithEmptyOptionalFields() throws Exception
	{
		CorrelationAnalysis analysis = coincidentTimeAnalysis("Corr Log");
		analysis.getDataLocations().forEach(l -> l.setUseLogTransform(true));
		SwingUtilities.invokeAndWait(() ->
		{
			Frame owner = new Frame();
			CorrelationAnalysisEditor editor = new CorrelationAnalysisEditor(owner);
			editor.setCorrelationAnalysis(analysis);
			editor.getGeneralTab().savePanel(analysis);
			editor.getLocationInformationTab().savePanel(analysis);
			editor.dispose();
			owner.dispose();
		});

		assertTrue(analysis.compute());
		assertEquals(0.877702, analysis.getMatrixAnalysis().getCorrelation(TransformType.None_Log, "X", "Y"), 1e-6);
		assertFalse(Files.readString(Path.of(analysis.getReportFileName())).contains("E38"));
	}

	/**
	 * Y renamed to X in the editor is refused when its name field loses focus (the dialog is closed
	 * by a timer); a data set chosen afterwards for that location keeps the name Y.
	 */
	@Test
	void refusedDuplicateLocationNameIsNotSaved() throws Exception
	{
		CorrelationAnalysis analysis = coincidentTimeAnalysis("Corr Names");
		List<String> dialogs = new ArrayList<>();
		SwingUtilities.invokeAndWait(() ->
		{
			Frame owner = new Frame();
			CorrelationAnalysisEditor editor = new CorrelationAnalysisEditor(owner);
			editor.setCorrelationAnalysis(analysis);
			DataLocationPanel second = locationPanels(editor.getGeneralTab()).get(1);
			JTextField name = (JTextField) second.getComponent(1);
			name.setText("X");
			Timer close = new Timer(100, e -> Arrays.stream(Window.getWindows())
					.filter(w -> w instanceof JDialog && w.isShowing())
					.forEach(w -> { dialogs.add(((JDialog) w).getTitle()); w.dispose(); }));
			close.start();
			Arrays.stream(name.getFocusListeners()).forEach(l -> l.focusLost(new FocusEvent(name, FocusEvent.FOCUS_LOST)));
			close.stop();
			((JComboBox<?>) second.getComponent(3)).setSelectedItem(data("LONG"));
			editor.getGeneralTab().savePanel(analysis);
			editor.dispose();
			owner.dispose();
		});

		assertEquals(1, dialogs.size());
		DataLocation location = analysis.getDataLocations().get(1);
		assertEquals("LONG", location.getDataName());
		assertEquals("Y", location.getName());
	}

	/** The location panels in the component, in the order shown. */
	private static List<DataLocationPanel> locationPanels(Component c)
	{
		List<DataLocationPanel> panels = new ArrayList<>();
		if (c instanceof DataLocationPanel)
		{
			panels.add((DataLocationPanel) c);
		}
		else if (c instanceof Container)
		{
			Arrays.stream(((Container) c).getComponents()).forEach(child -> panels.addAll(locationPanels(child)));
		}
		return panels;
	}

	/**
	 * MOVE1 on the logs over the 15 overlapping years: mean x = 3.14, mean y = 2.2, slope
	 * s_y / s_x = 0.846884, so 1991 (log x = 3.0) extends to 10^(2.2 - 0.846884 * 0.14) = 120.625.
	 */
	@Test
	void move1ExtendsShortRecordFromStudyDataSets()
	{
		RecordExtensionAnalysisResults results = extend("Ext", RecordExtensionMethod.MOVE1);
		LinearRecordExtensionParameters move1 = results.getRecordExtensionParameters();
		assertEquals(2.2, move1.getIntercept(), 1e-9);
		assertEquals(0.846884, move1.getSlope(), 1e-6);
		TimeSeriesContainer extended = results.getExtendedTimeSeries();
		assertEquals(20, extended.numberValues);
		assertEquals(120.625, extended.values[0], 1e-3);
		assertEquals(Math.pow(10., 2.1), extended.values[5], 1e-6);
	}

	/** Results of a record extension of SHORT from LONG with the given method, computed in the study. */
	private static RecordExtensionAnalysisResults extend(String name, RecordExtensionMethod method)
	{
		NewRecordExtAnalysisCommand cmd = new NewRecordExtAnalysisCommand(_study, name, "", _studyDir, false);
		cmd.doCommand();
		RecordExtensionAnalysis analysis = (RecordExtensionAnalysis) cmd.getManager();
		_study.addManager(analysis);
		analysis.setPrimaryData("LONG");
		analysis.setSecondaryData("SHORT");
		RecordExtensionAnalysisInput input = new RecordExtensionAnalysisInput();
		input.setAnalysisName(name);
		input.setPrimaryName("LONG");
		input.setSecondaryName("SHORT");
		input.setRecordExtensionMethod(method);
		assertTrue(analysis.computeWithInput(input), analysis.getErrorMsg());
		return analysis.getResults();
	}

	/**
	 * MOVE.4 takes the MOVE.3 intercept with the Vogel mean, mean y + theta (Matalas-Jacobs mean -
	 * mean y), so (a4 - 2.2) / (a3 - 2.2) = theta = (n1 - 4) r^2 / ((n1 - 4) r^2 + 1); n1 = 15
	 * and r = 0.979966 of the overlap logs give theta = 0.913522.
	 */
	@Test
	void move4WeightsTheMatalasJacobsMeanByTheVogelTheta()
	{
		double move3 = extend("Ext3", RecordExtensionMethod.MOVE3).getRecordExtensionParameters().getIntercept();
		double move4 = extend("Ext4", RecordExtensionMethod.MOVE4).getRecordExtensionParameters().getIntercept();
		assertEquals(0.913522, (move4 - 2.2) / (move3 - 2.2), 1e-5);
	}

	/** The editor's method panel shows a radio for every method, in the order of the methods. */
	@Test
	void everyRecordExtensionMethodCanBeChosen() throws Exception
	{
		List<String> shown = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> Arrays.stream(new ComputationMethodPanel(null).getComponents())
				.filter(c -> c instanceof AbstractButton)
				.forEach(c -> shown.add(((AbstractButton) c).getText())));
		assertEquals(Arrays.stream(RecordExtensionMethod.values()).map(Object::toString).collect(Collectors.toList()),
				shown);
	}

	/** A regular row's date shows where the month names are shorter than three letters ("1\u6708"). */
	@Test
	void recordExtensionRowDateWithShortMonthNames()
	{
		Locale locale = Locale.getDefault(Locale.Category.FORMAT);
		Locale.setDefault(Locale.Category.FORMAT, Locale.JAPAN);
		try
		{
			HecTime time = new HecTime();
			time.setYearMonthDay(2001, 1, 5, 9 * 60 + 5);
			RecordExtDataEntry entry = new RecordExtDataEntry();
			entry.setIsRegular(true);
			entry.setDate(time);
			assertEquals("051\u67082001 9:05", entry.getFormattedDate());
		}
		finally
		{
			Locale.setDefault(Locale.Category.FORMAT, locale);
		}
	}
}
