/*
 * Tab panel with a border titled by a localized tab name and a help area built by
 * createHelpPanel(3, 2). The tab name and the help ID are both read from SSPI18n resources.
 */
package hec2.ssp.ui;

import hec.lang.NamedType;

import hec2.ssp.util.SSPI18n;

import java.awt.GridBagLayout;

import javax.swing.BorderFactory;

public class EarthInfoDataPanel extends AbstractHelpPanel
{
	/**
	 * Looked up once per instance and used both for the border title and for getTabname.
	 */
	private String _tabName = SSPI18n.getI18n("EarthInfoDataPanel.TabName").getText();

	public EarthInfoDataPanel()
	{
		super(new GridBagLayout());
		buildControls();
	}
	
	protected void buildControls()
	{
		this.setBorder(BorderFactory.createTitledBorder(_tabName));
		createHelpPanel(3, 2);
	}

	@Override
	public String getTabname() 
	{
		return _tabName ;
	}

	@Override
	public void fillPanel(NamedType dobj) 
	{
		System.out.println("EarthInfoDataPanel.fillPanel TODO implement me");		
	}

	@Override
	public boolean savePanel(NamedType dobj) 
	{
		System.out.println("EarthInfoDataPanel.savePanel TODO implement me");
		
		return false;
	}

	public static void main(String[] args) 
	{
		
	}

	@Override
	protected String getHelpIDString() {		
		return SSPI18n.getI18n("EarthInfoDataPanel.HelpID").getText();
	}
}
