/*
 * Ties a results file on disk to its analysis. saveContent builds an AnalysisResults root, lets
 * the analysis add its elements, creates the parent directory if it is missing, and writes
 * pretty-printed XML. loadContent parses the file with external entities turned off and hands the
 * root to the analysis. The path can be set as is or resolved from a directory and a file name.
 * The static helpers turn null or empty text into fixed marker values.
 */
package hec2.gfa.model.analysis;

import com.rma.io.FileManager;
import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;

import hec2.gfa.GfaException;
import hec2.gfa.util.B17bI18n;
import hec2.gfa.util.GFAI18n;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import rma.util.RMAIO;

public  class AnalysisResult<T extends Analysis>
{
	
	private String _resultFilePath;
	private T _analysis;


	public AnalysisResult(T analysis)
	{
		this._analysis = analysis;
	}

	public void saveContent() throws GfaException, IOException
	{
		
		org.jdom.Element results = new org.jdom.Element("AnalysisResults");
		Document doc = new Document(results);
		getAnalysis().saveResultContent( results);
  
		 
		// getResultFilePath turns null into an empty string. An empty path has no parent, so the
		// directory step is skipped and openOutputStream throws.
		String filePath = getResultFilePath();
		File file = new File(filePath);
		String directoryPath =file.getParent();
		if (directoryPath != null)
		{
			File directory = new File( directoryPath);
			if (!directory.exists())
			{
				FileManagerImpl.getFileManager().createDirectory(directoryPath);
			}
		}
		OutputStream out = openOutputStream(filePath);
		try
		{
			XMLOutputter outputter = new org.jdom.output.XMLOutputter();
			outputter.setFormat(Format.getPrettyFormat());
			outputter.output(doc, out);
		}
		finally
		{
			// Closing in finally releases the file even when writing fails.
			out.close();
		}
		
	}

	public void loadContent() throws GfaException, Exception
	{
		String filePath = this._resultFilePath;
		if ((filePath == null) || (filePath.length() == 0))
		{
			throw new GfaException(B17bI18n.getI18n("B17b.Error.XMLFileNotSet").getText());
		}
		FileManager fileManager = FileManagerImpl.getFileManager();
		RmaFile file = fileManager.getFile(filePath);
		SAXBuilder builder = null;
		if (file.exists() )
		{	
			builder = new SAXBuilder();
			// do not resolve external entities from the results file
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			
			Element root = null;
			{
				System.out.println("loadContent:resultFilePath=" + _resultFilePath);
				Document doc = builder.build("file:///"+_resultFilePath.replace('\\', '/'));
				root = doc.getRootElement();
				getAnalysis().loadResultContent(root);
			}
			
		}
		else
		{
			String message = GFAI18n.getI18n("Gfa.Error.ResultsFileNotFound").getText()+
			" "+ file.getAbsolutePath();
			throw new GfaException(message);
		}
		
	}

	/**
	 * A full fileName is used as is; otherwise it is resolved under path. Both cases are stored as
	 * absolute paths.
	 */
	public void setResultFilePath(String path, String fileName)
			throws GfaException
	{
		if ((fileName == null) || (fileName.length() == 0))
		{
			throw new GfaException(B17bI18n.getI18n("B17b.Error.XMLFileNotSet").getText());
		}
		if (RMAIO.isFullPath(fileName))
		{
			this._resultFilePath = new File(fileName).getAbsolutePath();
		}
		else
		{
			this._resultFilePath = new File(path, fileName).getAbsolutePath();
		}
	}

	public void setResultFilePath(String filePath)
	{
		this._resultFilePath = filePath;
	}

	/**
	 * Never returns null: a null path is replaced by an empty string and kept.
	 */
	public String getResultFilePath()
	{
		if (this._resultFilePath == null)
		{
			this._resultFilePath = "";
		}
		return this._resultFilePath;
	}

	public  T getAnalysis()
	{
		return this._analysis;
	}

	public long getAnalysisTime()
	{
		return this._analysis.getAnalysisTime();
	}
	public String getReportFilePath() 
	{
		return getAnalysis().getReportFilePath();
	}
	public List<String> getMessageLog()
	{
		return getAnalysis().getMessageLog();
	}

	/**
	 * Null or empty text gives -Float.MAX_VALUE as a marker for no value; any other text goes to
	 * RMAIO.parseDouble.
	 */
	public static double parseDouble(String string)
	{
		if ((string == null) || (string.length() == 0))
		{
			return -Float.MAX_VALUE;
		}
		return RMAIO.parseDouble(string);
	}

	/**
	 * Null or empty text gives Integer.MIN_VALUE as a marker for no value.
	 */
	public static int parseInt(String string)
	{
		if ((string == null) || (string.length() == 0))
		{
			return Integer.MIN_VALUE;
		}
		return RMAIO.parseInt(string);
	}

	/**
	 * A FileNotFoundException is rethrown as a GfaException naming the path. The stream is wrapped
	 * in a buffer before it is returned.
	 */
	private OutputStream openOutputStream(String filePath) throws GfaException
	{
		if ((filePath == null) || (filePath.length() == 0))
		{
			throw new GfaException(B17bI18n.getI18n("B17b.Error.XMLFileNotSet").getText());
		}
		OutputStream out = null;
		try
		{
			File file = new File(filePath);
			out = new FileOutputStream(file);
		}
		catch (FileNotFoundException e)
		{
			throw new GfaException(B17bI18n.getI18n("B17b.Error.XMLWrite").format(filePath));
		}
		out = new BufferedOutputStream(out);
		return out;
	}

	
}
