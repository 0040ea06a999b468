package hec2.ssp.editors;

import com.rma.client.Browser;
import com.rma.commands.CommandManager;
import com.rma.io.RmaFile;
import com.rma.model.Project;

import hec.heclib.dss.DSSPathname;
import hec.io.DSSIdentifier;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;
import hec.plugins.usgs.UsgsControlFrame;

import hec2.ssp.commands.NewDataCommand;
import hec2.ssp.model.Data;
import hec2.ssp.model.DataImportConverter;
import hec2.ssp.model.DataImporter;
import hec2.ssp.model.SSPProject;
import hec2.ssp.ui.DataEntryPanel;
import hec2.ssp.ui.USGSDataPanel;
import hec2.ssp.util.SSPI18n;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Window that fetches the gauge data of many stations in one batch. It shows the program's gauge
 * station panel; Import retrieves the checked stations and makes one study data set for each
 * record, named from its pathname. The window is the importer of those data sets.
 */
public class SspUsgsControlDialog extends UsgsControlFrame implements DataImporter
{
	private final USGSDataPanel _usgsDataPanel;

	/**
	 * @param parent the main window
	 * @param modal true to block the main window while open
	 */
	public SspUsgsControlDialog(Frame parent, boolean modal)
	{
		super(parent, modal);
		// The data panel owns the retrieval (temporary file, copying into the study DSS file and
		// making the data sets); its station panel is shown here.
		_usgsDataPanel = new USGSDataPanel(this);
		setControlPanel(_usgsDataPanel.getControlPanel());

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton importButton = SSPI18n.getI18n("DataEntryPanel.ImportButton").createJButton();
		importButton.addActionListener(e -> importAction());
		buttonPanel.add(importButton);
		JButton closeButton = new JButton("Close");
		closeButton.addActionListener(e -> setVisible(false));
		buttonPanel.add(closeButton);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		validate();
	}

	/**
	 * Retrieves the checked stations; the data sets are made when the retrieval completes.
	 */
	protected void importAction()
	{
		_usgsDataPanel.retrieveData();
	}

	/**
	 * Every station gets a new data set, so there is no data of the window's own.
	 */
	@Override
	public Data getData()
	{
		return null;
	}

	@Override
	public String getDSSFilename()
	{
		return ((SSPProject)Browser.getBrowserFrame().getCurrentProject()).getStudyDssFile();
	}

	@Override
	public void clearForm()
	{
		_usgsDataPanel.clearPerformed();
	}

	@Override
	public PairedDataContainer convertData(PairedDataContainer pdc)
	{
		return DataImportConverter.convertData(pdc, this);
	}

	@Override
	public TimeSeriesContainer convertData(TimeSeriesContainer tsc)
	{
		return DataImportConverter.convertData(tsc, this);
	}

	/**
	 * Makes a data set in the study with the given name, description and short id.
	 */
	@Override
	public Data createNewData(Project proj, String name, String desc, String shortId, RmaFile dirFile,
		boolean refreshFromDSS)
	{
		NewDataCommand dataCmd = new NewDataCommand(proj, name, desc, dirFile, false);
		CommandManager.getInstance(NewDataCommand.class).invokeCommand(dataCmd);
		Data newData = (Data)dataCmd.getManager();
		if (newData != null)
		{
			newData.setShortId(shortId);
		}
		return newData;
	}

	@Override
	public String getSelectedShortID()
	{
		return "";
	}

	/**
	 * The station information is the only metadata; the data panel sets it.
	 */
	@Override
	public void applyMetadata(Data data)
	{
	}

	/**
	 * An empty name makes each data set take its name from its pathname.
	 */
	@Override
	public String getSelectedName()
	{
		return "";
	}

	/**
	 * Asks before a record of the study DSS file is overwritten.
	 */
	@Override
	public boolean isOKToWriteRecord(DSSIdentifier dssId)
	{
		return DataEntryPanel.checkDssPathExists(this, dssId.getFileName(), new DSSPathname(dssId.getDSSPath())) == 0;
	}

	/**
	 * Saves the study with its new data sets and tells how many were made.
	 */
	@Override
	public void successfulImport()
	{
		List<Data> imported = _usgsDataPanel.getDataImported();
		if (imported.isEmpty())
		{
			return;
		}
		Browser.getBrowserFrame().saveProjectAction();
		JOptionPane.showMessageDialog(this, imported.size() + " data set(s) imported.", getTitle(),
			JOptionPane.INFORMATION_MESSAGE);
	}
}
