package hec2.gfa.model;

/**
 * The input of a general frequency analysis. Everything it holds is in FrequencyAnalysisInput.
 */
public class GeneralFrequencyAnalysisInput extends FrequencyAnalysisInput
{
}
