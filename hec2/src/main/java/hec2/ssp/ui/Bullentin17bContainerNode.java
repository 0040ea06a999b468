/*
 * Acts as the tree container that holds Bulletin 17B analyses. Its children are sorted without
 * regard to case. When the user creates a new item, a fresh editor opens with its data choices
 * filled and a blank form.
 */
package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.ui.IconNode;
import com.rma.ui.UserCreatedContainerNode;

import hec.lang.NamedType;

import hec2.ssp.editors.AbstractFrequencyEditor;
import hec2.ssp.editors.Bullentin17BEditor;
import hec2.ssp.model.Bulletin17BAnalysis;
import hec2.ssp.util.SSPI18n;

import javax.swing.Icon;

/**
 * Bulletin17B Container Node.
 */
public class Bullentin17bContainerNode extends UserCreatedContainerNode implements IconNode{

    private AbstractFrequencyEditor _editor;

    private Icon _icon;

    public Bullentin17bContainerNode(){
        super(SSPI18n.getI18n("Bulletin17B.ContainerNode").getText());
        _caseInsensitiveSort = true;

    }

    public String getManagerType() {
        return Bulletin17BAnalysis.class.getName();
    }

    protected void createNewObject(String title) {
        // Each call replaces _editor with a new editor instead of reusing the previous one.
        _editor = new Bullentin17BEditor(Browser.getBrowserFrame());
        _editor.fillDataCombo();
        _editor.fillForm((NamedType) null);
        _editor.setVisible(true);
    }

    @Override
    protected boolean shouldSort() {
        return super.shouldSort();
    }

    public Icon getIcon() {
        return _icon;
    }
}
