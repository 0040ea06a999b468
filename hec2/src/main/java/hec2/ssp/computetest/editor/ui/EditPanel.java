/*
 * Save hook for editor panels; StudyPanel returns false when its required study file is blank.
 */
package hec2.ssp.computetest.editor.ui;

public interface EditPanel {
	public boolean savePanel();
}
