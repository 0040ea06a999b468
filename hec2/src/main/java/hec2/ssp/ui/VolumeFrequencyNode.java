/*
 * Presents a volume frequency analysis as a project tree node. It opens the analysis in one lazily
 * created volume-duration editor, lists the analysis settings and compute times as child content
 * nodes, and runs the compute through the browser's progress dialog. The analysis is the node's
 * manager, cast to VolumeFrequencyAnalysis. The _editor field is shared with the inner computable:
 * its constructor overwrites the field, and its compute delegates to that editor. computeManager
 * calls getSSPEditor first, so the editor exists and holds the analysis before the dialog runs.
 * When the compute completes, the tree content is refreshed on the event thread.
 */
package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.editors.ComputeProgressDialog;
import com.rma.editors.DataEditor;
import com.rma.model.Computable;
import com.rma.model.ComputeCompleteListener;
import com.rma.model.ComputeProgressListener;
import com.rma.model.ManagerProxy;
import com.rma.model.Project;
import com.rma.ui.ContentTreeNode;
import com.rma.ui.DefaultContentNode;

import hec2.gfa.model.AnalysisYearType;
import hec2.gfa.model.DistributionType;
import hec2.gfa.model.VolumeDurationAnalysisInput;
import hec2.gfa.model.VolumeDurationTimeSpecs;
import hec2.ssp.editors.VolumeDurationEditor;
import hec2.ssp.model.Data;
import hec2.ssp.model.LowOutlierTest;
import hec2.ssp.model.VolumeFrequencyAnalysis;
import hec2.ssp.util.SSPI18n;

import java.awt.Cursor;
import java.awt.EventQueue;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import rma.swing.RmaImage;

public class VolumeFrequencyNode extends SSPEditorManagerNode
{
	/**
	 * Shared tree icon, loaded once when the class is initialised and returned by getIcon.
	 */
	public static Icon _icon 
      = RmaImage.getImageIcon("hec2/ssp/client/images/vf.gif");
	/**
	 * Created on first request and reused afterwards; also replaced by setEditor and by the
	 * AnalysisEditorComputable constructor.
	 */
	private VolumeDurationEditor _editor;

	/**
	 * Default constructor, creates a node with an empty name.
	 */
	public VolumeFrequencyNode () {
        super("");
    }

	/**
	 * Constructs a node used to configure and display results of a
	 * Volume Frequency Analysis.
	 */
	public VolumeFrequencyNode (Object obj) {
		super(obj);
	}

    /**
     * Returns null even though hasEditor reports true; the real editor comes from getSSPEditor.
     * computeManager passes this null to setLocationRelativeTo, which centres the progress dialog
     * on the screen.
     */
    @Override
    public DataEditor getEditor() {
        return null;
    }

	/**
	 * Returns the volume duration editor, creating it if needed.
	 *
	 * @return the editor for this node.
	 */
	@Override
	public VolumeDurationEditor getSSPEditor() {
		// Shows a busy cursor on the project tree while the editor may be built; the finally block
		// restores the default cursor even if construction throws.
		Browser.getBrowserFrame().getProjectTree().setCursor(
			Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			// An editor that is already visible is only activated, so the user's current work in
			// it is not reloaded.
			if (_editor == null) {
				_editor = new VolumeDurationEditor(Browser.getBrowserFrame());
			} else if (_editor.isVisible()) {
				_editor.activate();
			}
			// A new or hidden editor is reloaded with the current analysis; a visible one keeps
			// what it is showing.
			if (!_editor.isVisible()) {
				_editor.setVolumeAnalysis(getVolumeAnalysis());
			}
			return (_editor);
		} finally {
			Browser.getBrowserFrame().getProjectTree().setCursor(
				Cursor.getDefaultCursor());
		}
	}

	/**
	 * Closes the editor if it is open
	 */
	@Override
	public void closeEditor() {
		if (_editor != null) {
			_editor.setVisible(false);
		}
	}

	/**
	 * @return true if a dataset editor is available
	 */
	@Override
	public boolean hasEditor() {
		return(true);
	}

	/**
	 * Casts the manager without checking its type; a null manager gives null, which
	 * getContentNodes treats as nothing to list.
	 */
	private VolumeFrequencyAnalysis getVolumeAnalysis() {
		return (VolumeFrequencyAnalysis)getManager();
	}

	/**
	 * Builds the list of content nodes describing this analysis.
	 *
	 * @return a list of ContentNode objects for this ManagerNode.
	 */
	public List getContentNodes() {
		// Listing the contents also brings an open editor to the front.
		if (_editor != null && _editor.isVisible()) {
			_editor.toFront();
			_editor.activate();
		}

		ImageIcon clockIcon = RmaImage.getImageIcon ("Images/clock.gif");
        ImageIcon settingsIcon = RmaImage.getImageIcon(
            "Images/settings.gif");
		List<ContentTreeNode> contentNodes = new ArrayList<ContentTreeNode>();

		// With no analysis, or no analysis input, the list comes back empty and no setting nodes
		// are shown.
		VolumeFrequencyAnalysis volFreq = getVolumeAnalysis();
		if (volFreq == null)
			return(contentNodes);

		VolumeDurationAnalysisInput volInput
			= volFreq.getVolumnDurationAnalysisInput();
		if (volInput == null)
			return(contentNodes);

		//	Data Node
		Data data = volFreq.getDataSet();
		ManagerProxy proxy =
			Project.getCurrentProject().getManagerProxy(data);
		DataNode dNode = new DataNode();
		dNode.setManagerProxy(proxy);
		contentNodes.add(dNode);

        String usesLogTransString =
			SSPI18n.getI18n("MixedPopulation.ContentPanel.UsesLogTransform").getText();
		String yesNoLogString = "";
        if (volInput.isUseLogTransform()) {
			yesNoLogString = SSPI18n.getI18n("MixedPopulation.ContentPanel.Yes").getText();
        } else {
			yesNoLogString = SSPI18n.getI18n("MixedPopulation.ContentPanel.No").getText();
        }
        DefaultContentNode useLogTransNode = new DefaultContentNode(
            usesLogTransString + yesNoLogString);
        useLogTransNode.setIcon(settingsIcon);
        contentNodes.add(useLogTransNode);

		String analysisChoiceString;
		String analysisChoiceValue = "";
		// The label reads the Maxima text when the analysis uses maxima; otherwise it reads
		// Minima.
		if (volFreq.useMaximumAnalysis()) {
			analysisChoiceValue =
				SSPI18n.getI18n("VolumeFreqNode.Maxima").getText();
		} else {
			analysisChoiceValue =
				SSPI18n.getI18n("VolumeFreqNode.Minima").getText();
		}
		analysisChoiceString =
			SSPI18n.getI18n("VolumeFreqNode.AnalysisChoice")
				.format(analysisChoiceValue);
		DefaultContentNode useMaximaNode =
			new DefaultContentNode(analysisChoiceString);
		useMaximaNode.setIcon(settingsIcon);
		contentNodes.add(useMaximaNode);

		//Year Type Node
		VolumeDurationTimeSpecs timeSpecs = volFreq.getTimeSpecs();
		AnalysisYearType ayt = timeSpecs.getAnalysisYearType();
		String yearType = "";
		// Any year type outside the three listed cases leaves the value text empty, so the label
		// shows only its template text.
		switch (ayt) {
		case CALENDAR:
				yearType = SSPI18n.getI18n("VolumeFreqNode.Calendar").getText();
				break;
		case OTHER:
			yearType = SSPI18n.getI18n("VolumeFreqNode.Other").getText();
			break;
		case WATER_YEAR:
			yearType = SSPI18n.getI18n("VolumeFreqNode.WaterYear").getText();
			break;
		default:
			break;
		}

		String txt = SSPI18n.getI18n("VolumeFreqNode.YearSpecification")
			.format(yearType);
		DefaultContentNode yearTypeNode = new DefaultContentNode(txt);
		yearTypeNode.setIcon(settingsIcon);
		contentNodes.add(yearTypeNode);

		//	Distribution Type Node
		VolumeDurationAnalysisInput input = volFreq.getVolumnDurationAnalysisInput();
        DistributionType dt = input.getDistributionType();
		DefaultContentNode distTypeNode = new DefaultContentNode(
			SSPI18n.getI18n("DistFitting.ContentPanel.Distribution").getText()
			+ dt.displayString());
		distTypeNode.setIcon(settingsIcon);
		contentNodes.add(distTypeNode);

		//	Low Outlier Test Node
		LowOutlierTest lowOutTest = input.getLowOutlierTestType();
		DefaultContentNode lowOutlierNode = new DefaultContentNode(
			SSPI18n.getI18n("Bulletin17B.ContentPanel.LowOutlierTest")
				.getText() + lowOutTest);
		lowOutlierNode.setIcon(settingsIcon);
		contentNodes.add(lowOutlierNode);

		//	Plotting Position Node
		DefaultContentNode plotPosNode = new DefaultContentNode(
			SSPI18n.getI18n("Bulletin17B.ContentPanel.PlottingPositionType")
				.getText() + input.getPlottingPositionType());
		plotPosNode.setIcon(settingsIcon);
		contentNodes.add(plotPosNode);

		//	Confidence Limits Node
		String confLimitsString =
			SSPI18n.getI18n( "MixedPopulation.ContentPanel.ConfLimits")
				.getText();
		String confLimitsValuesString = "";
		// Custom limits are printed as upper, then lower. The "0" pattern with 30 fraction digits
		// drops trailing zeros: 0.95 prints as "0.95" and 5.0 prints as "5".
		if (input.isUseDefaultConfidenceLevel()) {
			confLimitsValuesString = SSPI18n.getI18n(
				"MixedPopulation.ContentPanel.DefaultConfLimits").getText();
		} else {
			DecimalFormat df = new DecimalFormat("0");
			df.setMaximumFractionDigits(30);
			confLimitsValuesString = df.format(input.getUpperConfidenceLevel())
				+ ", "
				+ df.format(input.getLowerConfidenceLevel());
		}
		DefaultContentNode confLimNode =
			new DefaultContentNode(confLimitsString + confLimitsValuesString);
		confLimNode.setIcon(settingsIcon);
		contentNodes.add(confLimNode);

		// The pattern gives month-day-two-digit-year followed by 12-hour time and an AM/PM marker.
		// The last-modified node below uses it whichever branch runs.
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yy h:mm a");
		//	Compute Time Node

		if (volFreq.hasResults() && volFreq.getResults() != null) {
            Date lastComputeDate = new Date( volFreq.getResult().getAnalysisTime() );
			dateFormat = new SimpleDateFormat ("MM-dd-yy h:mm a");
			String computeDate = dateFormat.format(lastComputeDate);
			DefaultContentNode computeNode =
				new DefaultContentNode(
                   SSPI18n.getI18n("MixedPopulation.ContentPanel.LastCompute")
                   .getText() + computeDate);
			computeNode.setIcon(clockIcon);
			contentNodes.add(computeNode);
		} else {
			DefaultContentNode compTimeNode =
				new DefaultContentNode(
					SSPI18n.getI18n(
                       "MixedPopulation.ContentPanel.NotComputed").getText());
			compTimeNode.setIcon(clockIcon);
			contentNodes.add(compTimeNode);
		}

		// The last-modified time is an epoch millisecond value from the analysis, formatted with
		// the same pattern as the compute time.
		Date modifiedDate = new Date(volFreq.getLastModifiedTime());
		String formatedDate = dateFormat.format(modifiedDate);
		DefaultContentNode dcn = new DefaultContentNode(
			SSPI18n.getI18n("DistFitting.ContentPanel.LastModified").getText()
			+ formatedDate);
		dcn.setIcon(clockIcon);
		contentNodes.add(dcn);

		return(contentNodes);
	}

    @Override
    public Icon getIcon()
    {
        return _icon;
    }

	/**
	 * Replaces the cached editor, so later calls to getSSPEditor and compute use this one.
	 */
	public void setEditor( VolumeDurationEditor editor )
	{
		_editor = editor;
	}

	public VolumeFrequencyAnalysis getVolumeFrequency()
	{
		return (VolumeFrequencyAnalysis)getManager();
	}

	@Override
	public void computeManager()
    {
        // getSSPEditor runs before the dialog is created, so the editor exists and holds the
        // analysis when the compute starts.
        AnalysisEditorComputable computable =
			new AnalysisEditorComputable(getVolumeFrequency(), getSSPEditor() );

		ComputeProgressDialog dialog =
			Browser.getBrowserFrame().computeRunAction( computable );
        dialog.setLocationRelativeTo(getEditor());
        dialog.setAlwaysOnTop(true);
		// The tree refresh runs whether or not the compute succeeded, and it is queued on the
		// Swing event thread.
		dialog.addComputeCompleteListener( new ComputeCompleteListener()
			{
				@Override
				public void computeComplete( final boolean successful )
				{					
					EventQueue.invokeLater(
						() -> Browser.getBrowserFrame()
											.getProjectTree()
											.updateContentTree() );
				}
			} );

	}

	@Override
	public boolean hasSummaryReport()
	{
		return true;
	}

	/**
	 * Lets the browser compute dialog drive a compute run by the editor. Progress listeners,
	 * cancel, log file, name and model count go to the analysis, while compute itself goes to the
	 * node's editor.
	 */
	public class AnalysisEditorComputable implements Computable
	{
		private VolumeFrequencyAnalysis _analysis;

		public AnalysisEditorComputable( VolumeFrequencyAnalysis analysis,
			VolumeDurationEditor editor )
		{
			_analysis = analysis;
			// Assigns the enclosing node's _editor field, since this class declares none of its
			// own.
			_editor = editor;           
        }

		public void run() {
			compute();
        }

		public boolean isComputable() {
			return _analysis.isComputable();
        }

		@Override
		public void addComputeListener( ComputeProgressListener listener ) {
			_analysis.addComputeListener(listener);
        }

        @Override
        public void removeComputeProgressListener(ComputeProgressListener listener) {
            _analysis.removeComputeProgressListener(listener);
        }

		@Override
		public boolean compute() {
			return _editor.computeAction(false);
        }

		public int getModelCount()
        {
			return _analysis.getModelCount();
        }

		public boolean cancelCompute() {
			return _analysis.cancelCompute();
        }
        public String getLogFile() {
            return _analysis.getLogFile();
        }

        public String getName() {
            return _analysis.getName();
        }

        public boolean needToCompute() {
			return _analysis.needToCompute();
        }

		@Override
		public String toString() {
			return getName();
        }

	}
}
