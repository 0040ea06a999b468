/*
 * Builds a dialog for editing one named object, with a name and description panel at the top, a
 * hidden red warning label, a container for editor panels in the middle and a button command panel
 * at the bottom. The first added panel sits directly in the container; adding a second moves every
 * panel into a tabbed pane. fillForm loads the object into the name panel and each panel, and
 * subscribes to it for name and description changes. saveForm writes the name and description
 * back, renaming a manager's file when the name changes, then asks each panel to save. The
 * modified flag drives the Apply button, and closing by Cancel or by the window goes through
 * windowClosing, which can prompt to save and can veto the close.
 */
package hec2.ssp.editors;

import com.rma.commands.RenameManagerCmd;
import com.rma.io.RmaFile;
import com.rma.model.Manager;

import hec.gui.NameDescriptionPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.OverlayLayout;
import javax.swing.WindowConstants;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.FormManagementListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJTabbedPane;
import rma.util.RMAIO;
import rma.util.RMAUtil;

/**
 * This edtior has panel that has name and description fields
 * at the top a container to hold the give panels at the middle
 * and the button command panel at the bottom.
 */
public class SSPPanelEditor extends SSPDataEditor implements Observer
{
  /**
   * Built with the flags from getNameDescriptionFlags; on save, its name and description are the
   * values written back to the object.
   */
  protected NameDescriptionPanel _nameDescPanel;

  /**
   * Uses an OverlayLayout and holds either the single first panel or the tabbed pane that replaces
   * it.
   */
  protected JPanel _panelContainer;
  protected ButtonCmdPanel cmdPanel;
  /**
   * Stays null until a second panel is added, so code that reads it must allow for a single-panel
   * editor.
   */
  protected RmaJTabbedPane tabPane;

  /**
   * Set to true by windowClosing when the editor closes without saving, and cleared again by
   * applyButtonAction.
   */
  protected boolean _canceled = false;
  /**
   * Every added panel in the order it was added; fill, save and enable all iterate this list
   * rather than the tab pane.
   */
  protected Vector _panelList = new Vector();

  private JPanel _bottomPanel;
  /**
   * The object shown by the last fillForm; saveForm() saves into it, and update only reacts to
   * events from it.
   */
  private hec.lang.NamedType _selectedObj;
  /**
   * While true, setModified returns at once, so neither the base flag nor the Apply button
   * changes.
   */
  private boolean _ignoreModifiedEvents;

  private Frame _parent;

  /**
   * Warning label for top of the form.
   */
   protected JLabel _warningLabel;
   private hec2.ssp.model.MessageBuilder _warningMessage;

  public SSPPanelEditor(Frame parent)
  {
    // 14 = OK | CANCEL | APPLY buttons
    this(14, parent);
  }
  public SSPPanelEditor(int cmdPanelButtons)
  {
    this(cmdPanelButtons, null);
  }
  public SSPPanelEditor(int cmdPanelButtons, Frame parent)
  {
    super(parent);

    _parent = parent;
    // Must run before addEditorListeners, because the listener is attached to cmdPanel, which only
    // exists once buildControls has run.
    buildControls(cmdPanelButtons);
    addEditorListeners();
    // With DO_NOTHING_ON_CLOSE the window only hides through the window listener, which lets
    // windowClosing veto the close.
    this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
  }

  /**
   * Content pane rows are 0 for the name panel, 1 for the warning label, 2 for the panel container
   * and 10 for the bottom panel; only row 2 has vertical weight, so it takes all extra height.
   */
  private void buildControls(int cmdPanelButtons)
  {
    getContentPane().setLayout(new GridBagLayout());
    setSize(800, 600);
    // getNameDescriptionFlags and createButtonCmdPanel are overridable but called from the
    // constructor, so an override runs before its own subclass's field initializers.
    _nameDescPanel = new NameDescriptionPanel(getNameDescriptionFlags());
  	GridBagConstraints gbc= new GridBagConstraints();
		gbc.gridx= 0;
		gbc.gridy= 0;
		gbc.weightx= 1.0;
		gbc.weighty= 0.0;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.insets=RmaInsets.INSETS5505;
    getContentPane().add(_nameDescPanel,gbc);

    // add warning label
     _warningLabel = new JLabel( "warning");
       _warningLabel.setForeground(Color.red );
       // Hidden until setWarningLabel or setWarningLabelEnabled shows it.
       _warningLabel.setVisible(false);
        gbc= new GridBagConstraints();
        gbc.gridx= 0;
        gbc.gridy= 1;
        gbc.anchor=GridBagConstraints.NORTHWEST;
        gbc.fill=GridBagConstraints.HORIZONTAL;
        gbc.insets=RmaInsets.insets(1, 5, 0, 1);
        gbc.weightx= 0.0;
        gbc.weighty= 0.0;
     getContentPane().add(_warningLabel,  gbc);

    _panelContainer = new JPanel();
    // OverlayLayout stacks its children on top of each other at full size.
    OverlayLayout overlayLayout = new OverlayLayout(_panelContainer);
    _panelContainer.setLayout(overlayLayout);
    gbc= new GridBagConstraints();
		gbc.gridx= 0;
		gbc.gridy= 2;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.fill=GridBagConstraints.BOTH;
		gbc.insets=RmaInsets.insets(5, 5, 0, 5);
		gbc.weightx= 2.0;
		gbc.weighty= 2.0;
    getContentPane().add(_panelContainer, gbc);

		_bottomPanel= new JPanel(new GridBagLayout());
    gbc= new GridBagConstraints();
		gbc.gridx= 0;
		gbc.gridy= 10;
		gbc.anchor=GridBagConstraints.SOUTHWEST;
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.insets=RmaInsets.insets(0, 0, 0, 0);
		gbc.weightx= 1.0;
		gbc.weighty= 0.0;
    getContentPane().add(_bottomPanel, gbc);

    // Passed the same bit mask the constructor received, for example 14 = 8 (OK) + 4 (Cancel) + 2
    // (Apply).
    cmdPanel = createButtonCmdPanel(cmdPanelButtons);

    gbc= new GridBagConstraints();
		gbc.gridx= 1;
		gbc.gridy= 0;
		gbc.anchor=GridBagConstraints.SOUTHEAST;
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.insets=RmaInsets.insets(5, 5, 5, 5);
		gbc.weightx= 1.0;
		gbc.weighty= 0.0;
		// The command panel lives inside _bottomPanel, which subclasses can reach through
		// getBottomPanel.
		_bottomPanel.add(cmdPanel, gbc);
		
  }

  private void addEditorListeners()
  {
    cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
    {
      public void buttonCmdActionPerformed(ActionEvent e)
      {
        // The event ID is the button's bit: 2 apply, 4 cancel, 8 ok and 256 close; any other ID is
        // ignored.
        switch(e.getID())
        {
          case 2: // apply
          {
            applyButtonAction();
          } break;
          case 4: // cancel
          {
            cancelButtonAction();
          } break;
          case 8: // ok
          {
            okButtonAction();
          } break;
          case 256: // close
          {
            // Close hides the dialog directly, without the unsaved-changes prompt that Cancel and
            // the window close go through.
            setVisible(false);
          } break;
        }
      }
    });

    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        // windowClosing returns false when the user cancels the prompt or the save fails, and the
        // window then stays open.
        if (SSPPanelEditor.this.windowClosing())
        {
          setVisible(false);
        }
      }
    });
  }

  /**
   * Returns flags used for construction of the name/description panel.  This
   * controls whether or not the name or description fields are all disabled.
   * Specifying the folder type will also allow a combo box containing valid
   * folder types for the object being edited.
   * The default implementation only sets the name field and enables it.
   */
  protected long getNameDescriptionFlags()
  {
    return 1L;
  }

  /**
   * Subclasses can override this to supply a different command panel for the same button mask.
   */
  protected ButtonCmdPanel createButtonCmdPanel(int cmdPanelButtons)
  {
    return new ButtonCmdPanel(cmdPanelButtons);
  }

  /** Clicked Ok Button */
  public void okButtonAction()
  {
    // Only if it's ok to apply, hide the panel
    if(!applyButtonAction())
    {
      // A failed apply, such as a missing name or a panel whose save returns false, leaves the
      // dialog open.
      return;
    }
    setVisible(false);
  }

  /** Clicked Apply Button
  * @return true if Form succesfully saved, false otherwise.
  */
  public boolean applyButtonAction()
  {
    // The flag is cleared before saving, so isCanceled reports false after an apply even if the
    // save fails.
    _canceled = false;
    return saveForm();
  }

  /** Clicked cancel button */
  public void cancelButtonAction()
  {
    // Shares the window-close path, so unsaved changes trigger the same Yes/No/Cancel prompt.
    if (windowClosing())
    {
      setVisible(false);
    }
  }

  /** Returns true if cancel was the last action */
  public boolean isCanceled()
  {
    return _canceled;
  }

  // ---------------------------------------------------------------------------
  // Dialog methods
  // ---------------------------------------------------------------------------
  public void addPanel(hec.gui.AbstractEditorPanel panel)
  {
  	// A null panel is ignored and is not recorded in _panelList.
  	if (panel == null)
  		return;

    if (_panelContainer.getComponentCount() == 0)
    {
      // The first panel goes straight into the container, without a tab.
      _panelContainer.add(panel);
    }
    else
    {
			// If another panel has been added then we have two panels and should use
			// Tabbed Pane
      if (tabPane == null)
      {
        tabPane = createTabbedPane();
        // Adding each earlier panel to the tab pane removes it from _panelContainer, because a
        // Swing component has only one parent, which leaves the tab pane as the container's only
        // child.
        addTabbedPane(tabPane);

        for (int i = 0; i < _panelList.size(); i++)
        {
          hec.gui.AbstractEditorPanel tPanel = (hec.gui.AbstractEditorPanel)_panelList.elementAt(i);

          tabPane.add(tPanel, tPanel.getTabname());

          // Help panels report modifications to an AnalysisTabbedPane, so the tab pane can track
          // and later clear their modified state.
          if(tPanel instanceof hec2.ssp.ui.AbstractHelpPanel && tabPane instanceof hec2.ssp.ui.AnalysisTabbedPane )
            ((hec2.ssp.ui.AbstractHelpPanel)tPanel).addModifiedListener((hec2.ssp.ui.AnalysisTabbedPane)tabPane);
        }
      }

      tabPane.add(panel, panel.getTabname());
      
      if(panel instanceof hec2.ssp.ui.AbstractHelpPanel && tabPane instanceof hec2.ssp.ui.AnalysisTabbedPane )
        ((hec2.ssp.ui.AbstractHelpPanel)panel).addModifiedListener((hec2.ssp.ui.AnalysisTabbedPane)tabPane);
    }

    // Appended only after the tab handling, so the loop above covers just the earlier panels and
    // the new panel is not added to the tab pane twice.
    _panelList.add(panel);
  }
  
  public void setTabEnabled(Component panel, boolean enabled){
    if(tabPane != null){
      // indexOfComponent returns -1 for a component that is not a tab, so the call does nothing
      // then, and also when there is no tab pane.
      int tabIndex = tabPane.indexOfComponent(panel);
      if(tabIndex > -1){
        tabPane.setEnabledAt(tabIndex, enabled);
      }
    }
  }

  protected void addTabbedPane(RmaJTabbedPane tabPane)
  {
    _panelContainer.add(tabPane);
  }

  protected RmaJTabbedPane createTabbedPane()
  {
  	// Also assigns the tabPane field, so an override must return a pane that addPanel can store in
  	// tabPane.
  	tabPane= new hec2.ssp.ui.AnalysisTabbedPane();
    return tabPane;
  }

  protected boolean isNameEntered()
  {
    String name = _nameDescPanel.getName();
    return ((name != null) && (!name.isEmpty()));
  }

  public void fillForm()
  {
    fillForm(null);
  }
  /** Fill in form.  Clears out form if dobj is null.
   * @param dobj - object to fill in, or null.
   */
  public void fillForm(hec.lang.NamedType dobj)
  {
    // Clearing first means a null object leaves every FormManagementListener in the dialog reset
    // and the name panel not reloaded here.
    clearForm();

    int count = _panelList.size();
    _selectedObj = dobj;

    if (dobj != null)
    {
      _nameDescPanel.setName(dobj.getName());
      _nameDescPanel.setDescription(dobj.getDescription());
      // Observable ignores a repeat registration of the same observer, so refilling the same
      // object does not add this editor twice.
      dobj.addObserver(this);
    }

    for (int i = 0; i < count; i++)
    {
      Object obj = _panelList.elementAt(i);
      if (obj instanceof hec.gui.AbstractEditorPanel)
      {
        // A panel that throws is logged and skipped, and the remaining panels are still filled.
        try
        {
          ((hec.gui.AbstractEditorPanel)obj).fillPanel(dobj);
        }
          catch (Exception e)
        {
          System.out.println("fillForm:Exception filling panel " + ((hec.gui.AbstractEditorPanel) obj).getTabname() + " Error:" + e);
          e.printStackTrace();
        }
      }
    }

    // Resets the modified state after filling, so values loaded into the controls do not count as
    // user edits.
    setModified(false);
  }

  public boolean saveForm()
  {
  	// Only a successful save clears the per-tab modified markers on the AnalysisTabbedPane.
  	boolean retval = saveForm(_selectedObj);
  	if(retval) {
    	Component[] components = _panelContainer.getComponents();
       for (Component component : components) {
       	if (component instanceof hec2.ssp.ui.AnalysisTabbedPane) {
       		((hec2.ssp.ui.AnalysisTabbedPane)component).unmodifyAll();
       	}
      }
    }
    return retval;
  }

  public boolean saveForm(hec.lang.NamedType dobj)
  {
    int count = _panelList.size();
    String newName = _nameDescPanel.getName();
    // oldName is null only when no object is selected, and the rename branch below never reads it
    // in that case.
    String oldName = (_selectedObj != null) ? _selectedObj.getName() : null;
    // dobj may be null. Its name is set before any check, even if the save later fails.
    if (dobj != null)
    {
      // The name is set before the empty-name check and before any panel save, so it stays changed
      // even if the save fails.
      dobj.setName(newName);
    }

    if (_selectedObj != null)
    {
      if (!oldName.equals(newName))
      {
        if (_selectedObj instanceof Manager)
        {
          Manager mgr = (Manager)_selectedObj;
          RmaFile file = mgr.getFile();

          if (file != null)
          {
            // The new path is the old file's directory, then the separator, then the name
            // converted by userNameToFileName, then the old file's extension appended directly.
            String parent = file.getParent();
            String ext = RMAIO.getFileExtension(file.getAbsolutePath());
            String fileName = RMAIO.userNameToFileName(newName);
            String newFile = parent+RmaFile.separator+fileName+ext;
            // The rename goes to RenameManagerCmd, which receives the new name, the description
            // and the new file path.
            new RenameManagerCmd((Manager)_selectedObj, newName, _nameDescPanel.getDescription(), newFile);
          }
        }
      }

      // The description is written only when it differs from the object's current one.
      if (!_nameDescPanel.getDescription().equals(_selectedObj.getDescription()))
      {
        _selectedObj.setDescription(_nameDescPanel.getDescription());
      }
    }
    else if (newName.length() == 0)
    {
      String msg = com.rma.client.BrowserI18n.getI18n("MissingName.Message").getText();
      String title = com.rma.client.BrowserI18n.getI18n("MissingName.Message.Title").getText();
      JOptionPane.showMessageDialog(this, msg, title, JOptionPane.ERROR_MESSAGE);
      return false;
    }

    // Every panel is asked to save even after one fails; the result is false if any panel returns
    // false, and the modified state is then left set.
    boolean saveSuccessful = true;
    for (int i = 0; i < count; i++)
    {
      Object obj = _panelList.elementAt(i);
      if (obj instanceof hec.gui.AbstractEditorPanel)
      {
        if(!((hec.gui.AbstractEditorPanel)obj).savePanel(dobj))
          saveSuccessful = false;
      }
    }

    if (saveSuccessful)
    {
      setModified(false);
      return true;
    }
    return false;
  }

  /**
   * With a tab pane it enables each tab component; otherwise it enables each panel in _panelList.
   */
  protected void setEditorEnabled(boolean enable)
  {
    if( getTabbedPane() != null )
    {
      getTabbedPane().setEnabled(enable);


      for( int i = 0; i < getTabbedPane().getComponentCount(); i++ )
      {
        Component comp = getTabbedPane().getComponentAt(i);

        if( comp != null )
        {
          comp.setEnabled(enable);
        }
      }
    }
    else
    {
      for (int i = 0; i < _panelList.size(); i++)
      {
        ((Component)_panelList.elementAt(i)).setEnabled(enable);
      }
    }
      
		// Visibility is the inverse of enable, so disabling the editor shows the warning label.
		setWarningLabelEnabled( ! enable );
  }

 public RmaJTabbedPane getTabbedPane()
  {
    return tabPane;
  }

  /**
   * Returns null with no panels, the only panel when there is one, and otherwise the selected tab.
   */
  public hec.gui.AbstractEditorPanel getCurrentPanel()
  {
    if (_panelList.size() < 1)
    {
      return null;
    }
    if (_panelList.size() == 1)
    {
      return (hec.gui.AbstractEditorPanel)_panelList.get(0);
    }
    if (tabPane != null)
    {
      return (hec.gui.AbstractEditorPanel)tabPane.getSelectedComponent();
    }
    return null;
  }

  protected boolean windowClosing()
  {
    // Returns true to allow the close; the prompt appears only when the editor is both modified
    // and visible.
    if (isModified() && isVisible())
    {
      JScrollPane sp = com.rma.client.Browser.getBrowserFrame().getDesktopScrollPane();
      java.awt.Rectangle bounds = getBounds();
      int centerX = (int)bounds.getCenterX();
      int centerY = (int)bounds.getCenterY();
      // Scrolls the browser desktop so that a 20x20 square at the editor's center is in view. For
      // example, bounds (100, 50, 800, 600) give a center of (500, 350) and the rectangle (490,
      // 340, 20, 20).
      java.awt.Rectangle rect = new java.awt.Rectangle(centerX-10, centerY-10, 20, 20);
      sp.getViewport().scrollRectToVisible(rect);

      int opt = JOptionPane.showConfirmDialog(this, "Data has changed. Save Changes?", "Confirm Changes",JOptionPane.YES_NO_CANCEL_OPTION);

      if (JOptionPane.YES_OPTION == opt)
      {
        // The close is vetoed when saveForm fails.
        if (!saveForm())
        {
          return false;
        }
      }
      else if (JOptionPane.NO_OPTION == opt)
      {
        // "No" discards the changes, marks the editor canceled and lets the close go ahead.
        _canceled = true;
      }
      else
      {      	
        // Covers both the Cancel button and dismissing the prompt, and keeps the dialog open.
        return false;  // Cancel
      }
    }
    else
    {
      // An unmodified or hidden editor always closes and counts as canceled.
      _canceled = true;
    }

    return true;
  }

  /**
   * Returns false when windowClosing vetoes the close, and then leaves the dialog visible.
   */
  public boolean closeDialog()  // called to wrap up everything
  {
    if (!windowClosing())
    {
      return false;
    }
    setVisible(false);
    return true;
  }

  // ----------------------------------------------------------------------------
  // Control methods
  // ----------------------------------------------------------------------------
  public void clearForm()
  {
    clearForm(this);
  }

  /**
   * Walks depth first: each container's children are cleared before clearPerformed is called on
   * that container itself.
   */
  public void clearForm(Container c)
  {
    if(c == null)
    {
      return;
    }
    Component comps[] = c.getComponents();

    for (int i = 0; i < comps.length; i++)
    {
      if (comps[i] instanceof Container)
      {
        clearForm((Container)comps[i]);
      }
      if (comps[i] instanceof FormManagementListener)
      {
        ((FormManagementListener)comps[i]).clearPerformed();
      }
    }
  }

  protected void fixNameGridbag()
  {
    NameDescriptionPanel ndp = getNameDescriptionPanel();
    // Depends on the name panel's child order; getComponent throws if the panel has fewer than
    // four children.
    Component comp = ndp.getComponent(3);
    ndp.remove(comp);

  }

  protected NameDescriptionPanel getNameDescriptionPanel()
  {
    return _nameDescPanel;
  }

  protected JPanel getBottomPanel()
  {
    return _bottomPanel;
  }

  public String getSelectedName()
  {
    return getNameDescriptionPanel().getName();
  }

  public String getSelectedDescription()
  {
    return getNameDescriptionPanel().getDescription();
  }

  public java.awt.Component getSelectedTab()
  {
    // Requires a tab pane, which exists only after at least two panels have been added.
    return tabPane.getSelectedComponent();
  }

  // ---------------------------------------------------------------------------
  // interface methods
  //
  // ---------------------------------------------------------------------------
  public void setModified(boolean modified)
  {
    // -- hack to ignore some events
    if(_ignoreModifiedEvents)
    {
      return;
    }

    // The base flag is set first; an unmodified state is then pushed down to every child of the
    // content pane.
    super.setModified(modified);

    if (!modified)
    {
      RMAUtil.setChildrenUnmodified(this.getContentPane());
    }

    // Check to make sure cmdPanel has been created otherwise we have nothing to do
    if(cmdPanel != null)
    {
      // Apply follows the modified flag only while OK is enabled; otherwise the Apply button is
      // left as it is.
      if(canApplyBeEnabled())
      {
        cmdPanel.setApplyEnabled(modified);
      }
    }
  }

  public void setIgnoreModifiedEvents(boolean b)
  {
    // Lets callers suppress setModified, for example during bulk updates, until it is reset to
    // false.
    _ignoreModifiedEvents = b;
  }

  public boolean isIgnoreModifiedEvents()
  {
    return _ignoreModifiedEvents;
  }

  protected boolean canApplyBeEnabled()
  {
    boolean canBeEnabled = true;

    // Only allow apply button be used if we can hit Ok button
    JButton okButton = cmdPanel.getButton(8);
    if (okButton != null)
    {
      canBeEnabled = okButton.isEnabled();
    }

    return canBeEnabled;
  }

  public void update(Observable o, Object arg)
  {
    // Reacts only to the object being shown and only to the NAME_CHANGED and DESCRIPTION_CHANGED
    // arguments; any other argument is ignored.
    if (o == _selectedObj)
    {
      if ("NAME_CHANGED".equals(arg))
      {
        _nameDescPanel.setName(_selectedObj.getName());
      }
      else if ("DESCRIPTION_CHANGED".equals(arg))
      {
        _nameDescPanel.setDescription(_selectedObj.getDescription());
      }
    }
  }

  public void activate()
  {
    setVisible(true);
    toFront();
  }
  /**
   * Writes the class name, title, size, position and selection state as attributes of the given
   * element.
   */
  public void saveState (org.jdom.Element node)
  {

    // Save name of class
    node.setAttribute("class", this.getClass().getName());

    String title = this.getTitle();
    if (title != null) {
      // Strip off * if present
      while (title.endsWith("*")) {
        title = title.substring(0, title.length() - 1);
      }
      node.setAttribute("title",title);
    }

    int width = getWidth();
    int height = getHeight();
    node.setAttribute("width", String.valueOf(width));
    node.setAttribute("height", String.valueOf(height));

    int x = getX();
    int y = getY();
    node.setAttribute("positionX", String.valueOf(x));
    node.setAttribute("positionY", String.valueOf(y));

    boolean selected = isSelected();
    node.setAttribute("selected", String.valueOf(selected));
  }

   /**
    * A null element does nothing; the size is applied only when both width and height exist, and
    * the position only when both coordinates exist.
    */
   public void loadState(org.jdom.Element elem)
  {
    if (elem == null)
    {
      return;
    }

    org.jdom.Attribute atr = elem.getAttribute("title");
    if(atr != null)
    {
      this.setTitle(atr.getValue());
    }


    atr = elem.getAttribute("width");
    org.jdom.Attribute atr2 = elem.getAttribute("height");
    if( atr != null && atr2 != null)
    {
      try
      {
        this.setSize(atr.getIntValue(), atr2.getIntValue());
      }
      catch(org.jdom.DataConversionException e)
      {
        System.out.println("DataConversionException occurred " + e);
      }
    }
    else
    {
      System.out.println("loadState:no width("+atr+")/height("+atr2+") found ");
    }

    atr = elem.getAttribute("positionX");
    atr2 = elem.getAttribute("positionY");
    if( atr != null && atr2 != null)
    {
    	java.awt.geom.Rectangle2D bounds = com.rma.util.ScreenResolution.getScreenResolution();
    	int x, y;
    
      try
      {
				// A saved point outside the rectangle from getScreenResolution falls back to (0,
				// 0). For example, (5000, 100) on a 1920x1080 screen gives (0, 0).
				if (bounds.contains(atr.getIntValue(), atr2.getIntValue())) {
					x = atr.getIntValue();
					y = atr2.getIntValue();
				} else {
					x = y = 0;
				}
				setLocation(x, y);
			} catch (org.jdom.DataConversionException e) {
				System.out.println("DataConversionException occurred " + e);
			}
    }
    else
    {
       System.out.println("loadState:no X("+atr+")/Y("+atr2+") found ");
    }
    
    atr = elem.getAttribute("maximized");
  }

  public boolean load()  {   return false;    }
	public void undo() {	}
	public void redo() {	}
	public void viewReportAction() {	}

  /** Show a warning message at top of form.
    * @param messageLabel - brief message
    * @param messageToolTip - detailed message for tool tip, may be null.
    * @param turnOn - true=show message, false=hide message
    */
  public void setWarningLabel( String messageLabel, String  messageToolTip, boolean turnOn )
  {
    // Turning the label off keeps the old text and tool tip, so getWarningLabel still returns the
    // last message.
    if( turnOn )
     {
       _warningLabel.setText( messageLabel);
       _warningLabel.setToolTipText(messageToolTip);
    }
    setWarningLabelEnabled( turnOn);
  }

  public void setWarningLabelEnabled( boolean enable)
  {
      _warningLabel.setVisible(enable);
  }

  public boolean isWarningLabelOn( )
  {
      return _warningLabel.isVisible();
  }

  public String getWarningLabel( )
  {
      return _warningLabel.getText();
  }

  public hec2.ssp.model.MessageBuilder getWarningMessage()
  {
    // Created on first use; the same builder is returned until setWarningMessage replaces it, and
    // setting null makes the next call create a new one.
    if( _warningMessage == null )
      _warningMessage = new hec2.ssp.model.MessageBuilder();

    return _warningMessage;
  }

  public void setWarningMessage( hec2.ssp.model.MessageBuilder builder)
  {
    _warningMessage = builder;
  }
}
