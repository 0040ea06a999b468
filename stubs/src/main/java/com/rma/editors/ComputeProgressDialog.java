/* Stand-in for the outside application framework (com.rma.editors), written from the program's calls. */
package com.rma.editors;

import com.rma.model.Computable;
import com.rma.model.ComputeCompleteListener;
import com.rma.model.ComputeProgressListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Runs a compute on a thread of its own and shows its progress and messages, which it receives as
 * one of the compute's progress listeners. When the compute ends, the complete listeners are told
 * on the event thread whether it succeeded.
 */
public class ComputeProgressDialog extends JDialog
{
	private final Computable _computable;
	private final List<ComputeCompleteListener> _completeListeners = new CopyOnWriteArrayList<>();
	private final JLabel _statusLabel = new JLabel(" ");
	private final JProgressBar _progressBar = new JProgressBar(0, 100);
	private final JTextArea _messages = new JTextArea(12, 60);
	private final JButton _button = new JButton("Cancel");
	private final ComputeProgressListener _progressListener = new ProgressListener();
	private volatile boolean _running;
	private int _modelCount = 1;
	private int _modelIndex;

	/**
	 * Shows the dialog and starts the compute.
	 *
	 * @param parent the owner
	 * @param computable what to compute
	 */
	public ComputeProgressDialog(Frame parent, Computable computable)
	{
		super(parent, false);
		_computable = computable;
		buildControls();
		startCompute();
		setLocationRelativeTo(parent);
		setVisible(true);
	}

	private void buildControls()
	{
		String name = _computable == null ? "" : _computable.getName();
		setTitle("Compute " + (name == null ? "" : name));
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		JPanel top = new JPanel(new BorderLayout(5, 5));
		top.add(_statusLabel, BorderLayout.NORTH);
		_progressBar.setStringPainted(true);
		top.add(_progressBar, BorderLayout.CENTER);
		panel.add(top, BorderLayout.NORTH);
		_messages.setEditable(false);
		JScrollPane scroll = new JScrollPane(_messages);
		scroll.setPreferredSize(new Dimension(520, 220));
		panel.add(scroll, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		_button.addActionListener(e -> buttonAction());
		buttons.add(_button);
		panel.add(buttons, BorderLayout.SOUTH);
		setContentPane(panel);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new java.awt.event.WindowAdapter()
		{
			@Override
			public void windowClosing(java.awt.event.WindowEvent e)
			{
				buttonAction();
			}
		});
		pack();
	}

	private void startCompute()
	{
		if (_computable == null)
		{
			return;
		}
		_modelCount = Math.max(1, _computable.getModelCount());
		_statusLabel.setText("Computing " + _computable.getName());
		_computable.addComputeListener(_progressListener);
		_running = true;
		Thread thread = new Thread(this::runCompute, "Compute " + _computable.getName());
		thread.setDaemon(true);
		thread.start();
	}

	private void runCompute()
	{
		boolean success = false;
		try
		{
			success = _computable.compute();
		}
		catch (RuntimeException | Error e)
		{
			Logger.getLogger(ComputeProgressDialog.class.getName()).log(Level.SEVERE, "compute failed", e);
			String msg = e.getMessage() == null ? e.toString() : e.getMessage();
			SwingUtilities.invokeLater(() -> append("ERROR: " + msg));
		}
		finally
		{
			_running = false;
			_computable.removeComputeProgressListener(_progressListener);
		}
		final boolean successful = success;
		SwingUtilities.invokeLater(() -> computeFinished(successful));
	}

	private void computeFinished(boolean successful)
	{
		_statusLabel.setText((successful ? "Compute complete: " : "Compute failed: ") + _computable.getName());
		if (successful)
		{
			_progressBar.setValue(100);
		}
		_button.setText("Close");
		for (ComputeCompleteListener l : _completeListeners)
		{
			l.computeComplete(successful);
		}
	}

	private void buttonAction()
	{
		if (_running)
		{
			_computable.cancelCompute();
			append("Cancel requested.");
		}
		else
		{
			setVisible(false);
			dispose();
		}
	}

	/**
	 * @param listener told on the event thread when the compute ends
	 */
	public void addComputeCompleteListener(ComputeCompleteListener listener)
	{
		if (listener != null)
		{
			_completeListeners.add(listener);
		}
	}

	/**
	 * Hides the dialog. A compute still running is asked to cancel unless it has completed.
	 *
	 * @param computeDone true when the caller knows the compute has finished
	 */
	public void closeDialog(boolean computeDone)
	{
		if (_running && !computeDone)
		{
			_computable.cancelCompute();
		}
		setVisible(false);
	}

	private void append(String msg)
	{
		if (msg == null)
		{
			return;
		}
		_messages.append(msg);
		if (!msg.endsWith("\n"))
		{
			_messages.append("\n");
		}
		_messages.setCaretPosition(_messages.getDocument().getLength());
	}

	/**
	 * Passes the compute's messages and progress to the dialog on the event thread.
	 */
	private class ProgressListener implements ComputeProgressListener
	{
		@Override
		public void setModelPosition(int currentLocation)
		{
			int pct = Math.max(0, Math.min(100, currentLocation));
			int overall = (int) Math.round((_modelIndex * 100.0 + pct) / _modelCount);
			SwingUtilities.invokeLater(() -> _progressBar.setValue(Math.min(100, overall)));
		}

		@Override
		public void setComputePosition(int computePosition)
		{
			_modelIndex = Math.max(0, Math.min(_modelCount - 1, computePosition));
		}

		@Override
		public void addMessage(String message)
		{
			SwingUtilities.invokeLater(() -> append(message));
		}

		@Override
		public void addLogMessage(String message)
		{
			SwingUtilities.invokeLater(() -> append(message));
		}

		@Override
		public void addWarningMessage(String message)
		{
			SwingUtilities.invokeLater(() -> append("WARNING: " + message));
		}

		@Override
		public void addErrorMessage(String message)
		{
			SwingUtilities.invokeLater(() -> append("ERROR: " + message));
		}

		@Override
		public void addImage(String imageFile)
		{
		}

		@Override
		public void setStatusMessage(String message)
		{
			SwingUtilities.invokeLater(() -> _statusLabel.setText(message));
		}

		@Override
		public void computeComplete(boolean successful)
		{
		}
	}
}
