/*
 * Shows a one-column table of integer durations that callers can fill from an array, read back as
 * a list or an array, and re-sort from a popup item. Sorting reads the current cells, sorts them
 * ascending and refills the table, so it goes through the same read and fill methods that callers
 * use.
 */
package hec2.ssp.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JMenuItem;

import rma.swing.RmaJTable;
import rma.util.RMAIO;

public class FlowDurationsTable extends RmaJTable{


	private JMenuItem _sortFlowDurationMenu = null;

	public FlowDurationsTable( Component parent, Object cols[]){
		super(parent, cols);
		buildTable();
		addListeners();
	}

	private void buildTable(){
		//add popup to table
		_sortFlowDurationMenu = new JMenuItem("Sort Durations");
		addPopupItem(_sortFlowDurationMenu, 0);
	}

	private void addListeners(){
		//listener for sorting durations
		_sortFlowDurationMenu.addActionListener( new ActionListener(){
	    	public void actionPerformed(ActionEvent e){
	    		sortTable();
	    	}

	    });
	}



	/**
	 * Blank or null cells are dropped on the read, so a sort also removes empty rows; e.g. cells
	 * 30, blank, 7 come back as 7, 30.
	 */
	private void sortTable(){
		int[] durations = getDurationsNoCheckArray();
		Arrays.sort(durations);
		fillFlowDurationsTable(durations);
	}

	

	/**
	 * Clears the existing rows first, then appends one single-cell row per value in array order.
	 */
	public void fillFlowDurationsTable(int[] durations){
		deleteCells();
		for (int i = 0; i < durations.length; i++) {
			Vector<Integer> row = new Vector<Integer>(1);
			row.add(durations[i]);
			appendRow(row);
		}
		
	}

	/**
	 * Commits any edit in progress before reading, so a typed but uncommitted value is included;
	 * only column 0 is read and empty cells are skipped.
	 */
	public List<Integer> getDurationsNoCheckList() {
		commitEdit(true); // commit whatever has been edited
		int cnt = getRowCount();

		List<Integer> durationList = new ArrayList<Integer>();
		Object obj;
		for (int i = 0; i < cnt; i++) {
			obj = getValueAt(i, 0);
			if (obj == null || obj.toString().length() == 0)
				continue;

			durationList.add(RMAIO.parseInt(obj));
		}

		cnt = durationList.size();

		return durationList;
	}

	public int[] getDurationsNoCheckArray() {

		List<Integer> durationList = getDurationsNoCheckList();
		int cnt = durationList.size();
		int[] durations = new int[cnt];
		Integer obj;
		for (int i = 0; i < cnt; i++) {
			obj = durationList.get(i);
			durations[i] = RMAIO.parseInt(obj);
		}
		return durations;
	}

	 public Dimension getPreferredScrollableViewportSize() {
		  Dimension d = super.getPreferredScrollableViewportSize();
		  d.height = getRowHeight() * 10;
		  d.width = 90;
		  return d;
		}
}
