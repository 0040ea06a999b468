package hec2.ssp.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rma.io.DssFileManagerImpl;

import hec.heclib.dss.HecDataManager;
import hec.io.DSSIdentifier;

import hec2.gfa.model.DssSeries;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The file tools with a main of their own: the DSS version converter and the county-code
 * converter.
 */
class ToolJobsTest
{
	@TempDir
	Path _dir;

	/** An older-version DSS file is converted to version 7 in place, the original kept as .6. */
	@Test
	void oldDssFileConvertedInPlace() throws Exception
	{
		String dss = _dir.resolve("flows.dss").toString();
		DssSeries.writeAnnual(dss, "/R/G/FLOW//IR-CENTURY/OBS/", 1990, new double[] {5, 6, 7});
		HecDataManager.close(dss, true);
		// mark the file as written by version 6 (the version number follows the store's header word)
		try (RandomAccessFile raf = new RandomAccessFile(dss, "rw"))
		{
			raf.seek(2 + "DSS-STANDIN".length());
			raf.writeInt(6);
		}
		ConvertDssFile converter = new ConvertDssFile(false);
		assertTrue(converter.needToConvertTo7(dss));
		converter.convertDssFile(dss);
		assertEquals(7, HecDataManager.getDssFileVersion(dss));
		assertTrue(new File(dss + ".6").isFile());
		assertTrue(!new File(_dir.toFile(), "flowsTmp.dss").exists());
		assertEquals(1, DssFileManagerImpl.getDssFileManager().searchDSSPaths(new DSSIdentifier(dss, "")).size());
	}

	/** County lines become counties grouped under their state; the header and short lines are skipped. */
	@Test
	void countyCodesToXml() throws Exception
	{
		Path txt = _dir.resolve("fips.txt");
		Path xml = _dir.resolve("fips.xml");
		Files.writeString(txt, "State Name,State Code,County Code,County Name,Class\n"
			+ "Alpha,01,001,North County,H1\nAlpha,01,003,South County,H1\nbad line\nBeta,02,013,East County,H4\n");
		new FIPSTxtToXML(txt.toString(), xml.toString());
		Document doc = new SAXBuilder().build(xml.toFile());
		List<?> states = doc.getRootElement().getChildren("state");
		assertEquals(2, states.size());
		Element alpha = (Element) states.get(0);
		assertEquals("01", alpha.getAttributeValue("code"));
		assertEquals(2, alpha.getChildren("county").size());
		Element east = ((Element) states.get(1)).getChild("county");
		assertEquals("East County", east.getAttributeValue("name"));
		assertEquals("013", east.getAttributeValue("code"));
		assertEquals("H4", east.getAttributeValue("FIPS_CL"));
	}
}
