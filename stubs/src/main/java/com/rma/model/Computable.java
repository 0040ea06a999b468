/* Stand-in for the outside application framework (com.rma.model), written from the program's calls. */
package com.rma.model;

/**
 * A manager that can be computed; run() computes it.
 */
public interface Computable extends Runnable
{
	/** Runs the compute; true when it succeeded. */
	boolean compute();

	boolean isComputable();

	boolean needToCompute();

	boolean cancelCompute();

	int getModelCount();

	/** Path of the compute log, or null. */
	String getLogFile();

	String getName();

	void addComputeListener(ComputeProgressListener listener);

	void removeComputeProgressListener(ComputeProgressListener listener);
}
