/*
 * Adds name, owning project and output folder name to analysis file outputs.
 */
package hec2.ssp.model;

import com.rma.model.Project;

public interface SSPAnalysis extends AnalysisFileOutputs {

    String getName();

    Project getProject();

	String getOutputDirectoryName();

}
