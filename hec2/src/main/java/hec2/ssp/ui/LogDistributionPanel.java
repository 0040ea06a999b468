package hec2.ssp.ui;

import hec2.gfa.model.DistributionType;
import hec2.ssp.model.StatisticsAndLimitsMethod;
import hec2.ssp.util.SSPI18n;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;

import javax.swing.ComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

import rma.swing.RmaImage;
import rma.swing.RmaInsets;
import rma.swing.list.RmaListModel;

/**
    Distribution panel with a combo box of distributions that
    depends on whether log transform is on or off.

*/
public class LogDistributionPanel extends LogTransDistInfoPanel
{
	/**
	 * Fields set in buildControls have no initializers. An initializer would run after the
	 * superclass constructor and overwrite any value assigned before it.
	 */
	private static final long serialVersionUID = -181138257334073578L;

	/** Combobox with distributions listed*/
	private DisableableItemComboBox _distributionCombo;

	private JPanel _skewPanel;

	private RmaListModel _onDistModel;
	private RmaListModel _offDistModel;
	private boolean _logTransformOn;

	/**
	 * Creates a new LogDistributionPanel with the all distributions option off.
	 * @param skewPanel
	 */
	public LogDistributionPanel(JPanel skewPanel)
	{
		// addListeners reads _distributionCombo, which only buildControls assigns, so it must stay
		// after the super call.
		super(false, false);
		_skewPanel = skewPanel;
		addListeners();
	}

	/**
	 * Creates a new LogDistributionPanel.
	 * @param skewPanel
	 * @param useAllDistributions true to list all available distributions, false for the basic set.
	 */
	public LogDistributionPanel(JPanel skewPanel, boolean useAllDistributions)
	{
		super(false, useAllDistributions);
		_skewPanel = skewPanel;
		addListeners();
	}

	protected void buildControls(boolean showDistribution)
	{
		// The showDistribution argument is ignored. The superclass always builds without its own
		// distribution control, because this class adds its label and combo at rows 2 and 3.
		super.buildControls(false);
		JLabel label = SSPI18n.getI18n("AnalyticalSettingsTab.Label.Distribution").createJLabel();

		GridBagConstraints gbc= new GridBagConstraints();
		gbc.gridx=0;
		gbc.gridy=2;
		gbc.weightx=0;
		gbc.weighty=0;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.fill=GridBagConstraints.NONE;
		gbc.insets=RmaInsets.insets(20,5,0,5);
		add(label, gbc);

		_distributionCombo = createDistributionCombobox();
		gbc.gridx=0;
		gbc.gridy=3;
		gbc.weightx=1;
		gbc.weighty=.00001;
		gbc.gridwidth=2;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.insets=RmaInsets.INSETS5505;
		add(_distributionCombo, gbc);

		// Both models are built once and swapped by setLogTransform. Each keeps its own selection
		// while it is not installed.
		_onDistModel = createLogTransOnModel(_usesAllDistributions);
		_offDistModel = createLogTransOffModel(_usesAllDistributions);
	}

	protected DisableableItemComboBox createDistributionCombobox() {
		// The tooltip pairs the selected item with its group header's name.
		DisableableItemComboBox combobox = new DisableableItemComboBox(){
			private static final long serialVersionUID = -553815454271686299L;

			public String getToolTipText(MouseEvent e)
			{
				Object obj = getSelectedItem();
				if (obj instanceof DistTypeToString)
				{
					DistTypeToString node = (DistTypeToString)obj;
					if (node.getParent() == null)
					{
						return node.toString();
					}
					return node.toString() + " ("+node.getParent()+")";
				}
				return super.getToolTipText(e);
			}
		};
		// Wraps the existing renderer so the look-and-feel rendering is kept and only the icon and
		// font change.
		combobox.setRenderer(new NodeComboBoxRenderer(combobox.getRenderer()));
		combobox.setModifiable(true);
		return combobox;
	}

	protected RmaListModel createLogTransOffModel(boolean usesAllDistributions)
	{
		RmaListModel model = new RmaListModel(false)
		{
			private static final long serialVersionUID = 8491128612809899712L;

			// Group headers cannot be selected. Passing one leaves the current selection
			// unchanged, including when it comes from JComboBox.setSelectedIndex.
			public void setSelectedItem(Object anObject)
			{
				if (anObject instanceof DistTypeToString)
				{
					DistTypeToString item = (DistTypeToString)anObject;
					if (item.isLeaf() == false)
						return;
				}
				super.setSelectedItem(anObject);
			}
		};
		// This model is installed when log transform is off (see getDistributionModel).
		model.addElement(new DistTypeToString(DistributionType.NONE, SSPI18n.getI18n("Distribution.On.None").getText()));
		// product moments parent
		DistTypeToString productParent = new DistTypeToString(null, "Product Moments", null);
		model.addElement(productParent);
		model.addElement(new DistTypeToString(DistributionType.NORMAL, SSPI18n.getI18n("Distribution.On.Normal").getText(), productParent));
		model.addElement(new DistTypeToString(DistributionType.PEARSON3, SSPI18n.getI18n("Distribution.On.Pearson3").getText(), productParent));
		if (usesAllDistributions)
		{
			model.addElement(new DistTypeToString(DistributionType.LOGISTIC, SSPI18n.getI18n("Distribution.On.Logistic").getText(), productParent));
			model.addElement(new DistTypeToString(DistributionType.GAMMA, SSPI18n.getI18n("Distribution.On.Gamma").getText(), productParent));
			model.addElement(new DistTypeToString(DistributionType.GUMBEL, SSPI18n.getI18n("Distribution.On.Gumbel").getText(), productParent));
			model.addElement(new DistTypeToString(DistributionType.EXPONENTIAL, SSPI18n.getI18n("Distribution.On.Exponential").getText(), productParent));
			model.addElement(new DistTypeToString(DistributionType.BETA, SSPI18n.getI18n("Distribution.On.Beta").getText(), productParent));
		}
		if (usesAllDistributions)
		{
			// l-moments
			DistTypeToString lParent = new DistTypeToString(null, "L-Moments", null);
			model.addElement(lParent);
			model.addElement(new DistTypeToString(DistributionType.GENERALIZEDEXTREMEVALUE_L, SSPI18n.getI18n("Distribution.On.GeneralizedExtremeValue").getText(), lParent));
			model.addElement(new DistTypeToString(DistributionType.GENERALIZEDPARETO, SSPI18n.getI18n("Distribution.On.GeneralizedPareto").getText(), lParent));
			model.addElement(new DistTypeToString(DistributionType.GENERALIZEDLOGISTIC, SSPI18n.getI18n("Distribution.On.GenerializedLogistic").getText(), lParent));
		}
		return model;
	}


	protected RmaListModel createLogTransOnModel(boolean usesAllDistributions)
	{
		RmaListModel model = new RmaListModel(false){
			private static final long serialVersionUID = 8773906570240444564L;

			public void setSelectedItem(Object anObject)
			{
				if (anObject instanceof DistTypeToString)
				{
					DistTypeToString item = (DistTypeToString)anObject;
					if (item.isLeaf() == false)
						return;
				}
				super.setSelectedItem(anObject);
			}
		};
		// none
		model.addElement(new DistTypeToString(DistributionType.NONE, SSPI18n.getI18n("Distribution.Off.None").getText()));
		// Product Moments parent
		DistTypeToString productParent = new DistTypeToString(null, "Product Moments", null);
		model.addElement(productParent);
		model.addElement(new DistTypeToString(DistributionType.NORMAL, SSPI18n.getI18n("Distribution.Off.LogNormal").getText(), productParent));
		model.addElement(new DistTypeToString(DistributionType.PEARSON3, SSPI18n.getI18n("Distribution.Off.LogPearson3").getText(), productParent));
		if (usesAllDistributions)
		{
			model.addElement(new DistTypeToString(DistributionType.LOGISTIC, SSPI18n.getI18n("Distribution.Off.LogLogistic").getText(), productParent));
		}
		// EMA parent
		DistTypeToString emaParent = new DistTypeToString(null, "EMA", null);
		model.addElement(emaParent);
		// PEARSON317C exists only in the log-on model. Leaving it for the off model forces index 0
		// (NONE).
		model.addElement(new DistTypeToString(DistributionType.PEARSON317C, SSPI18n.getI18n("Distribution.Off.LogPearson317C").getText(), emaParent));
		return model;
	}

	protected void addListeners()
	{
		// With no skew panel, no listener is added and selection changes affect nothing else here.
		if (_skewPanel!=null)
		{
			_distributionCombo.addItemListener(new ItemListener(){
				public void itemStateChanged(ItemEvent e) {
					// The skew panel is enabled for PEARSON3 or PEARSON317C and disabled for every
					// other selection.
					_skewPanel.setEnabled(isSelectedItemEMA());
				}
			});
		}
	}

	/**
	 * Checks if Log Pearson 3 is selected in the Distribution Combo box or if the EMA 17C option is selected.
	 * @return true if either one is selected, false otherwise.
	 */
	private boolean isSelectedItemEMA()
	{
		DistTypeToString item = (DistTypeToString)_distributionCombo.getSelectedItem();
		boolean isEma = isItemEqualToDistributionType(item, DistributionType.PEARSON3)
			|| isSelectedItemEMA17C();
		return isEma;
	}

	/**
	 * Checks if the EMA 17C option in the distribution combo box is selected.
	 * @return true if selected, false otherwise.
	 */
	private boolean isSelectedItemEMA17C()
	{
		DistTypeToString item = (DistTypeToString)_distributionCombo.getSelectedItem();
		return isItemEqualToDistributionType(item, DistributionType.PEARSON317C);
	}

	/**
	 * Enables or disables the selected distriubution combo box item enabled based on
	 * the type input and the passed in boolean. When setting isEnabled to false, the NONE distribution
	 * is selected.
	 * @param type - item in the distribution combo that should be enabled or disabled
	 * @param isEnabled - found item will be enabled.
	 *  */
	public void setEnabledItemForType(DistributionType type, boolean isEnabled)
	{
		// Returns null when the type is not in the installed model.
		DistTypeToString typeToString = getDistTypeFromComboBox(type);
		_distributionCombo.setItemEnabled(typeToString, isEnabled);
		if (!isEnabled)
		{
			// fall back to the NONE distribution
			typeToString = getDistTypeFromComboBox(DistributionType.NONE);
			// Disabling any type moves the selection to NONE, even if a different item was
			// selected.
			_distributionCombo.setSelectedItem(typeToString);
		}
	}

	/**
	 * Finds and returns the DistTypeToString in the distribution combo box that has
	 * the same DistributionType object as the type passed in.
	 * @param type - The type of distribution to search for for the DistTypeToString object in the combo box
	 * @return the DistTypeToString with a matching DistributionType as type.
	 */
	private DistTypeToString getDistTypeFromComboBox(DistributionType type)
	{
		DistTypeToString retVal = null;
		int count = _distributionCombo.getItemCount();
		// There is no early exit, so if several items match, the last one is returned.
		for (int i = 0; i < count; i++)
		{
			DistTypeToString item = (DistTypeToString)_distributionCombo.getItemAt(i);
			if (isItemEqualToDistributionType(item, type))
			{
				retVal = item;
			}
		}
		return retVal;
	}

	/**
	 * Adds the listener to be called when the distribution combo box changes.
	 * @param listener
	 */
	public void addActionListener(ActionListener listener)
	{
		_distributionCombo.addActionListener(listener);
	}

	/**
	 * Sets the model for the distribution panel based on if log transform is on or off.
	 */
	public void setLogTransform(boolean logTransformOn)
	{
		// Stored before the model swap because fillPanel picks its model from this flag.
		_logTransformOn = logTransformOn;
		ComboBoxModel newModel = getDistributionModel(logTransformOn);
		setNewModel(newModel);
		// Catches a carried-over index that lands on EMA 17C. For example, with all distributions,
		// off index 6 (Gumbel) becomes on index 6 (PEARSON317C). EMA 17C is therefore never picked
		// implicitly.
		checkNewModel();
		// Swapping models may change the selection without an item event.
		if (_skewPanel != null)
		{
			_skewPanel.setEnabled(isSelectedItemEMA());
		}
	}

	/**
	 * If the selection in _distributionCombo is EMA - 17C, selects the first item instead.
	 */
	private void checkNewModel()
	{
		if (isSelectedItemEMA17C())
		{
			_distributionCombo.setSelectedIndex(0);
		}
	}

	/**
	 * Installs the new model and keeps the previously selected index, unless the old selection
	 * was EMA - 17C or the index is out of range, in which case the first item is selected.
	 * @param newModel
	 */
	private void setNewModel(ComboBoxModel newModel)
	{
		// The index is kept across models because the leading entries line up: 0 NONE, 2 NORMAL, 3
		// PEARSON3 in both, and 4 LOGISTIC when all distributions are listed.
		int idx = _distributionCombo.getSelectedIndex();
		// No selection (-1) is treated as the first item.
		idx = idx == -1 ? 0 : idx;
		// Read before setModel, since afterwards getSelectedItem reports the new model's
		// selection.
		DistTypeToString oldSelectedItem = (DistTypeToString)_distributionCombo.getSelectedItem();
		_distributionCombo.setModel(newModel);
		if (!isItemEqualToDistributionType(oldSelectedItem, DistributionType.PEARSON317C)
			&& idx < newModel.getSize())
		{
			if (idx < newModel.getSize())
			{
				// If idx points at a header, the model refuses it and the new model's previous
				// selection stays.
				_distributionCombo.setSelectedIndex(idx);
			}
		}
		else
		{
			// set to none
			_distributionCombo.setSelectedIndex(0);
		}
	}

	/**
	 * This method checks to see if the item has the same distribution
	 * as the distribution passed in.
	 * @param item
	 * @param type
	 * @return true if the item has the same distribution as the one passed in, false otherwise.
	 */
	private boolean isItemEqualToDistributionType(DistTypeToString item, DistributionType type)
	{
		boolean isEqual = false;
		if (item != null)
		{
			isEqual = type == item._type;
		}
		return isEqual;
	}

	/**
	 * Gets the distribution model based on the input of log transform.
	 * @param logTransformOn - true if logTransform is on, false otherwise.
	 * @return ComboBoxModel based on logTransformOn.
	 */
	private ComboBoxModel getDistributionModel(boolean logTransformOn)
	{
		// Side effect: this also pushes the flag to the superclass, so every model swap keeps both
		// in step.
		super.setLogTransform(logTransformOn);
		ComboBoxModel newModel;
		if (logTransformOn)
		{
			newModel = _onDistModel;
		}
		else
		{
			newModel = _offDistModel;
		}
		return newModel;
	}

	/**
	 * Gets the value LogTransform is set to, true means log transform is on, false means off.
	 * @return true if log transform is set on, false otherwise.
	 */
	public boolean isUsingLogTransform(){
		return _logTransformOn;
	}

	/**
	 * Returns the localized display name, or null when nothing is selected.
	 */
	public String getDistributionString(){
		DistTypeToString dts = (DistTypeToString)_distributionCombo.getSelectedItem();
		if(dts != null)
			return dts._name;
		return null;
	}

	/**
	 * Will select the distribution type passed in that exists in the current distribution combo box model.
	 * @param dtype
	 */
	public void fillPanel(DistributionType dtype){
		// compare the distribution type to all the items in the model.
		RmaListModel model;
		// Assumes the installed model matches _logTransformOn, i.e. setLogTransform has already
		// run. Otherwise index i may refer to another model.
		if(_logTransformOn){
			model = _onDistModel;
		}
		else{
			model = _offDistModel;
		}
		for (int i = 0; i < model.getSize(); i++)
		{
			DistTypeToString dts = (DistTypeToString)model.get(i);
			// If dtype is not in the model, the selection is left unchanged.
			if(isItemEqualToDistributionType(dts, dtype)){
				_distributionCombo.setSelectedIndex(i);
				return;
			}
		}
	}

	public DistributionType getDistributionType(){
		DistTypeToString dts = (DistTypeToString)_distributionCombo.getSelectedItem();
		if (dts != null)
		{
			return dts._type;
		}
		return null;
	}

	/**
	 * Returns the statistics and limits method for the selected distribution:
	 * EMA 17C when that option is selected, 17B otherwise.
	 * @return the statistics and limits method.
	 */
	public StatisticsAndLimitsMethod getStatsAndLimitsMethod()
	{
		StatisticsAndLimitsMethod retVal;
		// Every other selection, including NONE, maps to 17B.
		if (isSelectedItemEMA17C())
		{
			retVal = StatisticsAndLimitsMethod.EMA_17C_JAVA;
		}
		else
		{
			retVal = StatisticsAndLimitsMethod.METHODS_17B;
		}
		return retVal;
	}

	/**
	 * Enables or disables the distribution combo box based on the input. True will enable the combo box,
	 * false disables.
	 * @param enabled
	 */
	public void setDistributionComboEnabled(boolean enabled)
	{
		_distributionCombo.setEnabled(enabled);
	}

	class NodeComboBoxRenderer 	implements ListCellRenderer {

		// the default renderer
		private ListCellRenderer _defaultRenderer;
		private Icon _folderIcon;
		private ImageIcon _leafIcon;
		private Font _defaultFont;
		private Font _boldFont;

		private NodeComboBoxRenderer(ListCellRenderer defaultRenderer) {
			_defaultRenderer = defaultRenderer;
			// Tree font and open icon make headers look like tree folders.
			_defaultFont = UIManager.getFont("Tree.font");
			_boldFont = new Font(_defaultFont.getName(), Font.BOLD, _defaultFont.getSize());
			_folderIcon = UIManager.getIcon("Tree.openIcon");
			_leafIcon = RmaImage.getImageIcon("hec2/ssp/client/images/empty18.gif");
		}


		public Component getListCellRendererComponent(JList list, Object value, int index, 	boolean isSelected, boolean cellHasFocus) {

			// default rendering
			JLabel renderer = (JLabel) _defaultRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

			// Values that are not DistTypeToString keep the default rendering.
			if (value instanceof DistTypeToString) {
				if (((DistTypeToString)value).isLeaf()) {
					renderer.setIcon(_leafIcon);
					renderer.setFont(_defaultFont);
				}
				else {
					renderer.setIcon(_folderIcon);
					renderer.setFont(_boldFont);
				}
			}

			return renderer;
		}

	}

	/**
	 * Wrapper for the distribution type and string representation. If both type
	 * and parent are null, then this node is a non-selectable group header.
	 */
	class DistTypeToString
	{
		private DistributionType _type;
		private String _name;
		private DistTypeToString _parent;

		/**
		 * Creates a new DistributionTypeToString.
		 * @param type
		 * @param name
		 * @param parent
		 */
		DistTypeToString(DistributionType type, String name, DistTypeToString parent)
		{
			_type = type;
			_name = name;
			_parent = parent;
		}

		/**
		 * Creates a DistTypeToString with a null parent.
		 * @param type
		 * @param name
		 */
		public DistTypeToString(DistributionType type, String name)
		{
			_type = type;
			_name = name;
			_parent = null;
		}

		/**
		 * Returns the parent...may be null.
		 */
		public DistTypeToString getParent()
		{
			return _parent;
		}

		/**
		 * Returns true if either this node's type is NONE or if its parent isn't null.
		 */
		public boolean isLeaf()
		{
			// NONE has no parent but is still selectable. Headers have a null type and null
			// parent, so they are not.
			return (_type == DistributionType.NONE) || (_parent!=null);
		}

		public String toString()
		{
			return _name;
		}

	}

	/**
	 * This method will force the distribution to none and disable the panel
	 */
	public void setNoneAndDisabled(boolean noneAndDisabled)
	{
		// Passing false only re-enables the combo. The selection is not restored.
		if(noneAndDisabled){
			fillPanel(DistributionType.NONE);
		}
		_distributionCombo.setEnabled(!noneAndDisabled);
	}
}
