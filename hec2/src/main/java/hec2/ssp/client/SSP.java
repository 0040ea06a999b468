package hec2.ssp.client;

import com.rma.client.BrowserFrame;
import com.rma.client.ConfigurationManager;
import com.rma.client.LookAndFeel;
import com.rma.client.SplashInformation;
import com.rma.factories.MapPanelFactory;
import com.rma.factories.NewObjectFactoryList;
import com.rma.factories.SaveManagerAsFactory;
import com.rma.io.RmaFile;

import hec.gfx2d.DataTypeFactory;
import hec.map.MapGlyphFactory;
import hec.plugins.usgs.PopulateTableDialog;

import hec2.client.HecBrowser;
import hec2.gfa.client.ApplicationVersion;
import hec2.ssp.commands.SSPSaveManagerAsCmd;
import hec2.ssp.commands.SaveVolumeFrequencyAnalysisAs;
import hec2.ssp.factories.NewSSPProjectFactory;
import hec2.ssp.map.DataStoreGlyph;
import hec2.ssp.map.SSPMapGlyph;
import hec2.ssp.map.SSPMapPanel;
import hec2.ssp.model.DataStore;
import hec2.ssp.model.Map;
import hec2.ssp.model.SSPAnalysis;
import hec2.ssp.model.SspUsgsStation;
import hec2.ssp.model.VolumeFrequencyAnalysis;
import hec2.ssp.util.SSPI18n;

import java.awt.Image;
import java.util.Properties;

import javax.swing.UIManager;

import rma.swing.RmaImage;
import rma.util.RMAIO;

/**
 * SSP Browser application to start the program with.
 *
 */
public class SSP extends HecBrowser
{
	// SSP version to use for checking if this version of SSP is compatible with opened project files.
	private static double _version = 2.3;

	/**
	 * Both labels stay null until createFrame runs.
	 */
	private String _projectLabel;
	private String _projectsLabel;

	/**
	 * Construct the object with passed array of string arguments.
	 *
	 * @param args - an array of strings
	 */
	SSP(String[] args)
	{
		// The browser base is set up before any of the registrations below.
		super(args);
		// The instance is not kept; only what its constructor does matters here.
		new UpdateAvailableDialog();

		// Make factories relating to map panels aware of the SSP MapPanel and
		// its associated classes
		MapPanelFactory.setMapPanelClass(SSPMapPanel.class);
		NewObjectFactoryList.addNewObjectFactory(new NewSSPProjectFactory());

		// Associate the DataStore and Map classes with their
		// corresponding glyph classes
		MapGlyphFactory.addMapping(DataStore.class.getName(), DataStoreGlyph.class.getName());
		MapGlyphFactory.addMapping(Map.class.getName(), SSPMapGlyph.class
				.getName());

		// Set some factories with appropriate info.
		PopulateTableDialog.setStationClassname(SspUsgsStation.class.getName());
		// The package is given as a resource path with slashes, not dots.
		DataTypeFactory.setDefaultPackage("hec2/ssp/client/");
		// If CWMS_HOME is unset, getProperty returns null and the path becomes "null" + separator
		// + "defaultLineStyles.config".
		DataTypeFactory.setOverrideFile(System.getProperty("CWMS_HOME")
			+ RmaFile.separator + "defaultLineStyles.config");

		// Add managers that require unique SaveAs behavior.
		SaveManagerAsFactory.addMapping(VolumeFrequencyAnalysis.class,
			SaveVolumeFrequencyAnalysisAs.class.getName());
		SaveManagerAsFactory.addMapping(SSPAnalysis.class, SSPSaveManagerAsCmd.class
			.getName());

		// a hack to not display the Probability label axis
		System.setProperty("NoProbabilityAxisSwitch", "true");

		ApplicationVersion.setApplicationName(
				SSPI18n.getI18n("About.AppName").getText() );
		Properties appVersionProperties =
				RMAIO.getAppVersionProperties(SSP.class);
		// A missing "shortVersion" key gives an empty version string, not null.
		String version = appVersionProperties.getProperty("shortVersion","");
		ApplicationVersion.setApplicationVersion(version);
	}

	/**
	 * Get the browser frame for this browser.
	 */
	protected BrowserFrame createFrame()
	{
		// The labels are read here rather than in the constructor, so getProjectLabel and
		// getProjectsLabel return null until the frame exists.
		_projectLabel = SSPI18n.getI18n("ProjectLabel").getText();
		_projectsLabel = SSPI18n.getI18n("ProjectsLabel").getText();
		BrowserFrame frame = new SSPFrame();
		// Add the program's icon to the browser's frame.
		Image image = RmaImage.loadURLImage(frame, "hec2/ssp/client/images/ssp.gif");
		// If the icon can't be loaded, the frame keeps its default icon.
		if (image != null)
			frame.setIconImage(image);
		frame.setDefaultTitle(SSPI18n.getI18n("About.AppName.Title").getText());
		return frame;
	}

	public SplashInformation getSplashInformation()
	{
		SplashInformation info = new SplashInformation();
		info.appName = SSPI18n.getI18n("About.AppName").getText();
		info.minTime = 10000;
		info.waitTime = 5000;
		info.image = "hec2/ssp/client/images/sspSplash.gif";
		info.clientAppClass = SSP.class;

		info.companyName = SSPI18n.getI18n("About.CompanyName1").getText();
		info.companyName2 = SSPI18n.getI18n("About.CompanyName2").getText();
		info.companyName3 = SSPI18n.getI18n("About.CompanyName3").getText();
		info.addressLine1 = SSPI18n.getI18n("About.Address1").getText();
		info.addressLine1 = SSPI18n.getI18n("About.Address2").getText();
		info.addressLine2 = "";
		info.width += 20;
		info.addressLine3 = SSPI18n.getI18n("About.Address3").getText();
		info.url = SSPI18n.getI18n("About.Website").getText();
		ConfigurationManager.putString("SplashScreen.LowerLeftIcon", "Images/castle.gif");
		ConfigurationManager.putString("SplashScreen.LowerLeftCompanyName",
				"Hydrologic Engineering Center");

		info.parent = null;

		return info;
	}

	public String getProjectLabel()
	{
		return _projectLabel;
	}

	public String getProjectsLabel()
	{
		return _projectsLabel;
	}

	public String getProjectFileExtension()
	{
		return SSPI18n.getI18n("StudyFile.Extension").getText();
	}

	public String getProjectFileExtensionDescription()
	{
		return SSPI18n.getI18n("StudyFile.Extension.Description").getText();
	}

	/**
	 * This method is used during the Save As function to define the user
	 * directory where projects of this program are stored.
	 *
	 * @return a string representing the directory path.
	 */
	public String getDefaultProjectSubDirectory()
	{
		return SSPI18n.getI18n("SSP.DefaultProjectSubDir").getText();
	}

	/**
	 * Boolean.getBoolean reads a system property and is true only for "true", ignoring case. If
	 * the property is absent, the else branch runs.
	 */
	protected void setLookandFeel()
	{
		// Better look and feel under MS Windows, but not right for other
		// platforms so disabled by default, but can be turned on by setting
		// the "UseWindowsLnF" setting to true in the configuration file.
		if (Boolean.getBoolean("UseWindowsLnF")) LookAndFeel.setLookAndFeel();
		else
		{
			// If we're not using the windows look and feel that sets the
			// disabled background color to gray, we still want to for the
			// i/o boxes so the user can tell when they are disabled.
			UIManager.put("TextField.disabledBackground", UIManager
					.get("TextField.inactiveBackground"));
		}
	}

	/**
	 * Used by modules to retrieve SSP specific information and functionality.
	 *
	 * @return the SSP browser.
	 */
	public static SSP getSsp()
	{
		// Throws ClassCastException if the running browser is not an SSP.
		return (SSP) getBrowser();
	}

	/**
	 * Used by modules to retrieve SSP specific information and functionality.
	 *
	 * @return the SSP frame.
	 */
	public static SSPFrame getSspFrame()
	{
		// Throws ClassCastException if the browser frame is not an SSPFrame.
		return (SSPFrame) getBrowserFrame();
	}

	/**
	 * Returns the name of the application for displaying in About, Splash screens, etc.
	 */
	public String getAppType()
	{
		return SSPI18n.getI18n("About.AppName").getText();
	}

	/**
	 * Starts the application and sets the name length limits used when
	 * saving and renaming.
	 */
	public static void main(String[] args)
	{
		new SSP(args);

		// These limits are stored only after the constructor returns, so code run during
		// construction does not see them. Manager names are capped at 60 and data names at 200.
		ConfigurationManager.putInt("SaveManagerAsNameLength", 60);
		ConfigurationManager.putInt("RenameManagerAsNameLength", 60);
		ConfigurationManager.putInt("RenameDataNameLength", 200);
		ConfigurationManager.putInt("SaveDataAsNameLength", 200);
	}

	/**
	 * General method to determine if what version of SSP this is.  This version
	 * number is sometimes used to determine if a project file was built with
	 * this version of SSP.
	 *
	 * @return the SSP version number
	 */
	public static double getSspVersion()
	{
		// This is the fixed value 2.3, separate from the "shortVersion" shown to users.
		return _version;
	}
}
