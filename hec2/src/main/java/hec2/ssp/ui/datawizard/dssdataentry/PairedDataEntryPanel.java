/*
 * Lets a user type one paired data record, held in a PairedDataContainer that the table edits in
 * place. The record starts as one curve of ten ordinates. Changing the curve or ordinate counts
 * regrows its arrays through resize, which copies old values by index and fills new cells with
 * MISSING. setData swaps in another record and sizes it the same way. updateContainers must run
 * before the record is read, because it pulls the table's edits and the field values into it;
 * plotData and the OK button both call it first.
 */
package hec2.ssp.ui.datawizard.dssdataentry;

import hec.dataTable.HecDataTable;
import hec.gfx2d.G2dDialog;
import hec.gfx2d.PlotLayout;
import hec.heclib.dss.DSSPathname;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;

import hec2.ssp.ui.FlowAndCodePlotDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import rma.swing.RmaInsets;
import rma.swing.RmaJIntegerField;

/**
 * Entry of one DSS paired data record: its pathname (the C part names x and y), units and types
 * of both axes, the number of curves and of ordinates, and a table of the values. The Plot
 * button plots the curves; OK takes the entries and closes the panel (subclasses save them).
 */
public class PairedDataEntryPanel extends JPanel
{
	private static final String[] AXIS_TYPES = {"Linear", "Log", "Probability"};
	private static final double MISSING = -3.4028234663852886E38;

	protected PairedDataContainer _pairedDataContainer;
	/** The pathname shown and edited. */
	protected DSSPathname _path;
	protected PairedDataPathnamePanel _pathnamePanel;
	protected JTextField _xUnitsTextField;
	protected JComboBox<String> _xTypeComboBox;
	protected JTextField _yUnitsTextField;
	protected JComboBox<String> _yTypeComboBox;
	protected RmaJIntegerField _curvesField;
	protected RmaJIntegerField _ordinatesField;
	protected HecDataTable _table;

	public PairedDataEntryPanel()
	{
		super(new BorderLayout());
		_pairedDataContainer = new PairedDataContainer();
		// The container is sized before build runs, because build hands it to the table; one curve
		// of ten ordinates matches the defaults of the two count fields.
		resize(_pairedDataContainer, 1, 10);
		build();
	}

	/**
	 * Builds the controls; subclasses add their own after calling this.
	 */
	protected void build()
	{
		JPanel top = new JPanel(new GridBagLayout());
		_pathnamePanel = new PairedDataPathnamePanel();
		// _path mirrors the pathname panel only as of this call and the later refreshes in setData
		// and updateContainers, so edits made in the panel reach it only through those.
		_path = _pathnamePanel.getDSSPathname();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 4;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		top.add(_pathnamePanel, gbc);

		_xUnitsTextField = new JTextField(8);
		addComponent(top, "X units:", _xUnitsTextField, 1, 0);
		_xTypeComboBox = new JComboBox<String>(AXIS_TYPES);
		addComponent(top, "X type:", _xTypeComboBox, 1, 2);
		_yUnitsTextField = new JTextField(8);
		addComponent(top, "Y units:", _yUnitsTextField, 2, 0);
		_yTypeComboBox = new JComboBox<String>(AXIS_TYPES);
		addComponent(top, "Y type:", _yTypeComboBox, 2, 2);
		_curvesField = new RmaJIntegerField(1, 5);
		addComponent(top, "Number of curves:", _curvesField, 3, 0);
		_ordinatesField = new RmaJIntegerField(10, 5);
		addComponent(top, "Number of ordinates:", _ordinatesField, 3, 2);
		add(top, BorderLayout.NORTH);

		_table = new HecDataTable(this);
		_table.setEditable(true);
		_table.setData(_pairedDataContainer, true, 0);
		add(_table.getScrollPane(), BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton plotButton = new JButton("Plot");
		plotButton.addActionListener(this::plotButton_ActionPerformed);
		buttons.add(plotButton);
		JButton okButton = new JButton("OK");
		okButton.addActionListener(this::OKButton_ActionPerformed);
		buttons.add(okButton);
		add(buttons, BorderLayout.SOUTH);

		// Counts are applied on Enter or on leaving the field. When both happen for one edit,
		// resizeAction returns early the second time because the sizes already match.
		FocusAdapter sizeListener = new FocusAdapter()
		{
			@Override
			public void focusLost(FocusEvent e)
			{
				resizeAction();
			}
		};
		_curvesField.addFocusListener(sizeListener);
		_ordinatesField.addFocusListener(sizeListener);
		_curvesField.addActionListener(e -> resizeAction());
		_ordinatesField.addActionListener(e -> resizeAction());
	}

	private static void addComponent(JPanel panel, String text, java.awt.Component comp, int row, int col)
	{
		JLabel label = new JLabel(text);
		label.setLabelFor(comp);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = col;
		gbc.gridy = row;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(label, gbc);
		gbc.gridx = col + 1;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		panel.add(comp, gbc);
	}

	/**
	 * Gives the record the numbers of curves and ordinates typed in, keeping the values entered.
	 */
	private void resizeAction()
	{
		// Counts below 1 become 1; a typed 0 curves still leaves one curve.
		int curves = Math.max(1, _curvesField.getValue());
		int ordinates = Math.max(1, _ordinatesField.getValue());
		if (curves == _pairedDataContainer.numberCurves && ordinates == _pairedDataContainer.numberOrdinates)
		{
			return;
		}
		// The table's edits must reach the container before resize copies its arrays; otherwise
		// values typed since the last sync would be dropped.
		_table.updateContainers(new int[3]);
		resize(_pairedDataContainer, curves, ordinates);
		_table.setData(_pairedDataContainer, false, 0);
	}

	/**
	 * Copies by index and never shifts values. For example, 2 curves of 3 ordinates resized to 1
	 * curve of 5 keeps the 3 x values and curve 0's 3 y values, pads both with two MISSING cells,
	 * and drops curve 1. The count fields are set to the new array sizes.
	 */
	private static void resize(PairedDataContainer pdc, int curves, int ordinates)
	{
		double[] x = new double[ordinates];
		double[][] y = new double[curves][ordinates];
		for (int i = 0; i < ordinates; i++)
		{
			x[i] = pdc.xOrdinates != null && i < pdc.xOrdinates.length ? pdc.xOrdinates[i] : MISSING;
			for (int c = 0; c < curves; c++)
			{
				double[] old = pdc.yOrdinates != null && c < pdc.yOrdinates.length ? pdc.yOrdinates[c] : null;
				y[c][i] = old != null && i < old.length ? old[i] : MISSING;
			}
		}
		pdc.xOrdinates = x;
		pdc.yOrdinates = y;
		pdc.numberCurves = curves;
		pdc.numberOrdinates = ordinates;
	}

	/**
	 * Shows a record for editing.
	 */
	public void setData(PairedDataContainer pairedDataContainer)
	{
		if (pairedDataContainer == null)
		{
			return;
		}
		_pairedDataContainer = pairedDataContainer;
		// A name of 7 characters or fewer, or no name, leaves the pathname already shown in the
		// panel.
		if (pairedDataContainer.fullName != null && pairedDataContainer.fullName.length() > 7)
		{
			_pathnamePanel.setPathname(new DSSPathname(pairedDataContainer.fullName));
		}
		_path = _pathnamePanel.getDSSPathname();
		_xUnitsTextField.setText(pairedDataContainer.xunits == null ? "" : pairedDataContainer.xunits);
		_yUnitsTextField.setText(pairedDataContainer.yunits == null ? "" : pairedDataContainer.yunits);
		// A null or empty type keeps the current choice. Because the combo box is not editable, a
		// type not in AXIS_TYPES also leaves the selection unchanged.
		if (pairedDataContainer.xtype != null && !pairedDataContainer.xtype.isEmpty())
		{
			_xTypeComboBox.setSelectedItem(pairedDataContainer.xtype);
		}
		if (pairedDataContainer.ytype != null && !pairedDataContainer.ytype.isEmpty())
		{
			_yTypeComboBox.setSelectedItem(pairedDataContainer.ytype);
		}
		// Sizes come from the array lengths, not from numberCurves or numberOrdinates. resize then
		// sets those fields, pads curves shorter than the x array with MISSING, and turns a record
		// with no arrays into one curve of one MISSING ordinate.
		int ordinates = pairedDataContainer.xOrdinates == null ? 0 : pairedDataContainer.xOrdinates.length;
		int curves = pairedDataContainer.yOrdinates == null ? 0 : pairedDataContainer.yOrdinates.length;
		resize(pairedDataContainer, Math.max(1, curves), Math.max(1, ordinates));
		// The fields show the sizes after resize, so a later resizeAction finds them equal and
		// does nothing.
		_curvesField.setValue(pairedDataContainer.numberCurves);
		_ordinatesField.setValue(pairedDataContainer.numberOrdinates);
		_table.setData(pairedDataContainer, true, 0);
	}

	/**
	 * Writes the table and the fields into the record.
	 */
	protected void updateContainers()
	{
		// The table goes first so that typed values are in the record before the pathname, units
		// and types are written beside them.
		_table.updateContainers(new int[3]);
		_path = _pathnamePanel.getDSSPathname();
		PairedDataContainer pdc = _pairedDataContainer;
		pdc.fullName = _path.pathname();
		pdc.watershed = _path.aPart();
		pdc.location = _path.bPart();
		pdc.version = _path.fPart();
		pdc.xparameter = _path.getPairedDataX();
		pdc.yparameter = _path.getPairedDataY();
		pdc.xunits = _xUnitsTextField.getText().trim();
		pdc.yunits = _yUnitsTextField.getText().trim();
		pdc.xtype = String.valueOf(_xTypeComboBox.getSelectedItem());
		pdc.ytype = String.valueOf(_yTypeComboBox.getSelectedItem());
	}

	/**
	 * Plots the curves entered.
	 */
	protected void plotData()
	{
		updateContainers();
		List<DataContainer> list = new ArrayList<DataContainer>();
		list.add(_pairedDataContainer);
		PlotLayout layout = FlowAndCodePlotDialog.buildLayout(list, new boolean[1]);
		// The dialog is owned by the enclosing frame, or by null when the panel is not inside one.
		Frame owner = (Frame)SwingUtilities.getAncestorOfClass(Frame.class, this);
		G2dDialog dlg = new G2dDialog(owner, _path.pathname(), false, layout);
		dlg.setVisible(true);
	}

	void plotButton_ActionPerformed(ActionEvent event)
	{
		plotData();
	}

	/**
	 * Takes the entries and closes the panel.
	 */
	void OKButton_ActionPerformed(ActionEvent event)
	{
		updateContainers();
		// Closing only hides the panel; the edited record stays in _pairedDataContainer.
		setVisible(false);
	}
}
