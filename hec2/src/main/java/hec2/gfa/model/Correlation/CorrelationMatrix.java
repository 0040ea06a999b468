/*
 * Stores one two-curve paired data container per pair of named datasets, computes the correlation
 * coefficient of each pair, lays the results out as a square matrix, and saves or restores pairs
 * and matrix through DSS files and XML elements. The pairs, the cached correlations and the set of
 * dataset names are shared by all methods, and the modified flag links them: addPairedData sets
 * it, and getCorrelation then recomputes every pair before answering. getMatrixAsPairedData only
 * reads the cache, so each off-diagonal pair must already have a correlation.
 */
package hec2.gfa.model.Correlation;

import com.rma.io.DssFileManager;
import com.rma.io.DssFileManagerImpl;

import hec.heclib.dss.DSSPathname;
import hec.hecmath.HecMathException;
import hec.hecmath.LinearRegressionStatistics;
import hec.hecmath.PairedDataMath;
import hec.io.DSSIdentifier;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import hec2.gfa.GfaException;
import hec2.ssp.model.DataLocation;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import org.jdom.Element;

public class CorrelationMatrix
{
    /**
     * Used only to report a non-zero status from a DSS write; a failed write is logged and not
     * thrown.
     */
    private static final Logger LOGGER = Logger.getLogger(CorrelationMatrix.class.getName());
    public final static String DATASCREENINGREPORT = "dataScreeningReport"; //Holds the data screened records.
    public final static String SCREENEDDATAPAIR = "screenedDataPair";
    /**
     * This value matches the element name that addDataPairRecordNames writes and
     * loadDataPairRecordNames reads, which use the literal instead.
     */
    public final static String CORRELATION_PAIRED_DATA = "correlationPairedData"; //Holds the paired data containers in GFA Outputs.
	
    /**
     * Each key is the two names joined by "::" in the order first stored; the two-key methods also
     * try the reverse order, so (A, B) and (B, A) share one entry.
     */
    private TwoStringHashmap<PairedDataContainer> _dataPairs = new TwoStringHashmap<PairedDataContainer>();
    private TwoStringHashmap<Double> _correlations = new TwoStringHashmap<Double>();
    /**
     * Every name passed to addPairedData; it gives the rows and columns of the matrix, in
     * unspecified HashSet order.
     */
    private Set<String> _dataNames = new HashSet<String>();
    private boolean _modified = false;
	
    /**
     * labels[0] and labels[1] name the two datasets. For example, labels "A" and "B" with
     * ExceedanceProb give C part "Excd Prob" and D part "A-B". Any other transform type leaves the
     * C part from the incoming pathname.
     */
    protected void addPairedData(PairedDataContainer pdc, CorrelationAnalysisCompute.TransformType type)
    {
        if(pdc == null || pdc.numberCurves != 2)
        {
            throw new GfaException("Invalid paired data container: Data container must have 2 curves.");
        }
        
        //update fullname part C to the transform type and part D to the pair labels.
        DSSPathname path = new DSSPathname();
        path.setPathname(pdc.fullName);
        
        if(CorrelationAnalysisCompute.TransformType.ExceedanceProb.equals(type))
        {
            path.setCPart("Excd Prob");
        }
        else if(CorrelationAnalysisCompute.TransformType.StandardNormal.equals(type))
        {
            path.setCPart("Std Norm Dev");
        }

        path.setDPart(pdc.labels[0] + "-" + pdc.labels[1]);
		
        pdc.fullName = path.getPathname();
        // A pair already stored in either order is replaced, not duplicated.
        _dataPairs.put(pdc.labels[0], pdc.labels[1], pdc);
        _dataNames.add(pdc.labels[0]);
        _dataNames.add(pdc.labels[1]);
        setModified(true);
    }
	 
    /**
     * The order of the two names does not matter. If the pair was never added, it is still missing
     * after computing, so get returns null, and unboxing null to double throws a
     * NullPointerException.
     */
    public double getCorrelation(String data1, String data2) throws HecMathException
    {
        double retval = 0;
        //if modified or not already computed, compute correlations
        if(isModified() || !_correlations.containsKeys(data1, data2))
        	computeCorrelations();
		
        retval = _correlations.get(data1, data2);
		
        return retval;
    }
	
    /**
     * Computes the correlation coefficient for every data pair.
     */
    void computeCorrelations() throws HecMathException
    {
        // One instance is reused; setData points it at each pair in turn.
        PairedDataMath pdmath = new PairedDataMath();
        
        for(String[] key : _dataPairs.pairedKeySet())
        {
        	PairedDataContainer pdc = _dataPairs.get(key[0], key[1]);
        	pdmath.setData(pdc);
        	
        	//pairs without coincident data get a correlation of zero.
        	double correlationCoefficient = 0.0;
			
        	LinearRegressionStatistics rStatistics;
        	double[] xOrdinates = pdc.xOrdinates;
			
        	// An empty pair, for example one whose datasets had no coincident values, is set to 0
        	// without calling the regression.
        	if(xOrdinates == null || xOrdinates.length == 0)
        	{
        		correlationCoefficient = 0.0;
        	}
        	else
        	{
        		rStatistics = pdmath.correlationCoefficients(null);
        		correlationCoefficient = rStatistics.correlationCoefficient;
        	}
			
        	_correlations.put(key[0], key[1], correlationCoefficient);
        }
        // Cleared after all pairs are done, so later calls use the cache until the next
        // addPairedData.
        setModified(false);
    }
	
    private void setModified(boolean modified) {
        this._modified = modified;
    }
    
    private boolean isModified() {
        return _modified;
    }

    /**
     * HashMap keyed by "first::second"; the package-level two-key methods make lookups symmetric
     * in the pair order.
     */
    static class TwoStringHashmap<V> extends HashMap<String, V>
    {
    	/**
    	 * Used in place of "::" when pair ids are written to XML.
    	 */
    	private final static String SEPARATOR_FOR_PERSISTENCE = "-";
    	private final static String SEPARATOR_FOR_HASHMAP = "::";
    	
        boolean containsKeys(String key1, String key2) {
            return containsKey(key1 + SEPARATOR_FOR_HASHMAP + key2) || containsKey(key2 + SEPARATOR_FOR_HASHMAP + key1);
        }
		
        V get(String key1, String key2)
        {
            V retval = null;
            		
            // Tries the stored order first and then the reverse; returns null if neither key is
            // present.
            if(containsKey(key1 + SEPARATOR_FOR_HASHMAP + key2))
                retval = get(key1 + SEPARATOR_FOR_HASHMAP + key2);
            else
                retval = get(key2 + SEPARATOR_FOR_HASHMAP + key1);

            return retval;
        }

        private void put(String key1, String key2, V val)
        {
            // Reuses an existing reversed key so a pair never gets two entries.
            if(containsKey(key2 + SEPARATOR_FOR_HASHMAP + key1))
                put(key2 + SEPARATOR_FOR_HASHMAP + key1, val);
			
            else
                put(key1 + SEPARATOR_FOR_HASHMAP + key2, val);
        }

        /**
         * key[0] and key[1] hold the two names only when neither name contains "::". The arrays
         * compare by identity, so the set keeps one array per map key.
         */
        private Set<String[]> pairedKeySet()
        {
            Set<String[]> retval = new HashSet<String[]>();

            for(String key : keySet())
            {
            	String[] split = key.split(SEPARATOR_FOR_HASHMAP);
            	String[] thisPair = new String[split.length];
                thisPair = split;
                retval.add(thisPair);
            }
            return retval;
        }
    }    
    
    /**
     * Writes the data screening report: for each data pair, the number of values of each
     * data location that were screened out.
     * @param e element to which the report is added
     * @param dataLocations data locations holding the original data
     */
    public void writeScreeningReportElement(Element e, List<DataLocation> dataLocations)
    {
        // For each pair, the count removed from a dataset is its original size minus the pair's
        // ordinate count. For example, A with 100 values, B with 90 and a pair of 85 ordinates
        // give A="15" and B="5".
        Element dataScreening = new Element(DATASCREENINGREPORT);
        
        for(String[] key : _dataPairs.pairedKeySet())
        {
            Element thisElem = new Element(SCREENEDDATAPAIR);
            
            DataContainer dc1 = null;
            DataContainer dc2 = null;
            // The scan stops as soon as both datasets are found.
            for(DataLocation dl : dataLocations)
            {
                if(dl.getName().equals(key[0]))
                    dc1 = dl.getData().getDataContainer();
                if(dl.getName().equals(key[1]))
                    dc2 = dl.getData().getDataContainer();
                if(dc1 != null && dc2 != null)
                    break;

            }
            
            int finalSize = _dataPairs.get(key[0], key[1]).numberOrdinates;
            
            int dc1Size;
            int dc2Size;

            
            // The first dataset's container type decides how both sizes are read, so both must be
            // the same kind.
            if(dc1 instanceof PairedDataContainer)
            {
                dc1Size = ((PairedDataContainer) dc1).numberOrdinates;
                dc2Size = ((PairedDataContainer) dc2).numberOrdinates;
            }
            else
            {
                dc1Size = ((TimeSeriesContainer) dc1).numberValues;
                dc2Size = ((TimeSeriesContainer) dc2).numberValues;
            }
            
            thisElem.setAttribute(key[0], String.valueOf(dc1Size - finalSize));
            thisElem.setAttribute(key[1], String.valueOf(dc2Size - finalSize));
            
            dataScreening.addContent(thisElem);
        }
        
        e.addContent(dataScreening);
    }
    
    
    
    /**
     * Returns the PairedDataContainer between the two data locations.
     * 
     * @param data1 
     * @param data2 
     * @return The PairedDataContainer between both data locations.
     */
    public PairedDataContainer getDataPair(String data1, String data2) {
        return _dataPairs.get(data1, data2);
    }
    
    /**
     * Adds correlations from the paired data container pdc.
     * @param pdc 
     */
    public void setMatrixWithPairedData(PairedDataContainer pdc)
    {
        // Reads a matrix laid out as getMatrixAsPairedData writes it and never overwrites a
        // correlation already cached. For example, with labels {A, B}, info "0:A;1:B;" and
        // yOrdinates[0][1]=0.8, A::B becomes 0.8, and yOrdinates[1][0] is then skipped because the
        // pair exists.
        if(pdc == null || pdc.labels == null)
            return;
            
        // With no supplemental info the array stays empty, so the else branch assumes row j
        // belongs to label j.
        String[] dataIndices = new String[0];
        if(pdc.supplementalInfo != null)
            dataIndices = pdc.supplementalInfo.split(";");

        // String.split drops the trailing empty piece, so "0:A;1:B;" gives two entries, one per
        // label.
        if(dataIndices.length == pdc.labels.length)
        {
            for (String dataIndex : dataIndices)
            {
                String[] split = dataIndex.split(":");
                String dataName = split[1];
                Integer index = Integer.valueOf(split[0]);

                // The row count of yOrdinates bounds the column index i, so the matrix is taken as
                // square.
                for (int i = 0; i < pdc.yOrdinates.length; i++)
                {
                    if (!pdc.labels[i].equals(dataName) && !_correlations.containsKeys(dataName, pdc.labels[i]))
                    {
                        _correlations.put(dataName, pdc.labels[i], pdc.yOrdinates[index][i]);
                    }
                }
            }
        }
        else
        {
            for(int j = 0; j < pdc.labels.length; j++)
            {
                String dataName = pdc.labels[j];

                for (int i = 0; i < pdc.yOrdinates.length; i++)
                {
                    if (!pdc.labels[i].equals(dataName) && !_correlations.containsKeys(dataName, pdc.labels[i]))
                    {
                        _correlations.put(dataName, pdc.labels[i], pdc.yOrdinates[j][i]);
                    }
                }
            }
        }
    }
    
    /**
     * Also true after loadDataPairRecordNames, even when no correlations are cached.
     */
    public boolean hasData()
    {
        return _dataPairs.size() > 0;
    }
    
   /**
    * Returns the correlation matrix as a paired data container.
    * NOTE: the correlations must have been computed first.
    * 
    * @return paired data container holding the correlation matrix
    */
    public PairedDataContainer getMatrixAsPairedData()
    {
        // Builds an n-by-n matrix with x ordinates 0 to n-1 and 1 on the diagonal. For labels [A,
        // B], supplementalInfo becomes "0:A;1:B;", which setMatrixWithPairedData uses to map rows
        // back to names.
        PairedDataContainer pdc = new PairedDataContainer();
        
        pdc.xparameter = "Dataset Number";
        pdc.yparameter = "Correlation";
        
        pdc.xunits = "undef";
        pdc.yunits = "undef";
        pdc.ytype = "UNT";
        pdc.xtype = "UNT";
        
        pdc.labels = _dataNames.toArray(new String[_dataNames.size()]);
        pdc.labelsUsed = true;
        pdc.xOrdinates = new double[_dataNames.size()];
        pdc.yOrdinates = new double[_dataNames.size()][_dataNames.size()];
        pdc.numberOrdinates = _dataNames.size();
        pdc.numberCurves = _dataNames.size();
        pdc.supplementalInfo = "";
            
        for(int i = 0; i < pdc.labels.length; i++)
        {
            pdc.supplementalInfo += i + ":" + pdc.labels[i] + ";";
            
            pdc.xOrdinates[i] = i;
            for(int j = 0; j < pdc.labels.length; j++)
            {
                if(i == j)
                {
                    pdc.yOrdinates[i][j] = 1;
                }
                else
                {
                    pdc.yOrdinates[i][j] =  _correlations.get(pdc.labels[i], pdc.labels[j]);
                }
            }
        }
            
        return pdc;
    }

    /**
     * Resets all shared state, so a later getCorrelation recomputes only pairs added after this.
     */
    public void clear()
    {
        _dataPairs.clear();
        _correlations.clear();
        _dataNames.clear();
        
        setModified(false);
    }

    /**
     * Writes one LocationPair per map key, turning "::" into "-", with the pair's DSS pathname so
     * loadDataPairRecordNames can read the record back.
     */
    public void addDataPairRecordNames(Element element)
    {
        Element allPairRecords = new Element("correlationPairedData");
        for (String dataLocationPairId : _dataPairs.keySet())
        {
            Element locationPair = new Element("LocationPair");
            String dataLocationPairForXml = dataLocationPairId.replace(_dataPairs.SEPARATOR_FOR_HASHMAP, _dataPairs.SEPARATOR_FOR_PERSISTENCE);
            Element nameElement = new Element("LocationPairId");
            nameElement.addContent(dataLocationPairForXml);

            locationPair.addContent(nameElement);
            
            String dssPairPath = _dataPairs.get(dataLocationPairId).fullName;
            Element pairDssPath = new Element("DssPath");
            pairDssPath.addContent(dssPairPath);
            locationPair.addContent(pairDssPath);
            
            allPairRecords.addContent(locationPair);
        }
        element.addContent(allPairRecords);
    }
    
    /**
     * Sets the file name on each stored container itself; a failed write is logged and the
     * remaining pairs are still written.
     */
    public void writePairedDataToFile(String dssFileName)
    {
        DssFileManager dssFileManager = DssFileManagerImpl.getDssFileManager();
        for (PairedDataContainer pdc : _dataPairs.values())
        {
            pdc.fileName = dssFileName;
            pdc.storedAsdoubles = true;
            int status = dssFileManager.write(pdc);
            if (status != 0)
            {
                LOGGER.severe("Error writing to DSS with status code " + status + " for record " + pdc.fullName + " in file " + pdc.fileName);
            }
        }
    }

    /**
     * Returns the live map, not a copy, so changes made through it alter the cached correlations.
     */
    public TwoStringHashmap<Double> getCorrelations()
    {
        return _correlations;
    }

    /**
     * Returns an error message, or null on success; loaded values are merged with the existing
     * cache and do not replace it.
     */
    public String loadCorrelationMatrix(String pathname, String dssFileName)
    {
        DSSIdentifier dssId = new DSSIdentifier(dssFileName, pathname);
        PairedDataContainer pdc = DssFileManagerImpl.getDssFileManager().readPairedDataContainer(dssId);
        if(pdc == null)
        {
            return "Unable to load correlation matrix.";
        }
        setMatrixWithPairedData(pdc);
        return null;
    }

    /**
     * Builds the matrix from the cache, so the correlations must already be computed, and stores
     * it under the given pathname in the input's output DSS file.
     */
    public void writeMatrixToDssFile(CorrelationAnalysisInput corrInput, String pathname)
    {
    	PairedDataContainer corrMat = this.getMatrixAsPairedData();
    	corrMat.fileName = corrInput.getOutputDssFileName();
    	corrMat.fullName = pathname;
    	corrMat.storedAsdoubles = true;
    	corrMat.fileName = corrInput.getOutputDssFileName();
    	int status = DssFileManagerImpl.getDssFileManager().write(corrMat);
    	if(status != 0)
    	{
    		LOGGER.severe("Error writing to DSS with status code " + status + " for record " + corrMat.fullName + " in file " + corrMat.fileName);
    	}
    }

    /**
     * Each pair that cannot be read adds one line to the returned message; the other pairs are
     * still loaded.
     */
    public String loadDataPairRecordNames(Element analysisElement, String dssFileName)
    {
        Element allPairRecords = analysisElement.getChild("correlationPairedData");
        if(allPairRecords == null)
        {
            return "Unable to locate paired data for correlations";
        }
        StringBuilder sb = new StringBuilder();
        List<Element> dataPairs = allPairRecords.getChildren("LocationPair");
        for(Element dataPair : dataPairs)
        {
            Element pairIdElement = dataPair.getChild("LocationPairId");
            Element dssPathElement =  dataPair.getChild("DssPath");
            String pairId = pairIdElement.getText();
            pairId = pairId.replace(_dataPairs.SEPARATOR_FOR_PERSISTENCE, _dataPairs.SEPARATOR_FOR_HASHMAP);
            String dssPath = dssPathElement.getText();
            DSSIdentifier dssId = new DSSIdentifier(dssFileName, dssPath);
            PairedDataContainer pdc = DssFileManagerImpl.getDssFileManager().readPairedDataContainer(dssId);
            if(pdc == null || pdc.yOrdinates == null)
            {
                sb.append("Unable to get paired data for " + pairId + ".\n");
            }
            else
            {
                // Only _dataPairs is filled. _dataNames, _correlations and the modified flag are
                // left as they are.
                // The stored labels give the exact names, which may themselves contain "-".
                if(pdc.labels != null && pdc.labels.length == 2)
                {
                    pairId = pdc.labels[0] + _dataPairs.SEPARATOR_FOR_HASHMAP + pdc.labels[1];
                }
                _dataPairs.put(pairId, pdc);
            }
        }
        // An empty message means every pair loaded, so null signals success, as it does in
        // loadCorrelationMatrix.
        String retval = sb.toString();
        if(retval.isEmpty())
        {
            return null;
        }
        return retval;
    }

}
