/*
 * Holds the outcome of a comparison as an error message and a list of DataSetResults, both fixed
 * at construction; the list is kept as passed, without a copy.
 */
package hec2.ssp.computetest;

import hec.hecmath.DataSetResults;

import java.util.List;

public class ComparisonResults
{
    private final String           _errorMessage;
    private final List<DataSetResults> _results;

    public ComparisonResults( String errorMessage, List<DataSetResults> results )
    {
        _errorMessage = errorMessage;
        _results = results;
    }

    public String getErrorMessage()
    {
        return _errorMessage;
    }

    public List<DataSetResults> getResults()
    {
        return _results;
    }
}
