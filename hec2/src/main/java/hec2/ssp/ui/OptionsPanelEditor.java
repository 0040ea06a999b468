package hec2.ssp.ui;

/**
 * An analysis editor that has an options tab the other tabs can reach (historic events and the
 * like).
 */
public interface OptionsPanelEditor
{
	/**
	 * @return the editor's options panel
	 */
	public OptionsPanel getOptionsPanel();
}
