/*
 * Groups radio options and clears every other member whenever one is chosen, setting each member's
 * state from an identity check.
 */
package hec2.ssp.model;

import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

public class RadioButtonObjectManager {

	private PropertyChangeSupport _propertyChangeSupport = new PropertyChangeSupport(this);
	private List<RadioButtonObject> _objects = new ArrayList<RadioButtonObject>();
	
	public RadioButtonObjectManager() {
		
	}
	
	public void addObject(RadioButtonObject object) {
		// Adding the same object twice leaves two entries in the list.
		_objects.add(object);
		object.setManager(this);
		getPropertyChangeSupport().firePropertyChange("objects", null, object);
	}
	
	public List<RadioButtonObject> getObjects() {
		return _objects;
	}
	
	public void setAsSelected(RadioButtonObject myObject) {
		for(RadioButtonObject o : _objects) {
			// Comparison is by reference, so passing an object not in the list deselects every
			// member.
			o.setSelected(myObject == o);
		}
	}
	
	public PropertyChangeSupport getPropertyChangeSupport() {
		return _propertyChangeSupport;
	}
}
