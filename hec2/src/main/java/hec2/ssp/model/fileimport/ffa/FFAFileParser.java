/*
 * Reads an FFA text file into an FFAFile and copies the first data item's settings into a
 * Bulletin17BAnalysis. The path is parseInto(File) to parse(File) to parse(BufferedReader), where
 * a builder takes each line together with the reader. Then parseInto(FFAFile) picks the first
 * FFAData, and the private parseInto applies one setter per setting in a fixed order, each
 * overwriting only what its records supply. The two static helpers give quick access to a file's
 * time series or to a single raw line.
 */
package hec2.ssp.model.fileimport.ffa;

import hec.heclib.util.HecTime;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import hec2.gfa.model.sample.Event;
import hec2.ssp.model.Bulletin17BAnalysis;
import hec2.ssp.model.Data;
import hec2.ssp.model.FFAAnalysis;
import hec2.ssp.model.PerceptionThreshold;
import hec2.ssp.model.PerceptionThresholdAnalysis;
import hec2.ssp.model.StatisticsAndLimitsMethod;
import hec2.ssp.model.fileimport.ffa.records.FrRecord;
import hec2.ssp.model.fileimport.ffa.records.J1Record;
import hec2.ssp.model.fileimport.ffa.records.J2Record;
import hec2.ssp.model.fileimport.ffa.records.QhRecord;
import hec2.ssp.model.fileimport.ffa.records.SiRecord;
import hec2.ssp.model.fileimport.ffa.records.SkewRecord;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import rma.util.DoubleVector;

/**
 * FFA (Flood Frequency Analysis) File Parser
 * <P>
 * See Record Types for definitions of all the fields in these files
 *
 */
public class FFAFileParser{

    private static final Logger logger = Logger.getLogger(FFAFileParser.class.getName());

    public FFAFileParser() {}

	/**
	 * Returns null for a null reader; otherwise every line goes through the builder before build()
	 * is called.
	 */
	public FFAFile parse(BufferedReader br) throws IOException {
		FFAFile retval = null;
		if (br != null) {
			FFAFileBuilder builder = FFAFileBuilder.newFile();
			String line;
			while ((line = br.readLine()) != null) {
				// The reader is handed along so the builder can pull further lines itself, and the
				// loop resumes after whatever it consumed; the returned builder replaces the old
				// one for the next line.
				builder = builder.withLine(line, br);
			}
			retval = builder.build();
		}
		return retval;
	}
	
	public FFAFile parse(File file) {
		FFAFile ffafile = null;
        // try-with-resources closes the stream once parsing ends, including when it fails.
        try (InputStream is = new FileInputStream(file)) {
            BufferedReader br = new BufferedReader(new InputStreamReader( is, StandardCharsets.UTF_8));
            ffafile = parse(br);
        } catch (IOException ex1) {
        	// A read failure is only logged, so callers get null instead of an exception.
        	logger.log(Level.SEVERE, null, ex1);
        }
		return ffafile;
	}

	public Bulletin17BAnalysis parseInto(File file, Bulletin17BAnalysis analysis) {
		FFAFile ffaFile = parse(file);
		return parseInto(ffaFile, analysis);
	}
	
	/**
	 * Requires a non-null file holding at least one data item, because the first item is read
	 * without checks.
	 */
	public Bulletin17BAnalysis parseInto(FFAFile ffafile, Bulletin17BAnalysis analysis) {
		List<FFAData> datalist = ffafile.getData();
		if (datalist.size() > 1) {
			logger.fine("Multiple FFA Data items in FFA import file. Only using first");
		}
		FFAData data = datalist.get(0);
		return parseInto(data, analysis);
	}

	private Bulletin17BAnalysis parseInto(FFAData data, Bulletin17BAnalysis analysis) {
		// The thresholds come from the analysis's own dataset, not from the file's data.
		setPerceptionThresholds(analysis, analysis.getDataSet());
		setSkew(analysis, data);
		analysis.setStatsAndLimitsMethod(StatisticsAndLimitsMethod.METHODS_17B);
		setPlotting(analysis, data.getJ1(), data.getJ2());
		setConfidence(analysis, data.getJ2());
		setExpectedCurve(analysis, data.getJ1());
		SiRecord si = data.getSi();
		// Outlier thresholds, historic years and flows, and frequency ordinates are applied only
		// when an SI record exists, even if QH or FR records are present.
		if (si != null) {
			analysis.setUseHistoricData(hasHistoric(data));
			setHistoricYears(analysis, data, si);
			setOutlierThresholds(analysis, data, si);
			setHistoricFlows(analysis, data);
			setFrequencyOrdinates(analysis, data);
		}
		return analysis;
	}
	
	/**
	 * Sets a single "Total Record" threshold; the years are taken from the
	 * dataset when it holds a time series
	 * @param analysis
	 * @param dataset may be null
	 */
	private void setPerceptionThresholds(PerceptionThresholdAnalysis analysis, Data dataset) {
		PerceptionThreshold threshold = new PerceptionThreshold();
		threshold.setComments("Total Record");
		threshold.setLowThreshold(0.0);
		threshold.setHighThreshold(Double.NEGATIVE_INFINITY);
		if (dataset != null) {
			DataContainer dataContainer = dataset.getDataContainer();
			if (dataContainer instanceof TimeSeriesContainer) {
				TimeSeriesContainer tsc = (TimeSeriesContainer) dataContainer;
				// For example, a series whose first and last times fall in 1950 and 2000 gives a
				// 1950–2000 threshold; with no time series the years are left unset.
				if ((tsc.times != null) && (tsc.times.length > 0)) {
					HecTime time = new HecTime();
					time.set(tsc.times[0]);
					threshold.setStartYear(time.year());
					time.set(tsc.times[tsc.times.length-1]);
					threshold.setEndYear(time.year());
				}
			}
		}
		// Arrays.asList gives a fixed-size list holding the single threshold.
		List<PerceptionThreshold> thresholds = Arrays.asList(threshold);
		analysis.setPerceptionThresholds(thresholds);
	}


	/**
	 * Check for IPROUT flag 32 = expected probability
	 * 
	 * @param analysis
	 * @param j1
	 */
	private void setExpectedCurve(Bulletin17BAnalysis analysis, J1Record j1) {
		if (j1 != null) {
			int type = 1; // Do not compute expected probability
			Integer iprout = j1.getIPROUT();
			if (iprout != null) {
				// For example, IPROUT 33 has the 32 bit set (33 & 32 = 32) and turns the
				// computation on, while 31 leaves it off.
				if ((iprout & 32) != 0) { // only check the 32 flag
				type = 0; // Compute expected probability
				}
			}
			// Without the flag expected probability is turned off whenever J1 exists, even if
			// IPROUT is missing.
			analysis.setComputeExpectedProb(type);
		}
	}

	private void setOutlierThresholds(Bulletin17BAnalysis analysis, FFAData data,
			SiRecord si) {
		// Each outlier threshold is enabled only when its value is present; otherwise the analysis
		// keeps its previous flag and value.
		Double hithrs = si.getHITHRS(data);
		if (hithrs != null) {
			analysis.setUseHighOutlierThreshold(true);
			analysis.setHighOutlierThreshhold(hithrs);
		}
		Integer lothrs = si.getLOTHRS();
		if (lothrs != null) {
			analysis.setUseLowOutlierThreshold(true);
			analysis.setLowOutlierThreshhold(lothrs);
		}
	}

	/**
	 * Returns the smallest non-null QH value, or Double.MAX_VALUE when there is none; for example
	 * 120, null and 95 give 95.
	 */
	private double getLowestHistoric(FFAData data) {
		double retval = Double.MAX_VALUE;
		if (data != null) {
			List<QhRecord> qhList = data.getQh();
			if ((qhList != null) && !qhList.isEmpty()) {
				for (QhRecord qhRecord : qhList) {
					Double qh = qhRecord.getQH();
					if (qh != null) {
						if (qh < retval) {
							retval = qh;
						}
					}
				}
			}
		}
		return retval;
	}

	/**
	 * True whenever the QH list is non-empty, even if every value in it is null.
	 */
	private boolean hasHistoric(FFAData data) {
		boolean retval = false;
		if (data != null) {
			List<QhRecord> qhList = data.getQh();
			if ((qhList != null) && !qhList.isEmpty()) {
				retval = true;
			}
		}
		return retval;
	}

	private void setHistoricYears(Bulletin17BAnalysis analysis, FFAData data,
			SiRecord si) {
		// Whatever the SI record returns, null included, becomes the historic end year.
		Integer iyrl = si.getIYRLOrLast(data);
		analysis.setHistoricEndYear(iyrl);
	}

	private void setHistoricFlows(Bulletin17BAnalysis analysis, FFAData data) {
		List<QhRecord> historics = data.getQh();
		if (historics != null) {
			List<Event> flows = new ArrayList<>();
			for (QhRecord qh : historics) {
				HecTime hecTime = qh.getHecTime();
				Double qhVal = qh.getQH();
				// Every QH record becomes an event, including those with a null time or value; an
				// empty list clears the flows, and a null list leaves them untouched.
				Event ev = new Event(hecTime, qhVal);
				flows.add(ev);
			}
			analysis.setHistoricFlows(flows);
		}
	}

	/**
	 * Sends all FR frequency ordinates in, without removing duplicates or defaults
	 * 
	 * @param analysis
	 * @param data
	 */
	private void setFrequencyOrdinates(Bulletin17BAnalysis analysis, FFAData data) {
		List<FrRecord> frList = data.getFr();
		if ((frList != null) && !frList.isEmpty()) {
			// Non-standard ordinates are switched on only when FR records exist.
			analysis.setUseNonStandardValues(true);
			List<Double> freqOrds = FrRecord.getFrequencyOrdinates(frList);
			DoubleVector dv = new DoubleVector();
			for (Double freqOrd : freqOrds) {
				dv.add(freqOrd);
			}
			analysis.setFrequencyOrdinates(dv);
		}
	}

	private void setConfidence(Bulletin17BAnalysis analysis, J2Record j2) {
		if (j2 != null) {
			Double climit = j2.getCLIMIT();
			if (climit != null) {
				// Exact comparison: a CLIMIT of 0.0 or 0.05 keeps the current limit type, while
				// any other value sets symmetric limits, for example 0.1 gives 0.1 and 0.9.
				if ((0.0 != climit) && (0.05 != climit)) {
					analysis.setConfidenceLimitType(FFAAnalysis.USER_ENTERED_CONFIDENCE_LIMITS);
					analysis.setConfidenceLowerLimit(climit);
					analysis.setConfidenceUpperLimit(1 - climit);
				}
			}
		}
	}

	private void setPlotting(Bulletin17BAnalysis analysis, J1Record j1, J2Record j2) {
		Integer ippc = null;
		if (j1 != null) {
			ippc = j1.getIPPC();
		}
		// A missing J1 record or IPPC counts as 1, so the Weibull position is used.
		if (ippc == null) {
			ippc = 1;
		}
		// Values outside 0–4 leave the plotting position unchanged.
		if ((0 == ippc) || (1 == ippc)) {
			analysis.setPlottingPosition(FFAAnalysis.WEIBULL_PLOT_POSITION);
		} else if (2 == ippc) {
			analysis.setPlottingPosition(FFAAnalysis.MEDIAN_PLOT_POSITION);
		} else if (3 == ippc) {
			analysis.setPlottingPosition(FFAAnalysis.HAZEN_PLOT_POSITION);
		} else if (4 == ippc) {
			// The A and B coefficients each default to 0.0 when J2 or that field is missing.
			analysis.setPlottingPosition(FFAAnalysis.OTHER_PLOT_POSITION);
			Double a = 0.0;
			Double b = 0.0;
			if (j2 != null) {
				Double j2a = j2.getA();
				if (j2a != null) {
					a = j2a;
				}
				Double j2b = j2.getB();
				if (j2b != null) {
					b = j2b;
				}
			}
			analysis.setOtherA(a);
			analysis.setOtherB(b);
		}
	}

	/**
	 * Set the Skew type and the Regional Skew if it exists
	 * 
	 * @param analysis
	 * @param data
	 */
	private void setSkew(Bulletin17BAnalysis analysis, FFAData data) {
		SkewRecord skewRec = data.getSkew();
		// Station skew applies without a skew record; with one, a missing ISKFX gives weighted
		// skew and any ISKFX value gives regional skew.
		if (skewRec == null) {
			analysis.setSkew(FFAAnalysis.STATION_SKEW);
		} else {
			Integer iskfx = null;
			J1Record j1 = data.getJ1();
			if (j1 != null) {
				iskfx = j1.getISKFX();
			}
			if (iskfx == null) {
				analysis.setSkew(FFAAnalysis.WEIGHTED_SKEW);
			} else {
				// the option number in the ISKFX field is not used
				analysis.setSkew(FFAAnalysis.REGIONAL_SKEW);
			}
			// MSE and regional skew are copied only when present, so earlier values survive
			// otherwise.
			Double ggmse = skewRec.getGGMSE();
			if (ggmse != null) {
				analysis.setMse(ggmse);
			}
			Double skew = skewRec.getSKEW();
			if (skew != null) {
				analysis.setRegionalSkew(skew);
			}
		}
	}

	/**
	 * A method which simplifies the parsing of an FFA
	 * by directly returning the TimeSeriesContainer which
	 * is usually expected
	 * @param file FFA file
	 * @return TimeSeriesContainer
	 */
	public static TimeSeriesContainer getTimeSeriesContainer(File file) {
		TimeSeriesContainer timeSeriesContainer = null;
		FFAFileParser parser = new FFAFileParser();
		// ffaFile is null when the file could not be read, and then the method returns null.
		FFAFile ffaFile = parser.parse(file);
		if (ffaFile != null) {
			timeSeriesContainer = ffaFile.getTimeSeriesContainer();
		}
		return timeSeriesContainer;
	}
	
	/**
	 * Returns the first line that begins with the prefix (case-sensitive), or null when none
	 * matches or reading fails.
	 */
	public static String getLineStartingWith(File file, String prefix) {
		String retval = null;
		// FileReader decodes with the platform default charset, not the UTF-8 used by parse(File).
		try (BufferedReader reader = new BufferedReader(new FileReader(file)))  {		
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith(prefix)) {
					retval = line;
					break;
				}
			}
		} catch (IOException | NumberFormatException ee) {
			logger.log(Level.SEVERE, null, ee);
		}
		return retval;
	}
}
