package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.event.ProjectManagerListener;
import com.rma.model.ManagerProxy;
import com.rma.model.Project;

import hec2.ssp.model.Data;
import hec2.ssp.model.correlation.DataTypeFilterer;
import hec2.ssp.model.datatypes.DataType;

import java.util.List;

import javax.swing.DefaultComboBoxModel;

import rma.swing.RmaJComboBox;

/**
 * Combo box of the study's data sets of the wanted data types. It follows the study: data sets
 * added or deleted appear or go at once. The selection is kept while it is still listed.
 */
public class ManagerListenerFilteredRmaJComboBox extends RmaJComboBox
{
	private static final long serialVersionUID = 1L;

	private final DataTypeFilterer _filterer = new DataTypeFilterer();
	private Project _project;
	private final ProjectManagerListener _managerListener = new ProjectManagerListener()
	{
		@Override
		public void managerAdded(ManagerProxy proxy)
		{
			updateItems();
		}

		@Override
		public void managerDeleted(ManagerProxy proxy)
		{
			updateItems();
		}

		@Override
		public Class getManagerClass()
		{
			return Data.class;
		}
	};

	public ManagerListenerFilteredRmaJComboBox()
	{
		super();
		listenToProject();
	}

	private void listenToProject()
	{
		Project project = Browser.getBrowserFrame() == null ? Project.getCurrentProject()
			: Browser.getBrowserFrame().getCurrentProject();
		if (project != _project)
		{
			if (_project != null)
			{
				_project.removeManagerListener(_managerListener);
			}
			_project = project;
			if (_project != null)
			{
				_project.addManagerListener(_managerListener);
			}
		}
	}

	@Override
	public void addNotify()
	{
		super.addNotify();
		updateItems();
	}

	@Override
	public void removeNotify()
	{
		if (_project != null)
		{
			_project.removeManagerListener(_managerListener);
			_project = null;
		}
		super.removeNotify();
	}

	/**
	 * Lists only the data sets of these types; no types lists none.
	 */
	public void updateDataTypeFilters(DataType[] dataTypes)
	{
		_filterer.clearDesiredDataTypes();
		if (dataTypes != null)
		{
			_filterer.addDesiredDataTypes(dataTypes);
		}
		updateItems();
	}

	/**
	 * Lists the study's data sets that pass the filter, keeping the selection when it still does.
	 */
	public void updateItems()
	{
		listenToProject();
		Object selected = getSelectedItem();
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		if (_project != null)
		{
			List<Data> data = _project.getManagerListForType(Data.class);
			for (Data d : _filterer.filter(data))
			{
				model.addElement(d);
			}
		}
		if (selected != null && model.getIndexOf(selected) >= 0)
		{
			model.setSelectedItem(selected);
		}
		else
		{
			model.setSelectedItem(null);
		}
		setModel(model);
	}
}
