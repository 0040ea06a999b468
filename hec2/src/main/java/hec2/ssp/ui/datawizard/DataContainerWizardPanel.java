/*
 * Contract for wizard pages that return the DataContainer objects they produce.
 */
package hec2.ssp.ui.datawizard;

import hec.io.DataContainer;

import java.util.List;

public interface DataContainerWizardPanel {
	public List<DataContainer> getDataContainers();
}
