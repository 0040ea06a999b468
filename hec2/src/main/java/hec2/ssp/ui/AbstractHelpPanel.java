/*
 * Base editor panel with four jobs. It shows the panel's class name as a tooltip while Alt, Ctrl
 * and Shift are held. It passes modified-state changes to one registered listener. It builds
 * unique data names from DSS pathname parts. It walks up the component tree to find an enclosing
 * DataImporter or JFrame.
 */
package hec2.ssp.ui;

import com.rma.event.ModifiableListener;
import com.rma.model.Project;

import hec.gui.AbstractEditorPanel;
import hec.heclib.dss.DSSPathname;

import hec2.ssp.model.Data;
import hec2.ssp.model.DataImporter;

import java.awt.Component;
import java.awt.LayoutManager;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;

import rma.swing.event.ReflectMultiListener;

public abstract class AbstractHelpPanel extends AbstractEditorPanel
{
    protected JButton _helpButton;
    protected ReflectMultiListener _listener = new ReflectMultiListener();
    /**
     * Holds only one listener; each call to addModifiedListener replaces the one before.
     */
    private ModifiableListener _modifiableListener;

    //---------------------------------------------------------------------------------
    // Constructor
    //---------------------------------------------------------------------------------
    protected AbstractHelpPanel(LayoutManager lm) 
    {
        super(lm);
        // A non-null tooltip registers the panel with Swing's tooltip manager, so
        // getToolTipText(MouseEvent) gets called.
        setToolTipText(" ");
    }
    
    protected void createHelpPanel(int gridy, int gridwidth)
    {
    }
   
	//---------------------------------------------------------------------------------
	// getToolTipText
	//---------------------------------------------------------------------------------
	public String getToolTipText(MouseEvent e)
	{
		String classOf = null;
		// Returns null, which means no tooltip, unless Alt, Ctrl and Shift are all held.
		if (e.isAltDown() && e.isControlDown() && e.isShiftDown())
		{
			classOf = this.getClass().getName();
			return "<html>Panel Class:" + classOf;
		}
		return null;
	}

	
	//---------------------------------------------------------------------------------
	// setModified
	//---------------------------------------------------------------------------------    
    public void setModified(boolean modified)
    {
        super.setModified(modified);
        if (_modifiableListener != null)
        {
            // The listener gets isModified() read after the superclass call, not the argument as
            // passed.
            _modifiableListener.modifiedStateChanged(this, isModified());
        }
    }
    
    public void addModifiedListener(ModifiableListener modifiableListener)
    {
        _modifiableListener = modifiableListener;
    }
	
	/**
	 * @return A String identifying the help ID for this component.
	 */
	protected abstract String getHelpIDString();
	
    /**
     * The base name is the importer's selected name, or the A part if there is none; the B and C
     * parts are then joined with hyphens. For example, an empty A part with B "X" and C "FLOW"
     * gives "X-FLOW". If the project already has a Data manager by that name, the method tries
     * "X-FLOW2", then "X-FLOW3", and so on.
     */
    protected String getNameFromPath(DSSPathname pathname, Project proj)
	{
    	DataImporter tp = getDataImporterParent();
    	String name = null;
    	if(tp != null)
    		name = tp.getSelectedName();
    	if(name == null || name.length() == 0)
    	{
    		name = "";
	    	String part = pathname.aPart();
	    	if(part.length() > 0)
	    		name = part;		    	
    	}   		
    	String part = pathname.bPart();
    	if(part.length() > 0)
    	{
    		if(name.length() > 0)
    			name = name.concat("-");
    		name = name.concat(part);
    	}
    	part = pathname.cPart();
    	if(part.length() > 0)
    	{
    		if(name.length() > 0)
    			name = name.concat("-");
    		name = name.concat(part);
    	}
    	String tmpName = name;
    	int idx = 2;
    	while ( proj.getManager(tmpName,Data.class) != null)
    	{
    		tmpName = name + idx++;
    	}
    	name = tmpName;    		   		
    	return name;
	}
	
	public void tabOpening()
	{
		
	}
	
	protected DataImporter getDataImporterParent()
	{
		// Starts at the direct parent and returns the nearest match going up, or null at the top
		// of the tree.
		java.awt.Component c = getParent();
		while (c != null)
		{
			if (c instanceof DataImporter)
				return (DataImporter)c;
			c = c.getParent();
		}
		return null;
	}

    protected JFrame getFrameParent()
    {
        java.awt.Component c = getParent();
        while (c != null)
        {
            if (c instanceof JFrame)
                return (JFrame)c;
            c = c.getParent();
        }
        return null;
    }
	
			
	protected void setCheckBoxState(JCheckBox checkBox, boolean value)
	{
		// Clicks only when the state differs, so the box's listeners fire as they would on a user
		// click; passing the current value fires nothing.
		if(checkBox.isSelected() == value)
			return;
		checkBox.doClick(0);
	}
    
}
