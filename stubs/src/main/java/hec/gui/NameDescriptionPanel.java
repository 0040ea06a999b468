/* Stand-in for the outside dialog library (hec.gui), written from the program's calls. */
package hec.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Name and description fields of an object, on a grid: row 0 name, row 1 description; callers
 * add their own rows from row 3 on. The components are, in order, the name label, the name
 * field, the description label and a filler that takes spare height (which callers may remove),
 * then the description field.
 */
public class NameDescriptionPanel extends JPanel
{
	/** Flag: the name and description can be edited. */
	public static final long EDITABLE = 1L;

	private final JTextField _nameFld = new JTextField();
	private final JTextField _descFld = new JTextField();
	private int _maxNameLength = -1;

	/**
	 * Editable name and description.
	 */
	public NameDescriptionPanel()
	{
		this(EDITABLE);
	}

	/**
	 * @param flags {@link #EDITABLE} for editable fields; without it both are read only.
	 */
	public NameDescriptionPanel(long flags)
	{
		super(new GridBagLayout());
		_nameFld.setDocument(new PlainDocument()
		{
			@Override
			public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
			{
				if (str != null && _maxNameLength > 0 && getLength() + str.length() > _maxNameLength)
				{
					str = str.substring(0, Math.max(0, _maxNameLength - getLength()));
				}
				super.insertString(offs, str, a);
			}
		});
		buildControls((flags & EDITABLE) != 0);
	}

	private void buildControls(boolean editable)
	{
		JLabel nameLabel = new JLabel("Name:");
		nameLabel.setLabelFor(_nameFld);
		nameLabel.setDisplayedMnemonic('N');
		add(nameLabel, gbc(0, 0, 0, GridBagConstraints.NONE));
		add(_nameFld, gbc(1, 0, 1, GridBagConstraints.HORIZONTAL));
		JLabel descLabel = new JLabel("Description:");
		descLabel.setLabelFor(_descFld);
		descLabel.setDisplayedMnemonic('D');
		add(descLabel, gbc(0, 1, 0, GridBagConstraints.NONE));
		GridBagConstraints gbc = gbc(0, 20, 0, GridBagConstraints.NONE);
		gbc.weighty = 0.0001;
		add(new JPanel(), gbc);
		add(_descFld, gbc(1, 1, 1, GridBagConstraints.HORIZONTAL));
		_nameFld.setEditable(editable);
		_descFld.setEditable(editable);
	}

	private static GridBagConstraints gbc(int x, int y, double wx, int fill)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridwidth = 1;
		gbc.weightx = wx;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = fill;
		gbc.insets = new Insets(5, 5, 0, 5);
		return gbc;
	}

	/**
	 * @return the text of the name field (trimmed).
	 */
	@Override
	public String getName()
	{
		return _nameFld == null ? super.getName() : _nameFld.getText().trim();
	}

	@Override
	public void setName(String name)
	{
		if (_nameFld == null)
		{
			super.setName(name);
			return;
		}
		_nameFld.setText(name == null ? "" : name);
	}

	public String getDescription()
	{
		return _descFld.getText();
	}

	public void setDescription(String desc)
	{
		_descFld.setText(desc == null ? "" : desc);
	}

	/**
	 * Limits the number of characters the name can hold; 0 or less for no limit.
	 */
	public void setMaximumNameLength(int length)
	{
		_maxNameLength = length;
	}

	public void addNameFocusListener(FocusListener listener)
	{
		_nameFld.addFocusListener(listener);
	}

	/**
	 * @return the field that holds the name
	 */
	public JTextField getNameField()
	{
		return _nameFld;
	}
}
