package hec2.ssp.model;

import com.rma.client.Browser;
import com.rma.model.Project;

import hec.data.DataSetIllegalArgumentException;
import hec.data.Parameter;
import hec.data.Units;
import hec.data.UnitsConversionException;
import hec.heclib.dss.HecDataManager;
import hec.heclib.util.HecTime;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import hec2.ssp.util.ConvertDssFile;
import hec2.ssp.util.SSPI18n;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * This class is used to handle the differences between the study location unit system
 * and the imported data unit system.
 * The correct paired data or time series method should be used, depending on the type of data set.
 *
 */
public class DataImportConverter
{
	/**
	 * minimum acceptable year in a DSS 6 file. 
	 */
	public static final int MIN_DSS_6_YEAR = 1000;
	/**
	 * maximum acceptable year in a DSS 6 file. 
	 */
	public static final int MAX_DSS_6_YEAR = 4800;

	/**
	 * Holds only static helpers, so it is never instantiated.
	 */
	private DataImportConverter()
	{
		// do nothing
	}

	/**
	 * Convert data that has been read into the current project unit system.
	 * 
	 * @param pdc the paired data container that was read.
	 * @param parentForErrors parent component for message dialogs.
	 * @return the original data if no conversion is being done, otherwise the new converted data.
	 */
	public static PairedDataContainer convertData(PairedDataContainer pdc, Component parentForErrors)
	{
		// A null container is handed back unchanged, so a failed read can be passed straight
		// through.
		if (pdc == null)
		{
			return pdc;
		}
		
		int yDataUnitsSysId = Units.getUnitSystemForUnits(pdc.yunits);
		int xDataUnitsSysId = Units.getUnitSystemForUnits(pdc.xunits);
		int projUnitsSysId = Browser.getBrowserFrame().getCurrentProject().getUnitSystem();
	
		// Both axes are converted when either the x or the y unit system differs from the project
		// system; if both already match, the container is returned untouched. An axis in no unit
		// system (such as a percent axis) counts as matching unless the other one is in none too.
		String yDataUnitsString = Units.getUnitsStringForUnitsId(yDataUnitsSysId);
		String xDataUnitsString = Units.getUnitsStringForUnitsId(xDataUnitsSysId);
		String projUnitsString = Units.getUnitsStringForUnitsId(projUnitsSysId);
	
		// if the units are different
		boolean yDiffers = yDataUnitsSysId != projUnitsSysId && (yDataUnitsSysId != 0 || xDataUnitsSysId == 0);
		boolean xDiffers = xDataUnitsSysId != projUnitsSysId && (xDataUnitsSysId != 0 || yDataUnitsSysId == 0);
		if (yDiffers || xDiffers)
		{
			// 0 is the undefined unit system
			if ((yDataUnitsSysId == 0 && xDataUnitsSysId == 0 ) || projUnitsSysId == 0 )
			{
				// This branch runs when both data systems are undefined or the project system is;
				// if y is undefined, so is x, so the y units are reported, otherwise the x units.
				String undefUnitString = xDataUnitsString;
				if (yDataUnitsSysId == 0)
					undefUnitString = yDataUnitsString;
				System.out.println("convertData:undefined unit system. Data units="+undefUnitString+ " project units=" + projUnitsString);
				Object[] args = {undefUnitString, projUnitsString};
				JOptionPane.showMessageDialog(parentForErrors, SSPI18n.getI18n("DataSourcePanel.UndefUnitSys").format(args));
				return pdc;
			}
			
			// find param id's for data
			int yParamId = -1;
			int xParamId = -1;
			try
			{
				// Parameter ids are needed by the unit conversion; an unknown parameter on either
				// axis stops here before any value is changed.
				Parameter param = new Parameter(pdc.yparameter);
				yParamId = param.getParameterId();
			}
			catch (DataSetIllegalArgumentException e)
			{
				System.out.println("convertData:failed to find paramId for " + pdc.yparameter);
				JOptionPane.showMessageDialog(parentForErrors, SSPI18n.getI18n("DataSourcePanel.UnknownParamId").format(pdc.yparameter));
				return pdc;
			}
			try
			{
				Parameter param = new Parameter(pdc.xparameter);
				xParamId = param.getParameterId();
			}
			catch (DataSetIllegalArgumentException e)
			{
				System.out.println("convertData:failed to find paramId for " + pdc.xparameter);
				JOptionPane.showMessageDialog(parentForErrors, SSPI18n.getI18n("DataSourcePanel.UnknownParamId").format(pdc.xparameter));
				return pdc;
			}

			// units are different
			String newYunits = Parameter.getUnitsStringForSystem(yParamId, projUnitsSysId);
			String newXunits = Parameter.getUnitsStringForSystem(xParamId, projUnitsSysId);
			JOptionPane.showMessageDialog(parentForErrors, "Data for " + pdc.fullName + " will be converted from " + xDataUnitsString + " " + pdc.xunits + " to "+projUnitsString + " " + newXunits);
			// do the conversion
			try
			{
				// The ordinates are converted on the container that was passed in, and the same
				// object is returned. The x units label changes only if the x conversion succeeds;
				// a failure is reported and the y axis is still tried.
				Units.convertUnits(pdc.xOrdinates, xParamId, xDataUnitsSysId, projUnitsSysId);
				pdc.xunits = newXunits;
			}
			catch (UnitsConversionException e)
			{
				System.out.println("UnitsConversionException " + e);
				JOptionPane.showMessageDialog(parentForErrors, SSPI18n.getI18n("DataSourcePanel.UnitsConversionError").format(e));
				e.printStackTrace();
			}
			try
			{
				// Every y curve uses the same parameter and systems; yunits is relabeled only
				// after all curves convert without an exception.
				for (int i=0; i<pdc.yOrdinates.length; ++i)
				{
					Units.convertUnits(pdc.yOrdinates[i], yParamId, yDataUnitsSysId, projUnitsSysId);
				}
				pdc.yunits = newYunits;
			}
			catch (UnitsConversionException e)
			{
				System.out.println("UnitsConversionException " + e);
				JOptionPane.showMessageDialog(parentForErrors, SSPI18n.getI18n("DataSourcePanel.UnitsConversionError").format(e));
				e.printStackTrace();
			}

		}
		
		return pdc;
	}
	
	/**
	 * Convert data that has been read into the current project unit system.
	 * 
	 * @param tsc the time series container that was read
	 * @param parentForErrors parent component for message dialogs.
	 * @return the original data if no conversion is being done, otherwise the new converted data,
	 * or null if the user declines the needed DSS conversion.
	 */
	public static TimeSeriesContainer convertData(TimeSeriesContainer tsc, Component parentForErrors)
	{
		if (tsc == null)
		{
			return tsc;
		}
		
		// Check if we need to convert DSS file to version 7 to handle Extended Dates
		if (hasExtendedDates(tsc) && studyFileDss6())
		{
			// Returning null, not the container, tells the caller the import was declined.
			if (! askConvertToDss7(parentForErrors))
				return null;				
			// convert the DSS file to version 7
			ConvertDssFile cdf = new ConvertDssFile(false);
			SSPProject proj = (SSPProject)Project.getCurrentProject();
			cdf.convertDssFile(proj.getStudyDssFile());
		}
		
		// A time series has one units string, so only one unit system is checked, unlike paired
		// data.
		int dataUnitsSysId = Units.getUnitSystemForUnits(tsc.units);
		int projUnitsSysId = Browser.getBrowserFrame().getCurrentProject().getUnitSystem();
	
		String dataUnitsString = Units.getUnitsStringForUnitsId(dataUnitsSysId);
		String projUnitsString = Units.getUnitsStringForUnitsId(projUnitsSysId);
	
		// if the units are different
		if (dataUnitsSysId != projUnitsSysId)
		{
			// 0 is the undefined unit system
			if (dataUnitsSysId == 0 || projUnitsSysId == 0 )
			{
				System.out.println("convertData:undefined unit system. Data units="+dataUnitsString+ " project units=" + projUnitsString);
				Object[] args = {dataUnitsString, projUnitsString};
				JOptionPane.showMessageDialog(parentForErrors, SSPI18n.getI18n("DataSourcePanel.UndefUnitSys").format(args));
				return tsc;
			}
			// find param id for data
			int paramId = -1;
			try
			{
				Parameter param = new Parameter(tsc.parameter);
				paramId = param.getParameterId();
			}
			catch (DataSetIllegalArgumentException e)
			{
				System.out.println("convertData:failed to find paramId for " + tsc.parameter);
				JOptionPane.showMessageDialog(parentForErrors, SSPI18n.getI18n("DataSourcePanel.UnknownParamId").format(tsc.parameter));
				return tsc;
			}
			
			// get new units and see if it is possible to convert between the two sets of units.
			String newUnits = Parameter.getUnitsStringForSystem(paramId, projUnitsSysId);
			// If the project units for this parameter cannot be reached from the data units, only
			// a warning is shown and the values stay in their original units.
			if (Units.canConvertBetweenUnits(tsc.units, newUnits))
			{
				// units are different, show a message
				String msg = SSPI18n.getI18n("DataSourcePanel.Msg.ConvertingData").format(
						new Object[] { tsc.fullName,
								dataUnitsString, tsc.units,
								projUnitsString, newUnits });
				String title = SSPI18n.getI18n("DataSourcePanel.Msg.ConvertingData.Title").getText();
				JOptionPane.showMessageDialog(parentForErrors, msg, title, JOptionPane.INFORMATION_MESSAGE);				
				// do the conversion
				try
				{
					Units.convertUnits(tsc.values, paramId, dataUnitsSysId, projUnitsSysId);
					// The units label is updated only after the values convert successfully.
					tsc.units = newUnits;
				}
				catch (UnitsConversionException e)
				{
					System.out.println("UnitsConversionException " + e);
					JOptionPane.showMessageDialog(parentForErrors, SSPI18n.getI18n("DataSourcePanel.UnitsConversionError").format(e));
					e.printStackTrace();
				}
			}
			else
			{
				// unable to convert
				String msg = SSPI18n.getI18n("DataSourcePanel.Msg.UnableToConvertData").format(
						new Object[] { 
								dataUnitsString, tsc.units,
								projUnitsString, newUnits });
				String title = SSPI18n.getI18n("DataSourcePanel.Msg.UnableToConvertData.Title").getText();
				JOptionPane.showMessageDialog(parentForErrors, msg, title, JOptionPane.WARNING_MESSAGE);
			}
		}		
		
		return tsc;
	}
	
	/*
	 * Checks if the time series start or end time is outside of the Dss 6 max/min year
	 */
	private static boolean hasExtendedDates(TimeSeriesContainer tsc)
	{
		// The start year is always checked; the end year is checked only when the end time is
		// defined.
		HecTime start = tsc.getStartTime();
		HecTime end   = tsc.getEndTime();
		int startYear = start.year();
		if (startYear < MIN_DSS_6_YEAR || startYear > MAX_DSS_6_YEAR)
			return true;
		if (end.isDefined())
		{
			int endYear = end.year();
			if (endYear < MIN_DSS_6_YEAR || endYear > MAX_DSS_6_YEAR)
				return true;			
		}
		return false;
	}

	/**
	 * Returns true if the Study DSS file is older than DSS version 7
	 * 
	 * @return true if the Study DSS file is older than DSS version 7
	 */
	private static boolean studyFileDss6()
	{
		SSPProject prj = (SSPProject)Project.getCurrentProject();
		String dssFile = prj.getStudyDssFile();
		// Any version below 7 is treated as needing conversion for extended dates.
		int ver = HecDataManager.getDssFileVersion(dssFile);
		return ver < 7;
	}

	/**
	 * Asks the user if we should convert the Study DSS file to DSS version 7.
	 * 
	 * @param parent - parent window.
	 * @return true if user wants to convert the file to version 7.
	 */
	private static boolean askConvertToDss7(Component parent)
	{
		String msg = "<html>There appears to be extended dates in the Time Series being imported, but the Study DSS file is a DSS Version 6 file."
				   + "<br>To import the Time Series the Study DSS file needs to be converted to DSS 7."
				   + "<br><br>Do you want to convert the Study DSS File to version 7?";
		String title = "DSS Conversion Needed";
		// Closing the dialog does not return YES_OPTION, so it counts as a no.
		int opt = JOptionPane.showConfirmDialog(parent, msg, title, JOptionPane.YES_NO_OPTION);
		return (JOptionPane.YES_OPTION == opt);
	}

}
