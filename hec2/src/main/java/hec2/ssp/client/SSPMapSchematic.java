package hec2.ssp.client;

import com.rma.client.Browser;
import com.rma.client.MapSchematic;
import com.rma.model.Project;

import hec.map.MapGlyph;

import hec2.ssp.model.Map;
import hec2.ssp.model.SSPProject;

import java.util.List;

import org.jdom.Element;

public class SSPMapSchematic extends MapSchematic
{
   /**
    * Constructs an empty SSPMapSchematic
    */
   public SSPMapSchematic()
   {
      super("");
   }

   /**
    * Constructor for the SSPMapSchematic class.
    * @param title is a string representing the title of the schematic.
    */
   public SSPMapSchematic(String title)
   {
      super(title);
   }

   /**
    * Saves the project's base map as the single manager entry.
    */
   protected void saveManagerGlyphs(Element parent)
   {
      Project prj = Browser.getBrowserFrame().getCurrentProject();

      if (prj instanceof SSPProject)
      {
         int idx = 0;
         // Post-increment names the element "Manager0" and leaves idx at 1, which becomes
         // ManagerCount.
         Element mgrnode = new Element("Manager" + idx++);
         SSPProject proj = (SSPProject)prj;
         Map map = proj.getBaseMap();

         if (map == null)
         {
            super.saveManagerGlyphs(parent);
            return;
         }

         mgrnode.setAttribute("ManagerName", map.getName());
         mgrnode.setAttribute("ManagerClass", map.getClass().getName());
         parent.addContent(mgrnode);

         parent.setAttribute("ManagerCount", String.valueOf(idx));
      }
   }

   /**
    * For SSP only 1 map should be save (see model.Map)
    */
   protected int getManagerTitleCount()
   {
      // Matches the single manager entry written by saveManagerGlyphs.
      return 1;
   }

   /**
    * Closes the glyphs and saves the data of every SSP map shown.
    */
   protected void closeGlyphs()
   {
      // The superclass runs first. Then only manager glyphs whose map is an SSP Map save their
      // data; all others are skipped.
      super.closeGlyphs();

      List<?> mgrGlyphs = getMapPanel().managerGlyphList();

      for (int i = 0; i < mgrGlyphs.size(); i++)
      {
         MapGlyph glyph = (MapGlyph)mgrGlyphs.get(i);
         if ( glyph.getMap() instanceof Map )
         {
            Map container = (Map)glyph.getMap();
            container.saveData();
         }
      }
   }
}
