/*
 * Edits the current project's plotted probability lines in a three-column table of label, return
 * period and value. The constructor builds the table and button panel, wires the buttons, loads
 * rows from the project's manager, then packs and places the dialog. OK commits any open edit,
 * rebuilds the line list from the table and replaces the manager's list; OK and Cancel both hide
 * the dialog. The manager is fetched fresh from the current project on each load and save, and is
 * created there if the project has none.
 */
package hec2.ssp.editors;

import com.rma.client.Browser;
import com.rma.model.ManagerProxy;

import hec2.ssp.model.PlotProbLine;
import hec2.ssp.model.PlotProbLinesMgr;
import hec2.ssp.model.SSPProject;
import hec2.ssp.util.SSPI18n;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;
import rma.util.RMAIO;

/**
 * A dialog to maintain the various plotted probability lines
 */
public class PlotProbLineEditor extends RmaJDialog
{
	/** the dialog title */
	private String 				_title;
	
	/** the table to hold plotted probability lines */
	private RmaJTable 			_table;
	
	/** command buttons */
	private ButtonCmdPanel 		_cmdPanel;	

	
	/**
	 * constructor
	 */
	public PlotProbLineEditor(Frame owner, boolean modal)
	{
		super(owner, modal);
		// Controls must exist before listeners are attached and rows are filled, since both use
		// _table and _cmdPanel.
		buildControls();
		addListeners();
		fillForm();
		pack();
		setLocationRelativeTo(getParent());
		setSizeAndLocation();
	}



	/**
	 * build controls
	 */
	protected void buildControls(){
		getContentPane().setLayout(new GridBagLayout());

		_title = SSPI18n.getI18n("PlotProbLinesEditor.Title").getText();
		setTitle(_title);
		String [] headers = {SSPI18n.getI18n("PlotProbLinesEditor.TableHeader.Label").getText(),
				   			 SSPI18n.getI18n("PlotProbLinesEditor.TableHeader.ReturnPeriod").getText(),
				   			 SSPI18n.getI18n("PlotProbLinesEditor.TableHeader.Value").getText()};
		
		_table = new RmaJTable(this, headers);
		// Columns 1 and 2 (return period and value) are given double editors; column 0 keeps the
		// default editor for the label.
		_table.setDoubleCellEditor(1);
		_table.setDoubleCellEditor(2);
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = 0;
		gbc.weightx = 1; gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_table.getScrollPane(), gbc);
		
		// button style 12
		_cmdPanel = new ButtonCmdPanel(12);
		gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = 10;
		gbc.weightx = 1; gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_cmdPanel, gbc);
		
	}


	/**
	 * add the button command listeners
	 */
	protected void addListeners()
	{
		_cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener(){
			@Override
			public void buttonCmdActionPerformed(java.awt.event.ActionEvent e)
			{
				switch(e.getID())
				{
					// OK button
					case 8:
						saveForm();
						setVisible(false);
						break;
					// cancel button
					case 4:
						setVisible(false);
						break;
				}
			}
		});
	}


	public void fillForm(){
		// Existing rows are cleared first, so calling fillForm again reloads the table instead of
		// appending duplicates.
		_table.deleteCells();
		PlotProbLinesMgr mgr = getPlotProbLinesMgr();
		List<PlotProbLine> lines = mgr.getPlotLines();
		for(int i=0; i < lines.size(); i++){
			Vector row = new Vector(3);
			PlotProbLine ppl = lines.get(i);
			row.add(ppl.getLabel());
			row.add(ppl.getReturnPeriod());
			row.add(Double.valueOf(ppl.getValue()));
			_table.appendRow(row);
		}
	}
	
	
	/**
	 * Get the plotted probability lines manager from the currently active project. 
	 * There should only be one per project.
	 * @return	The plotted probability lines manager
	 */
	protected PlotProbLinesMgr getPlotProbLinesMgr()
	{
		PlotProbLinesMgr mgr=null;
		// Assumes the browser's current project is an SSPProject; any other project type fails
		// this cast.
		SSPProject proj = (SSPProject)Browser.getBrowserFrame().getCurrentProject();
		List<ManagerProxy> proxies = proj.getManagerProxyListForType(PlotProbLinesMgr.class);
		// With no proxy the project creates the manager; otherwise only the first proxy is loaded
		// and any others are ignored.
		if(proxies.size() == 0){
			mgr = proj.createPlotProbLinesManager();
		}
		else{
			mgr = (PlotProbLinesMgr)proxies.get(0).loadManager();
		}
		return mgr;
	}
	
	/**
	 * Save the form contents
	 */
	protected void saveForm() {
		// Pushes a cell still being edited into the table so its text is read below.
		_table.commitEdit(true);
		int rowCnt = _table.getRowCount();
		List<PlotProbLine> lines = new ArrayList<PlotProbLine>();
		for( int r=0; r < rowCnt; r++){
			String label = (String)_table.getValueAt(r, 0);
			String returnPeriod = (String)_table.getValueAt(r, 1);
			Object valueObj = _table.getValueAt(r, 2);
			// The value cell may hold a Double or a String, so it is read through toString.
			String value = valueObj == null ? null : valueObj.toString();

			// Rows lacking a label or a value are dropped, e.g. a row ("", "100", 5.0) is not
			// saved; an empty return period is kept.
			if( label==null || label.length()==0 ||
				value==null || value.length()==0){
				continue;
			}
				
			PlotProbLine ppl = new PlotProbLine();
			ppl.setLabel(label);
			ppl.setReturnPeriod(returnPeriod);
			ppl.setValue(RMAIO.parseDouble(value));
			lines.add(ppl);
		}
		
		PlotProbLinesMgr mgr = getPlotProbLinesMgr();
		// Replaces the manager's whole list, so skipped rows are removed from the project.
		mgr.setPlotLines(lines);
		
	}
	
	/**
	 * Set up the size and location of the dialog
	 */
	protected void setSizeAndLocation(){
		Browser.getBrowserFrame().getPreferences().setWindowSizeLocation(this, "PlotProbLinesEditor");		
	}

	/**
	 * visibility function
	 * @param v
	 */
	@Override
	public void setVisible(boolean v){
		super.setVisible(v);
		// Bounds are stored only when hiding, so the next open can reuse the window's size and
		// position.
		if(v == false){
			// store the dialog bounds
			Browser.getBrowserFrame().getPreferences().setWindowSizeLocation(this, "PlotProbLinesEditor");
		}
	}
	
}
