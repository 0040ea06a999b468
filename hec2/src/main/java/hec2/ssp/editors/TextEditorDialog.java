/*
 * Dialog that shows the file named by an Identifier in a text editor panel, with the file path in
 * a read-only field above it and a button panel placed inside the editor panel. It records whether
 * the user canceled, so callers read isCanceled after the dialog hides. Loading, reloading and
 * reading the selected text are passed through to the editor panel.
 */
package hec2.ssp.editors;

import hec.client.TextEditorPanel;
import hec.io.Identifier;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JLabel;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTextField;

public class TextEditorDialog extends RmaJDialog
{
	/**
	 * Modal constructor.
	 * @param parent The parent of the dialog box
	 * @param modal Modal access yes/no.
	 * @param id the data store containing the file to be edited      
	 * @param edittable set a flag to allow editing of the document, or false for viewing only
	 */
	public TextEditorDialog(Frame parent, boolean modal, Identifier id, boolean edittable)
	{	
		super(parent, modal);
		buildControls(id, edittable);
	}
	
	protected void buildControls(Identifier id, boolean edittable)
 	{
 		getContentPane().setLayout(new GridBagLayout());
 		
 		JLabel jl = new JLabel("File:");
 		GridBagConstraints c = new GridBagConstraints();
 	     
 		c.gridx = 0;
 		c.gridy = 0;
 		c.gridwidth = 1;
 		c.gridheight = 1;
 		c.anchor = GridBagConstraints.NORTHWEST;
 		c.fill = GridBagConstraints.NONE;
 		c.weightx = 0;
 		c.weighty = 0;	
 		c.insets = RmaInsets.insets(5, 5, 0, 5);
 		getContentPane().add(jl,c);
		
		_filenameTxt = new RmaJTextField(); 
		_filenameTxt.setEditable(false);
		
		c.gridx = 1;
 		c.gridy = 0;
 		c.gridwidth = 1;
 		c.gridheight = 1;
 		c.anchor = GridBagConstraints.NORTHWEST;
 		c.fill = GridBagConstraints.HORIZONTAL;
 		c.weightx = 1.0;
 		c.weighty = 0;	
 		c.insets = RmaInsets.insets(5, 0, 0, 5);
 		getContentPane().add(_filenameTxt,c);
 		
		 _editorPanel = new TextEditorPanel(id, edittable);
		 c.gridx = 0;
		 c.gridy = 1;
 		 c.gridwidth = 2;
 		 c.gridheight = 1;
 		 c.anchor = GridBagConstraints.NORTHWEST;
 		 c.fill = GridBagConstraints.BOTH;
 		 c.weightx = 1.0;
 		 c.weighty = 1.0;	
 		 c.insets = RmaInsets.insets(0, 0, 0, 0);
 		 getContentPane().add(_editorPanel,c);
 		
 		c.gridx = 0;
 		c.gridy = 1;
 		c.weightx = 1.0;
 		c.weighty = 0.0;	
 	     c.anchor = GridBagConstraints.NORTHWEST;
 	     c.fill = GridBagConstraints.HORIZONTAL;
 	     c.insets =  RmaInsets.INSETS5505;
		 _cmdPanel = new ButtonCmdPanel(12);
		 _editorPanel.add(_cmdPanel,c);
		 _cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
				public void buttonCmdActionPerformed(ActionEvent e)
				{
					// An action id of 8 clears the canceled flag and id 4 sets it; both only hide
					// the dialog, leaving the caller to act on the result, and other ids are
					// ignored.
					switch (e.getID())
					{
						case 8:
							_canceled = false;
							setVisible(false);	
							break;
						case 4:
							_canceled = true;
							setVisible(false);
							break;
						default:
							break;
					}
				}
			});
		 
		 // Closing the window counts as a cancel and runs the editor panel's close action; with
		 // DO_NOTHING_ON_CLOSE set below, the dialog is not hidden here.
		 this.addWindowListener(new WindowAdapter() {
		 	public void windowClosing(WindowEvent e)
		 	{
		 		_canceled=true;
		 		_editorPanel.closeAction();
		 	}
		 });
		 			
		 // With no identifier the path field stays empty.
		 if (id!=null)
	 		_filenameTxt.setText(id.getPath());
		 setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		 // Runs last, after the editor panel is in the dialog and its buttons are wired.
		 _editorPanel.init();
	}
	
	public boolean reloadForm()
	{
		return _editorPanel.reloadForm();
	}
	
	public boolean fillForm(Identifier id)
	{
		return _editorPanel.fillForm(id);
	}
	
	public String getSelectionBlock()
	{
		return _editorPanel.getSelectionBlock();
	}
	
	public boolean isCanceled()
	{
		return _canceled;
	}
	
	private TextEditorPanel _editorPanel;
	private RmaJTextField _filenameTxt;
	private ButtonCmdPanel _cmdPanel;
	/**
	 * Starts false; once set by a cancel it stays true until a button with id 8 clears it.
	 */
	private boolean _canceled;
}
