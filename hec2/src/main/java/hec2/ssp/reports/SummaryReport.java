package hec2.ssp.reports;

import com.rma.client.Browser;
import com.rma.editors.TextEditorFrame;

import hec.io.Identifier;

import hec2.ssp.util.SSPI18n;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.prefs.Preferences;

import rma.util.RMAUtil;

/**
 * The implementation of a TextEditorFrame used in bulletin 17b for viewing the summary 
 * report.
 */
public class SummaryReport extends TextEditorFrame
{
    /** the report type, also used as the preferences key for size, location and font */
    private String _reportType;
    
    /**
     * SummaryReport constructor 
     * @param id the Identifier for the document
     * @param editable not used; the report is always opened read-only
     * @param reportType the report type
     */
    public SummaryReport(Identifier id, boolean editable, String reportType)
    {
        // The editable argument is ignored here; the report frame is always created read-only.
        super(id, false);
        _reportType = reportType;
        
        // Pack first so that centering on the browser frame uses the packed size.
        this.pack();
        this.setLocationRelativeTo(Browser.getBrowserFrame());
        // Closing goes through the overridden setVisible(false), so size, location and font are
        // saved on close as well.
        this.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                setVisible(false);
            }
        });      
        setVisible(true);
        // Queued so toFront runs after the frame is shown and after the restore queued by
        // setVisible(true).
        EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {
                toFront();
            }
        });
    }
        
    //-------------------------------------------------------------------------
    // setVisible
    //-------------------------------------------------------------------------
    /**
     * set this frame visible - if set to true, then restore the window size,
     * location and font; if set to false, save them
     */
    public void setVisible(boolean b)
    {
        if (b)
        {
            // Queued so the saved size, location and font are applied after the frame has been
            // shown by the call below.
            EventQueue.invokeLater(new Runnable()
            {
                public void run()
                {
                    setSizeLocationFont();
                }
            });
        }
        super.setVisible(b);
        // Every hide saves, so the last closed report's layout and font become the stored
        // preference for this report type.
        if (!b)
        {
            saveSizeLocationFont();
        }
    }
    
    //-------------------------------------------------------------------------
    // setSizeLocationFont
    //-------------------------------------------------------------------------    
    /**
     * set window size, location and font based on preferences
     */
    private void setSizeLocationFont()
    {
        Preferences prefs = Browser.getBrowserFrame().getPreferences().setWindowSizeLocation(this, _reportType);
        String defFontStr = SSPI18n.getI18n("Bulletin17BReport.TextFont").getText();
        // The "Font" key must match the one written in saveSizeLocationFont; with no stored value
        // the localized default font is used.
        String fontStr = prefs.get("Font", defFontStr);
        if (fontStr != null)
        {
            Font f = Font.decode(fontStr);
            if (f != null)
            {
                setEditorFont(f);
            }
        }              
    }
    
    //-------------------------------------------------------------------------
    // saveSizeLocationFont
    //-------------------------------------------------------------------------    
    /**
     * save window size, location and font to preferences
     */
    private void saveSizeLocationFont()
    {
        Preferences prefs = Browser.getBrowserFrame().getPreferences().saveWindowSizeLocation(this, _reportType);
        Font f = getEditorFont();
        String s = RMAUtil.getFontString(f);
        prefs.put("Font", s);          
    }
}
