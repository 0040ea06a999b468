/* Stand-in for the outside application framework (com.rma.ui.aboutTeam), written from the program's calls. */
package com.rma.ui.aboutTeam;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * Shows the pictures of the program's team, given as resource paths (or file paths).
 */
public class AboutTeamFrame extends JDialog
{
	/**
	 * @param owner the owner
	 * @param modal true for a modal dialog
	 * @param images resource or file paths of the pictures
	 */
	public AboutTeamFrame(Dialog owner, boolean modal, String[] images)
	{
		super(owner, modal);
		int count = images == null ? 0 : images.length;
		int cols = Math.max(1, (int) Math.ceil(Math.sqrt(count)));
		JPanel pictures = new JPanel(new GridLayout(0, cols, 5, 5));
		pictures.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		for (int i = 0; i < count; i++)
		{
			ImageIcon icon = loadIcon(images[i]);
			JLabel label = icon != null ? new JLabel(icon) : new JLabel(images[i], SwingConstants.CENTER);
			pictures.add(label);
		}
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(pictures), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton close = new JButton("Close");
		close.addActionListener(e -> setVisible(false));
		buttons.add(close);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(owner);
	}

	private static ImageIcon loadIcon(String path)
	{
		if (path == null || path.trim().isEmpty())
		{
			return null;
		}
		String p = path.trim();
		URL url = AboutTeamFrame.class.getClassLoader().getResource(p.startsWith("/") ? p.substring(1) : p);
		if (url != null)
		{
			return new ImageIcon(url);
		}
		if (new java.io.File(p).isFile())
		{
			return new ImageIcon(p);
		}
		return null;
	}
}
