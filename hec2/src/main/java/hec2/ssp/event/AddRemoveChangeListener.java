/*
 * Callback interface that receives each AddRemoveChangeEvent with its type and source.
 */
package hec2.ssp.event;

public interface AddRemoveChangeListener
{
	public void addRemoveChangePerformed(AddRemoveChangeEvent e);
}
