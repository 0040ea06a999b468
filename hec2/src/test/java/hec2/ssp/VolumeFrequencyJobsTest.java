package hec2.ssp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rma.client.Browser;
import com.rma.io.FileManagerImpl;
import com.rma.model.Project;

import hec.heclib.util.HecTime;

import hec2.gfa.GfaException;
import hec2.gfa.model.AnalysisYearType;
import hec2.gfa.model.DssSeries;
import hec2.gfa.model.FrequencyCurve;
import hec2.gfa.model.VolumeDurationAnalysis;
import hec2.gfa.model.VolumeDurationAnalysisInput;
import hec2.gfa.model.VolumeDurationTimeSpecs;
import hec2.gfa.model.sample.DurationDataSet;
import hec2.gfa.model.sample.Event;
import hec2.gfa.model.sample.EventList;
import hec2.ssp.client.SSP;
import hec2.ssp.commands.SaveVolumeFrequencyAnalysisAs;
import hec2.ssp.editors.VolumeDurationEditor;
import hec2.ssp.model.Data;
import hec2.ssp.model.SSPProject;
import hec2.ssp.model.VolumeFrequencyAnalysis;
import hec2.ssp.model.VolumeFrequencyAnalysisInputValidator;
import hec2.ssp.util.SSPI18n;

import java.io.File;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A volume-duration frequency analysis of a study, extracted, computed and saved under a
 * new name through the study's analysis class, as its editor and tree node run it.
 */
class VolumeFrequencyJobsTest
{
	private static final String PATH = "/TEST/SITE/FLOW//1DAY/OBS/";
	private static final LocalDate FIRST_DAY = LocalDate.of(1950, 10, 1);

	@TempDir
	Path _dir;

	private SSPProject _study;

	/** Daily flows of water years from 1951 on: 100 a day, and P/4, P, P/2 on 9 to 11 January. */
	private static double[] floods(double[] peaks)
	{
		double[] q = new double[(int) ChronoUnit.DAYS.between(FIRST_DAY, FIRST_DAY.plusYears(peaks.length))];
		Arrays.fill(q, 100.);
		for (int i = 0; i < peaks.length; i++)
		{
			int day = (int) ChronoUnit.DAYS.between(FIRST_DAY, LocalDate.of(1951 + i, 1, 10));
			q[day - 1] = peaks[i] / 4.;
			q[day] = peaks[i];
			q[day + 1] = peaks[i] / 2.;
		}
		return q;
	}

	/** A study holding one daily data set of the given flows from 1 October 1950 on. */
	private Data dataSet(double[] q)
	{
		_study = new SSPProject(FileManagerImpl.getFileManager().getFile(_dir.resolve("S.study").toString()));
		Project.setCurrentProject(_study);
		DssSeries.writeDaily(_study.getStudyDssFile(), PATH, "01OCT1950", q);
		Data data = new Data();
		data.setName("Site");
		data.setStudyDSSPath(PATH);
		_study.addManager(data);
		return data;
	}

	private VolumeFrequencyAnalysis analysis(String name, Data data)
	{
		VolumeFrequencyAnalysis vfa = new VolumeFrequencyAnalysis();
		vfa.setName(name);
		_study.addManager(vfa);
		vfa.setFile(FileManagerImpl.getFileManager().getFile(_dir.resolve(name + ".vfa").toString()));
		vfa.setDataSet(data);
		return vfa;
	}

	private static double[] values(DurationDataSet dataSet)
	{
		EventList events = dataSet.getSampleEventList();
		double[] v = new double[events.size()];
		for (int i = 0; i < v.length; i++)
		{
			v[i] = events.get(i).getValue();
		}
		return v;
	}

	/**
	 * Ten water years with 1-day maxima PEAKS and 3-day maxima 7P/12, extracted as the extract
	 * worker asks, then computed: the 1 % flow of the 1-day curve is 10^(3.097695 + 2.681342 *
	 * 0.220574) (log mean, standard deviation and the Pearson III factor of skew 0.493736). Saved
	 * as a new analysis, the copy holds the same volumes under its own name and computes too.
	 */
	@Test
	void extractComputeAndSaveAs() throws Exception
	{
		double[] peaks = {1200, 850, 2300, 640, 1500, 980, 3100, 720, 1750, 1100};
		Data data = dataSet(floods(peaks));
		VolumeFrequencyAnalysis vfa = analysis("V", data);
		List<DurationDataSet> extracted = vfa.extract(data, vfa.getTimeSpecs(), new int[] {1, 3}, true, vfa.getXMLFilename());

		assertArrayEquals(peaks, values(extracted.get(0)), 1e-9);
		assertArrayEquals(Arrays.stream(peaks).map(p -> 7. * p / 12.).toArray(), values(extracted.get(1)), 1e-9);
		assertTrue(vfa.compute(false));
		FrequencyCurve curve = vfa.getResult().getDurationData().get(0).getSampleFrequencyCurve();
		int at1 = Arrays.binarySearch(curve.getFrequencies(), 1.);
		assertEquals(Math.pow(10., 3.097695 + 2.681342 * 0.220574), curve.getComputedValues()[at1], 1.);
		assertTrue(new File(vfa.getReportFileName()).isFile());

		File copyFile = _dir.resolve("V2.vfa").toFile();
		SaveVolumeFrequencyAnalysisAs saveAs = new SaveVolumeFrequencyAnalysisAs(vfa, "V2", "",
			FileManagerImpl.getFileManager().getFile(copyFile.getAbsolutePath()));
		assertTrue(saveAs.doCommand());
		VolumeFrequencyAnalysis copy = (VolumeFrequencyAnalysis) _study.getManager("V2", VolumeFrequencyAnalysis.class);
		List<DurationDataSet> copied = copy.getDurationDataList();
		assertEquals(2, copied.size());
		assertArrayEquals(peaks, values(copied.get(0)), 1e-9);
		assertTrue(copied.get(0).getDataPathname().contains("V2"), copied.get(0).getDataPathname());
		assertTrue(copy.compute(false));
	}

	/**
	 * Minimum of a season typed as day and month (01Jun to 30Sep, as the season fields give it) in
	 * calendar years: the low flow 10 on 15 July counts, the lower 5 on 15 May falls outside.
	 */
	@Test
	void minimumOfATypedSeason()
	{
		double[] q = new double[(int) ChronoUnit.DAYS.between(FIRST_DAY, LocalDate.of(1952, 10, 1))];
		Arrays.fill(q, 100.);
		q[(int) ChronoUnit.DAYS.between(FIRST_DAY, LocalDate.of(1951, 7, 15))] = 10.;
		q[(int) ChronoUnit.DAYS.between(FIRST_DAY, LocalDate.of(1951, 5, 15))] = 5.;
		Data data = dataSet(q);
		VolumeFrequencyAnalysis vfa = analysis("Low", data);
		VolumeDurationTimeSpecs time = vfa.getTimeSpecs();
		time.setAnalysisYearType(AnalysisYearType.CALENDAR);
		time.setUseSeason(true);
		time.setSeasonStartDay(new HecTime("01Jun"));
		time.setSeasonEndDay(new HecTime("30Sep"));

		List<DurationDataSet> extracted = vfa.extract(data, time, new int[] {1}, false, vfa.getXMLFilename());
		assertEquals(10., values(extracted.get(0))[0], 1e-9);
	}

	/** Fewer than ten years of volumes stop the compute with the insufficient-data message. */
	@Test
	void tooFewYearsAreRefused()
	{
		Data data = dataSet(floods(new double[] {1200, 850, 2300, 640, 1500}));
		VolumeFrequencyAnalysis vfa = analysis("Short", data);
		vfa.setDurations(new int[] {1});
		vfa.extract(data, vfa.getTimeSpecs(), new int[] {1}, true, vfa.getXMLFilename());
		GfaException e = assertThrows(GfaException.class, () -> vfa.compute(false));
		assertEquals("Insufficient data.", e.getMessage());
	}

	/**
	 * The input checks: durations must increase, and user frequencies must increase; with both
	 * in order there is no message.
	 */
	@Test
	void validatorNamesOrderFaults()
	{
		Data data = dataSet(floods(new double[] {1200, 850, 2300, 640, 1500, 980, 3100, 720, 1750, 1100}));
		VolumeFrequencyAnalysis vfa = analysis("Check", data);
		List<DurationDataSet> extracted = vfa.extract(data, vfa.getTimeSpecs(), new int[] {3, 1}, true, null);
		VolumeDurationAnalysisInput in = new VolumeDurationAnalysisInput();
		in.setDurationData(extracted);
		String msg = VolumeFrequencyAnalysisInputValidator.isValidCompute(in);
		assertNotNull(msg);
		assertTrue(msg.contains(SSPI18n.getI18n("SortDurations.Msg.DecreasingOrder").getText()), msg);

		in.setDurationData(List.of(extracted.get(1), extracted.get(0)));
		assertNull(VolumeFrequencyAnalysisInputValidator.isValidCompute(in));
		in.setUseDefaultFrequencies(false);
		in.setNonStandardFrequencyArray(new double[] {1, 10, 5});
		assertNotNull(VolumeFrequencyAnalysisInputValidator.isValidCompute(in));
	}

	/**
	 * Historic events of durations the user listed out of order (3 then 1 days) come back into
	 * the options tab under their own columns, so saving the analysis keeps them.
	 */
	@Test
	void historicEventsOfUnsortedDurationsKept() throws Exception
	{
		Data data = dataSet(floods(new double[] {1200, 850}));
		VolumeFrequencyAnalysis vfa = analysis("Unsorted", data);
		vfa.setDurations(new int[] {3, 1});
		vfa.setUsingUserDefinedDurations(true);
		Map<Integer, EventList> events = new LinkedHashMap<>();
		for (int d : new int[] {3, 1})
		{
			EventList list = new EventList();
			HecTime time = new HecTime();
			time.setYearMonthDay(1900, 1, 1, 1440);
			list.add(new Event(time, 1000. * d));
			events.put(d, list);
		}
		vfa.getVolumnDurationAnalysisInput().setHistoricEventMap(events);
		System.setProperty("hideBrowserFrame", "true");
		if (Browser.getBrowserFrame() == null)
		{
			System.setProperty("user.home", _dir.toString());
			SSP.main(new String[0]);
		}
		SwingUtilities.invokeAndWait(() -> Browser.getBrowserFrame().setProject(_study));
		VolumeDurationEditor[] ed = new VolumeDurationEditor[1];
		SwingUtilities.invokeAndWait(() -> ed[0] = new VolumeDurationEditor(Browser.getBrowserFrame()));
		SwingUtilities.invokeAndWait(() -> ed[0].setVolumeAnalysis(vfa));
		SwingUtilities.invokeAndWait(() -> { });
		Map<Integer, EventList> saved = ed[0].getOptionsTab().getHistoricEventMap();
		assertEquals(1, saved.get(1).size());
		assertEquals(1000., saved.get(1).get(0).getValue(), 1e-9);
		assertEquals(3000., saved.get(3).get(0).getValue(), 1e-9);
	}
}
