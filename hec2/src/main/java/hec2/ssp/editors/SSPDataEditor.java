package hec2.ssp.editors;

import com.rma.client.Browser;
import com.rma.client.BrowserI18n;
import com.rma.client.MapMouseHandler;
import com.rma.editors.EditorAction;

import hec.appInterface.ToolBarButtonManager;
import hec.lang.NamedType;
import hec.map.LocalPt;
import hec.map.MapGlyph;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.FocusManager;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.jdom.Attribute;
import org.jdom.DataConversionException;
import org.jdom.Element;

import rma.services.tz.TimeZoneComponent;
import rma.services.units.UnitsComponent;
import rma.swing.RmaJDialog;
import rma.swing.RmaJFrame;
import rma.swing.RmaJTable;

/**
 * Base class for dynamically created editor frames.
 */
public abstract class SSPDataEditor extends RmaJFrame
{
	private boolean _modified;
	private String _theTitle;
	private Map<Class<?>,MapMouseHandler> _popupMenuMap = new HashMap<Class<?>,MapMouseHandler>();
	//default actions that classes can make use of
	//to make use of these create an EditorAction passing in an instance of this class
	protected Action _defaultCutAction;
	protected Action _defaultCopyAction;
	protected Action _defaultPasteAction;

	private boolean _saveLayout = true;
	private AbstractAction _whatIsAction;
	private boolean _firstOpening = true;
	private Frame _owner;
	private boolean _cutDeferred;
	private boolean _copyDeferred;
	private boolean _pasteDeferred;

	public SSPDataEditor()
	{
		super();
		_owner = Browser.getBrowserFrame();
		createDefaultActions();
		// A non-null tooltip text registers the root pane with Swing's tooltip manager, so the
		// overridden getToolTipText(MouseEvent) below is consulted.
		getRootPane().setToolTipText("");
	}

	public SSPDataEditor(Frame owner)
	{
		super();
		_owner = owner;
		createDefaultActions();
		getRootPane().setToolTipText("");
	}

	//override to include class name and size in tooltip
	//when ctrl-shift-alt-click on window.
	@Override
	public JRootPane createRootPane()
	{
		return new JRootPane()
		{
			@Override
			public String getToolTipText(MouseEvent e)
			{
				if(e.isShiftDown() && e.isControlDown() && e.isAltDown())
				{
					Dimension d = getSize();
					String cls = SSPDataEditor.this.getClass().getName();
					return "<html>Class=" + cls + "<br>Size=" + d.getWidth() + "," + d.getHeight();
				}else
				{
					// Null means no tooltip appears unless all three modifiers are held.
					return null;
				}
			}
		};
	}


	private void createDefaultActions()
	{
		_defaultCutAction = new EditorAction(BrowserI18n.getI18n("BrowserFrame.CutMenu"), "cut", this);
		_defaultCopyAction = new EditorAction(BrowserI18n.getI18n("BrowserFrame.CopyMenu"), "copy", this);
		_defaultPasteAction = new EditorAction(BrowserI18n.getI18n("BrowserFrame.PasteMenu"),"paste",this);
		_whatIsAction = new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				whatIsAction();
			}
		};
		getRootPane().getActionMap().put("debug", _whatIsAction);//action map used by editor
		// This binding is used only while focus is inside this frame.
		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("F12"),"debug");
	}

	private void whatIsAction()
	{
		//this method lets us find the component the mouse is over
		//works only if the SSPDataEditor is the focused window
		//bound to the F12 keystroke
		PointerInfo pi = MouseInfo.getPointerInfo();
		// MouseInfo returns null when no mouse is present.
		if(pi == null)
		{
			return;
		}
		Point location = pi.getLocation();
		// Converts to frame coordinates, which getDeepestComponentAt expects.
		SwingUtilities.convertPointFromScreen(location,this);

		Component comp = SwingUtilities.getDeepestComponentAt(this,location.x,location.y);
		if(comp == null)
		{
			return;
		}
		System.out.println("findComp:comp is a " +comp.getClass().getName());
	}

	/**
	 * Does this user have the ability to edit the data for this glyph?
	 * @return true always, override for specific classes
	 */
	public boolean hasWriteLock(MapGlyph glyph)
	{
		return true;
	}



	/**
	 * Returns false for a null or empty array, a null point, or a first element whose class chain
	 * has no registered handler. The handler chosen for the first element receives the whole
	 * array.
	 */
	public boolean objectPopupMenu(NamedType[] data, LocalPt pt)
	{
		if(data==null || pt==null)
		{
			return false;
		}

		if(data.length==0)
		{
			return false;
		}

		//Just use first data object to determine which one to show.
		Object popupObj = getMapMouseHandler(data[0].getClass());
		if(!(popupObj instanceof MapMouseHandler))
		{
			return false;
		}
		MapMouseHandler popup = (MapMouseHandler)popupObj;
		return popup.objectPopupMenu(data, pt);
	}

	public boolean objectPopupMenu(NamedType data, LocalPt pt)
	{
		if(data == null || pt == null)
		{
			return false;
		}

		MapMouseHandler popup = getMapMouseHandler(data.getClass());
		if(popup == null)
		{
			return false;
		}

		return popup.objectPopupMenu(data,pt);
	}

	public boolean objectDoubleClick(NamedType data, LocalPt pt)
	{
		if(data==null || pt==null)
		{
			return false;
		}

		MapMouseHandler popup = getMapMouseHandler(data.getClass());
		if(popup == null)
		{
			return false;
		}
		return popup.objectDoubleClick(data,pt);
	}



	public void actionPerformed(ActionEvent e)
	{
		System.out.println("actionPerformed: TODO Implement me");
	}

	public boolean isModified()
	{
		return _modified;
	}

	/**
	 * Keeps the unmarked title in _theTitle so the "*" marker is added or removed rather than
	 * stacked. For example, "Reach" becomes "Reach*" when modified and goes back to "Reach" when
	 * cleared.
	 */
	public void setModified(boolean dirty)
	{
		_modified = dirty;
		if(_modified)
		{
			super.setTitle(_theTitle + "*");
		}else
		{
			super.setTitle(_theTitle);
		}
	}
	
	@Override
	public void setTitle(String title)
	{
		// Stores the base title that setModified decorates. setModified calls super.setTitle
		// directly so it does not overwrite this value.
		_theTitle=title;
		super.setTitle(title);
	}
	
	public ToolBarButtonManager getToolBarButtonManager()
	{
		return null;
	}

	public void addMapMouseHandler(Class<?> dataClass, MapMouseHandler handler)
	{
		_popupMenuMap.put(dataClass,handler);
	}

	/**
	 * Looks up the handler registered for this exact class. If there is none, it walks up the
	 * superclass chain, so a handler registered for a base type also serves its subclasses, and
	 * the nearest registered ancestor wins. Interfaces are never searched. Reaching past Object
	 * ends in a null class and returns null.
	 */
	public MapMouseHandler getMapMouseHandler(Class<?> dataClass)
	{
		if(dataClass==null)
		{
			return null;
		}

		Object popupObj = _popupMenuMap.get(dataClass);
		if(!(popupObj instanceof MapMouseHandler))
		{
			// A null class stops the recursion at the check above.
			dataClass = dataClass.getSuperclass();
			return getMapMouseHandler(dataClass);
		}

		return (MapMouseHandler)popupObj;
	}


	/**
	 * Same as above but objClassName is the name of a Class that will be looked up
	 * on the method's behalf.
	 * @param objClassName Name of the class you are adding a MapMouseHandler for.
	 * @return true if MapMouseHandler added. If the Class can't be found returns false
	 */
	public boolean addMapMouseHandler(String objClassName, MapMouseHandler handler)
	{
		Class<?> c =null;
		try
		{
			// Class.forName loads and initializes the class. Registering for a class that already
			// has a handler replaces that handler.
			c = Class.forName(objClassName);
		}catch(ClassNotFoundException cne)
		{
			System.out.println("addMapMouseHandler:failed to find class " + objClassName+ " Error:" + cne);
			return false;
		}

		addMapMouseHandler(c,handler);

		return true;
	}

	public void removeMapMouseHandler(Class<?> dataClass)
	{
		_popupMenuMap.remove(dataClass);
	}

	/**
	 * Same as above but objClassname is the name of a Class that will be looked up
	 * on the method's behalf.
	 * @param objClassname Name of the class you are removing MapMouseHandler for.
	 * @return true unless the Class can't be found, then returns false
	 */
	public boolean removeMapMouseHandler(String objClassname)
	{
		Class<?> c =null;
		try
		{
			// An unknown class name returns false without logging, unlike the matching add method.
			c = Class.forName(objClassname);
		}catch(ClassNotFoundException cne)
		{
			return false;
		}

		removeMapMouseHandler(c);

		return true;
	}



	public abstract boolean load();

	public abstract void viewReportAction();

	public void pageSetup()
	{
	}

	public void print()
	{
		
	}

	public void cut()
	{
		Component c = FocusManager.getCurrentManager().getFocusOwner();
		if( c==null )
		{
			System.out.println("cut:no focus component");
			return;
		}
		// When the root pane itself holds focus, one more attempt is queued on the event thread.
		// If focus is still on the root pane then, that attempt logs it as an unknown type.
		if(c instanceof javax.swing.JRootPane && !_cutDeferred)
		{
			_cutDeferred = true;
			SwingUtilities.invokeLater(new Runnable(){
				public void run()
				{
					cut();
				}
			});
			return;
		}
		_cutDeferred = false;
		if(c instanceof JTextComponent)
		{
			((JTextComponent)c).cut();
		}else if( c instanceof RmaJTable)
		{
			((RmaJTable)c).cut();
		}else
		{
			System.out.println("cut:unknown component type " + c.getClass());
		}
	}

	public void copy()
	{
		Component c = FocusManager.getCurrentManager().getFocusOwner();
		if(c==null)
		{
			return;
		}
		// Same deferral as in cut, but unsupported components are ignored silently.
		if(c instanceof javax.swing.JRootPane && !_copyDeferred)
		{
			_copyDeferred = true;
			SwingUtilities.invokeLater(new Runnable(){
				public void run()
				{
					copy();
				}
			});
			return;
		}
		_copyDeferred = false;
		if(c instanceof JTextComponent)
		{
			((JTextComponent)c).copy();
		}else if( c instanceof RmaJTable)
		{
			((RmaJTable)c).copy();
		}
	}


	public void paste()
	{
		Component c = FocusManager.getCurrentManager().getFocusOwner();
		if(c==null)
		{
			return;
		}
		if(c instanceof javax.swing.JRootPane && !_pasteDeferred)
		{
			_pasteDeferred = true;
			SwingUtilities.invokeLater(new Runnable(){
				public void run()
				{
					paste();
				}
			});
			return;
		}
		_pasteDeferred = false;
		if(c instanceof JTextComponent)
		{
			((JTextComponent)c).paste();
		}else if( c instanceof RmaJTable)
		{
			((RmaJTable)c).paste();
		}
	}

	public abstract void undo();

	public abstract void redo();

	/**
	 * Make the Editor visible and bring it to the front.
	 */
	public void activate()
	{
		setVisible(true);
		toFront();
	}

	public void setEditable(boolean editable)
	{
	}


	public void saveState(Element node)
	{
		node.setAttribute("class",getClass().getName());
		String title = getTitle();
		if(title != null)
		{
			// Strips every trailing "*" so the modified marker is not saved. For example,
			// "Reach**" is stored as "Reach".
			while(title.endsWith("*"))
			{
				title = title.substring(0,title.length()-1);
			}
			node.setAttribute("title",title);
		}
		node.setAttribute("width",String.valueOf(getWidth()));
		node.setAttribute("height",String.valueOf(getHeight()));
		node.setAttribute("positionX",String.valueOf(getX()));
		node.setAttribute("positionY",String.valueOf(getY()));
		node.setAttribute("selected",String.valueOf(isSelected()));

		//this is a default empty element so Browser knows that
		//child element named "SSPDataEditor" belongs to the SSPDataEditor class.
		Element child = new Element("SSPDataEditor");
		node.addContent(child);

	}

	/**
	 * Override this method to restore all the state save in saveState method, making use of
	 * getChild("SSPDataEditor") input node.
	 */
	public void loadState(Element elem)
	{
		if(elem == null)
		{
			return;
		}

		Attribute atr = elem.getAttribute("title");
		if(atr != null)
		{
			setTitle(atr.getValue());
		}
		atr = elem.getAttribute("width");
		Attribute atr2 = elem.getAttribute("height");
		if(atr != null && atr2 != null)
		{
			try
			{
				setSize(atr.getIntValue(),atr2.getIntValue());
			}catch ( DataConversionException e)
			{
				System.out.println("DataConversionException occurred " + e);
			}
		}else
		{
			// A missing width or height leaves the current size unchanged. A non-integer value is
			// logged and also leaves the size unchanged.
			System.out.println("loadState:no width(" + atr + ")/height("+atr2+") found ");
		}

		atr = elem.getAttribute("positionX");
		atr2 = elem.getAttribute("positionY");
		if(atr != null && atr2 != null)
		{
			int x;
			int y;
			Rectangle bounds = Browser.getBrowserFrame().getDesktop().getBounds();
			try
			{
				// Only the saved top-left corner is tested against the desktop bounds. A corner
				// outside the desktop puts the window at 0,0.
				if( !bounds.contains(atr.getIntValue(),atr2.getIntValue()))
				{
					x = 0;
					y = 0;
				}else
				{
					x = atr.getIntValue();
					y = atr2.getIntValue();
				}
				setLocation(x,y);
			}catch ( DataConversionException e)
			{
				System.out.println("DataConversionException occurred " + e);
			}
		}else
		{
			System.out.println("loadState:no X(" + atr + ")/Y("+atr2+") found ");
		}
	}

	public boolean isSelected()
	{
		// Selected means this frame is the current top window. The value is saved as the
		// "selected" attribute.
		if(this == RmaJFrame.getTopWindow())
		{
			return true;
		}
		return false;
	}

	@Override
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
	}




	/**
	 * Whether the layout of this editor should be saved.
	 */
	public boolean shouldSaveLayout()
	{
	    return _saveLayout;
	}

	public void setShouldSaveLayout(boolean save)
	{
		_saveLayout = save;
	}


	/**
	 * Recursively go through container setting units system on
	 * UnitsComponent's
	 */
	public boolean updateUnitSystem(Container c)
	{
		Component[] comps = null;
		if(c==null)
		{
			return false;
		}
		comps = c.getComponents();
		for(int i=0; i<comps.length ;i++)
		{
			// A UnitsComponent's own children are not visited. False is returned only for a null
			// container, so the recursive check below never stops the walk early.
			if( comps[i] instanceof UnitsComponent)
			{
				((UnitsComponent)comps[i]).setDisplayUnitsSystem(RmaJDialog.getUnitSystem());
			}else if( comps[i] instanceof Container)
			{
				if(updateUnitSystem((Container)comps[i])==false)
				{
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Recursively go through container setting time zone's on
	 * TimeZoneComponent's
	 */
	public boolean updateTimeZone(Container c)
	{
		Component[] comps = null;
		if(c==null)
		{
			return false;
		}
		comps = c.getComponents();
		for(int i=0; i<comps.length ;i++)
		{
			// A TimeZoneComponent's own children are not visited. As with updateUnitSystem, false
			// comes only from a null container.
			if( comps[i] instanceof TimeZoneComponent)
			{
				((TimeZoneComponent)comps[i]).setTimeZone(RmaJDialog.getTimeZone());
			}else if( comps[i] instanceof Container)
			{
				if(updateTimeZone((Container)comps[i])==false)
				{
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Call in constructor of sub classes to set the initial size
	 * and to set the min sizes properly.  if the minWidth and minHeight
	 * are greater than the current screen resolution then this method
	 * adjusts them accordingly. it then sets the sizes and the min sizes accordingly.
	 * @param preferredWidthPercentage a value from 0 to 1 which represents how much of the screen width you would like to use.
	 * @param preferredHeightPercentage  a value from 0 to 1 which represents how much of the screen height you would like to use.
	 * @param minWidth the minimum width of the editor
	 * @param minHeight the minimum height of the editor
	 */
	public void setInitialSize(double preferredWidthPercentage, double preferredHeightPercentage
		,int minWidth,int minHeight)
	{
		// Acts only on the first call that finds a browser frame with a graphics configuration.
		// Later calls do nothing.
		if(_firstOpening && Browser.getBrowserFrame() != null)
		{
			java.awt.GraphicsConfiguration gc = Browser.getBrowserFrame().getGraphicsConfiguration();
			if(gc != null)
			{
				Rectangle bounds = gc.getBounds();
				int xsize = bounds.width;
				int ysize = bounds.height;

				//use this size if min width and height is
				//greater than the screen resolution
				double xPercentage = .9d;
				double yPercentage = .9d;
				// If either minimum is larger than the screen, both the minimum and the initial
				// size become 90% of the screen. For example, on a 1920x1080 screen a 2000x600
				// minimum becomes 1728x972, and the window opens at 1728x972.
				if(minWidth > xsize || minHeight > ysize)
				{
					minWidth = (int)(xsize*xPercentage);
					minHeight = (int)(ysize*yPercentage);
					double x = (xsize-minWidth)/2;
					double y = (ysize-minHeight)/2;
					preferredWidthPercentage = xPercentage;
					preferredHeightPercentage = yPercentage;
				}

				// The percentages are fractions of the screen. For example, 0.5 on 1920x1080 gives
				// 960x540.
				setSize((int)(xsize*preferredWidthPercentage),(int)(ysize*preferredHeightPercentage));
				setMinimumSize(new Dimension(minWidth,minHeight));
				//a little trick to get min size to stick
				setDefaultSize(minWidth,minHeight);
				_firstOpening = false;
			}
		}
	}
}
