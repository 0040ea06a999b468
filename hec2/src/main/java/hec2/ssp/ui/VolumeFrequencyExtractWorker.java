/*
 * Runs a volume frequency extract on a background thread while an animated wait pane covers the
 * editor, then hands the resulting duration data sets to one listener on the event thread.
 * doInBackground registers the worker as a compute listener and calls extract with the time specs,
 * durations, max/min choice and XML file from the editor's tabs. It catches every failure, so the
 * list stays null. done restores the editor's glass pane, passes a non-null result to the listener
 * and, if asked at construction, starts the editor's compute.
 */
package hec2.ssp.ui;

import com.rma.model.ComputeProgressListener;

import hec.util.AnimatedWaitGlassPane;

import hec2.gfa.GfaException;
import hec2.gfa.model.sample.DurationDataSet;
import hec2.ssp.editors.VolumeDurationEditor;
import hec2.ssp.model.Data;
import hec2.ssp.model.VolumeFrequencyAnalysis;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

public class VolumeFrequencyExtractWorker extends SwingWorker<Void, String> implements ComputeProgressListener{

	private Data _data;
	private List<DurationDataSet> _durationDataList;
	private VolumeFrequencyAnalysis _analysis;
	private VolumeDurationEditor _editor;
	private AnimatedWaitGlassPane _agp;
	private Component _glassPane;
	private VolumeFrequencyExtractWorkerListener _listener;
	private boolean _computeAfterFinished;
	
	public VolumeFrequencyExtractWorker(VolumeFrequencyAnalysis analysis, VolumeDurationEditor editor, Data data, boolean computeAfterFinished)
	{
		_analysis = analysis;
		_editor = editor;
		_data = data;
		_computeAfterFinished = computeAfterFinished;
	}
	
	public void setListener(VolumeFrequencyExtractWorkerListener listener)
	{
		_listener = listener;
	}
	
	@Override
    protected synchronized Void doInBackground() throws Exception
	{
		try
		{
			// Glass pane changes are posted to the event thread because this method runs on a
			// worker thread.
			SwingUtilities.invokeLater(new Runnable()
	        {
	            @Override
	            public void run()
	            {
	                setGlassPane();
	            }
	        });
			
			// The finally block unregisters the worker on every exit path; done unregisters it
			// again.
			_analysis.addComputeListener(this);
			_durationDataList = _analysis.extract(_data, _editor.getGeneralTab().getTimeSpecs(), _editor.getOptionsTab().getDurations(), _editor.getGeneralTab().usingMaximum(), _editor.getXMLFile());
			System.out.println("Done Extracting.");
		}
		catch (final GfaException e)
		{
			System.out.println("extractData:Exception " + e);
		}
		catch (Throwable e)
		{
			System.out.println("Run time exception" + Arrays.toString(e.getStackTrace()));
		}
		finally {_analysis.removeComputeProgressListener(this);}
		
		return null;	
    }
    
    @Override
    public void process(List<String> chunks)
    {
        // Only the latest published message of a batch is shown; messages that arrive before the
        // pane exists are dropped.
        if ((chunks == null) || chunks.isEmpty())
        {
            return;
        }
        int size = chunks.size();
        if (_agp != null)
        {
            _agp.setMessage(chunks.get(size - 1));
        }
    }
    
    @Override
    public void done()
    {
        // SwingWorker calls done on the event thread, so the pane and the table can be changed
        // here.
        resetGlassPane();
        _analysis.removeComputeProgressListener(this);
        // A failed extract leaves the list null (extract returns null or throws); the table and
        // the compute are then left alone.
        if (_durationDataList == null)
        	return;
        if (_listener != null)
        	_listener.computeFinished(_durationDataList);
        
        // The compute starts only after the listener has filled the table.
        if (_computeAfterFinished)
        	_editor.computeAction(true);
    }
    
    @Override
    public void addLogMessage(String message) {
		//to override ComputeProgressListener
	}
    
    @Override
	public void setModelPosition(int currentLocation) {
		//to override ComputeProgressListener
	}
    
    @Override
    public void addMessage(String message) {
		//to override ComputeProgressListener
	}
    
    @Override
	public void addWarningMessage(String message) {
		//to override ComputeProgressListener
	}
    
    @Override
	public void addErrorMessage(String message) {
		//to override ComputeProgressListener
	}
    
    @Override
	public void setComputePosition(int computePosition) {
		//to override ComputeProgressListener
	}
    
    @Override
	public void addImage(String imageFile) {
		//to override ComputeProgressListener
	}
    
    @Override
	public void computeComplete(boolean successful) {
		//to override ComputeProgressListener
	}
    
    /**
     * Queues a message for process. The ComputeProgressListener callbacks above are all empty, so
     * after the initial text this is the only path by which progress text reaches the pane.
     */
    public void setStatusMessage(String msg)
    {
        publish(msg);
    }
    
    /**
     * Saves the editor's current glass pane so resetGlassPane can put it back.
     */
    private void setGlassPane() {
        _glassPane = _editor.getGlassPane();
        _agp = new AnimatedWaitGlassPane();
        _agp.setColor(Color.BLACK);
        _editor.setGlassPane(_agp);
        _agp.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        _agp.setMessage("Extracting...");
        _agp.setActive(true);
        _agp.setVisible(true);
    }

    private void resetGlassPane() {
        // Does nothing unless setGlassPane has run; clearing both fields makes a second call
        // harmless.
        if ((_agp != null) && (_glassPane != null))
        {
            _agp.setCursor(Cursor.getDefaultCursor());
            _agp.setActive(false);
            _agp.setVisible(false);
            _editor.setGlassPane(_glassPane);
            _agp = null;
            _glassPane = null;
        }
    }
}
