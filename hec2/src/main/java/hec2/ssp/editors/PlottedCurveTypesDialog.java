package hec2.ssp.editors;

import com.rma.swing.tree.DefaultCheckBoxNode;

import hec2.ssp.model.PlottedCurveTypes;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.tree.CheckBoxTreeRenderer;
import rma.swing.tree.NodeSelectionListener;

/**
 * Dialog that lists every PlottedCurveTypes value as a check box in a tree. Callers check
 * wasCanceled and then read getSelectedPlotTypes, which reads the tree directly.
 */
public class PlottedCurveTypesDialog  extends RmaJDialog
{
	private DefaultMutableTreeNode _root;
	private DefaultTreeModel _treeModel;
	private CheckBoxTree _tree;
	private ButtonCmdPanel _cmdPanel;
	/**
	 * True until OK is pressed, so closing the window counts as Cancel. Cancel sets it to true.
	 */
	private boolean _canceled = true;
	
	/**
	 * constructor
	 * @param owner parent frame
	 * @param modal modal flag
	 */
	public PlottedCurveTypesDialog(JFrame owner, boolean modal) 
	{
		// The tree is filled before pack so the packed size includes the nodes.
		super(owner, modal);
		buildControls();
		addListeners();
		fillForm();
		pack();
		setLocationRelativeTo(getParent());
	}

	/**
	 * build the dialog controls
	 */
	protected void buildControls() 
	{
		getContentPane().setLayout(new GridBagLayout());
		setTitle("Plotted Curve Types");

        // create the root node for the tree
		_root = new DefaultMutableTreeNode("root");
        _treeModel = new DefaultTreeModel(_root);
		
		// The viewport is always eight rows tall, whatever the number of curve types; more rows
		// scroll. The width is the default plus 50 pixels.
		_tree = new CheckBoxTree(_treeModel)
		{
            // Defining the preferred viewport size:
            @Override
			public Dimension getPreferredScrollableViewportSize()
            {
                Dimension d = super.getPreferredScrollableViewportSize();
                d.height = getRowHeight() * 8;
                d.width += 50;
                return d;
            }
		};
		
		// set up the tree
		_tree.addMouseListener(new NodeSelectionListener(_tree));
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = 0;
		gbc.weightx = 1; gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(new JScrollPane(_tree), gbc);
		
		// button style 12
		_cmdPanel = new ButtonCmdPanel(12);
		gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = 10;
		gbc.weightx = 1; gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_cmdPanel, gbc);

	}

	protected void addListeners() 
	{
		_cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			@Override
			public void buttonCmdActionPerformed(java.awt.event.ActionEvent e)
			{
				switch(e.getID())
				{
					// cancel button
					case 4:
						_canceled = true;
						setVisible(false);
						break;
					// OK button
					case 8:
						_canceled = false;
						saveForm();
						setVisible(false);
						break;
				}
			}
		});
	}

	/**
     * save the form contents
     */
    protected void saveForm()
    {
		System.out.println("PlottedCurveTypesDialog.saveForm TODO implement me");
    }

	/**
	 * fill the form
	 */
	@SuppressWarnings("unchecked")
	private void fillForm() 
	{
		// get the input enum types
		PlottedCurveTypes [] pctypes = PlottedCurveTypes.values();
		
		// create a node for each curve type, all unchecked by default
		for( int i=0; i < pctypes.length; i++ )
		{
			// The node's user object is the enum constant itself. getCheckedPlotTypes casts it
			// back, and fillForm(PlottedCurveTypes[]) compares it by identity.
			DefaultCheckBoxNode node = new DefaultCheckBoxNode(pctypes[i], _tree);
			node.setSelected(false);
			_root.add(node);
		}
        // Nodes were added directly to _root, bypassing the model's events, so the tree must be
        // told its structure changed.
        _treeModel.nodeStructureChanged(_root);
	}

	/**
	 * the inner class is the derivation of the JTree in a scroll pane
	 */
    protected class CheckBoxTree extends JTree 
    {
        /**
         * Instantiate the tree with the specified data model.
         * An instance of CheckBoxTreeRenderer is set as the CellRenderer
         *
         * @param model the TreeModel that has been initialized
         */
        @SuppressWarnings({ "static-access", "unchecked", "rawtypes" })
		public CheckBoxTree(TreeModel model) 
        {
            super(model);
            // The root is hidden so only the curve-type nodes show.
            setRootVisible(false);
            setCellRenderer(new CheckBoxTreeRenderer());
            // A look and feel with variable row heights gives 0 here, so the rows start from a
            // check box's height.
            int i = Math.max(getRowHeight(), new javax.swing.JCheckBox().getPreferredSize().height);
            setRowHeight(i + 3);
        }
        
        /**
         * get the check boxes
         * @return the checked plotted curve types
         */
        @SuppressWarnings("unchecked")
		public List<PlottedCurveTypes> getCheckedPlotTypes()
        {
        	// Results follow the enum declaration order, because fillForm adds nodes in values()
        	// order.
        	int cnt = _root.getChildCount();
        	List<PlottedCurveTypes> checkedTypes = new ArrayList<PlottedCurveTypes>();
        	for( int i=0; i < cnt; i++ )
        	{
        		DefaultCheckBoxNode child = (DefaultCheckBoxNode)_root.getChildAt(i);
        		if( child.isSelected() )
        		{
        			checkedTypes.add((PlottedCurveTypes)child.getUserObject());
        		}
        	}
        	return checkedTypes;
        } 
    }

	/**
	 * @return if the dialog was cancelled
	 */
	public boolean wasCanceled() 
	{
		return _canceled;
	}

	/**
	 * @return the selected plot types for the dialog
	 */
	public PlottedCurveTypes [] getSelectedPlotTypes() 
	{
		// Returns an empty array when nothing is checked, never null.
		List<PlottedCurveTypes> checkedTypes = _tree.getCheckedPlotTypes();
		PlottedCurveTypes[] selectedTypes = new PlottedCurveTypes[checkedTypes.size()];
		checkedTypes.toArray(selectedTypes);
		return selectedTypes;
	}

	/**
	 * @param lastCurveSelection checked types
	 */
	public void fillForm(PlottedCurveTypes[] lastCurveSelection) 
	{
    	// Only sets checks and never clears them. Types missing from the array keep their current
    	// state, and duplicates are harmless. A null array throws NullPointerException.
    	int childCnt = _root.getChildCount();
    	for( int i=0; i < lastCurveSelection.length; i++ )
    	{
    		for( int c=0; c < childCnt; c++ )
        	{
        		DefaultCheckBoxNode child = (DefaultCheckBoxNode)_root.getChildAt(c);
        		if( child.getUserObject() == lastCurveSelection[i] )
        		{
        			child.setSelected(true);
        		}
        	}
    	}
	}


}
