/*
 * A radio option with a string value that reports value, manager and selected changes to bean
 * listeners. Selecting it hands control to its manager, which deselects the other members, so a
 * manager must be set before setSelected(true).
 */
package hec2.ssp.model;

import java.beans.PropertyChangeSupport;

public class RadioButtonObject {
	private PropertyChangeSupport _propertyChangeSupport = new PropertyChangeSupport(this);
	private RadioButtonObjectManager _manager;
	private String _value;
	private boolean _selected;
	
	public RadioButtonObject(String value) {
		_value = value;
	}
	
	public PropertyChangeSupport getPropertyChangeSupport() {
		return _propertyChangeSupport;
	}

	public String getValue() {
		return _value;
	}

	public void setValue(String value) {
		_value = value;
		_propertyChangeSupport.firePropertyChange("value", null, value);
	}

	public RadioButtonObjectManager getManager() {
		return _manager;
	}

	public void setManager(RadioButtonObjectManager manager) {
		_manager = manager;
		_propertyChangeSupport.firePropertyChange("manager", null, manager);
	}

	public boolean isSelected() {
		return _selected;
	}

	public void setSelected(boolean selected) {
		// This guard ends the recursion when the manager calls back with true on this same object.
		if(_selected != selected) {
			_selected = selected;
			if(selected) {
				_manager.setAsSelected(this);
			}
			_propertyChangeSupport.firePropertyChange("selected", !selected, selected);
		}
	}
}
