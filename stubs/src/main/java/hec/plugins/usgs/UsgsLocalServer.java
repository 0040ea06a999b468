/* Stand-in for the outside gauge-data plug-in (hec.plugins.usgs), written from the program's calls. */
package hec.plugins.usgs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * A small web server on this machine that stands in for the gauge web service: it serves the
 * files of a folder (the layout {@link UsgsService} reads: sites/, site/, peak/, dv/, iv/ holding
 * .rdb files) on the loopback address only.
 * <p>
 * Run: {@code java hec.plugins.usgs.UsgsLocalServer <folder> [port]} (port 8085 by default),
 * then start the program with {@code -Dusgs.base.url=http://127.0.0.1:<port>/}.
 */
public final class UsgsLocalServer
{
	private final HttpServer _server;
	private final Path _root;

	/**
	 * @param root the folder served.
	 * @param port the port, 0 for any free one.
	 */
	public UsgsLocalServer(Path root, int port) throws IOException
	{
		_root = root.toAbsolutePath().normalize();
		_server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		_server.createContext("/", this::handle);
	}

	public void start()
	{
		_server.start();
	}

	public void stop()
	{
		_server.stop(0);
	}

	/**
	 * @return the base address to set as {@value UsgsService#BASE_PROPERTY}.
	 */
	public String getBaseAddress()
	{
		return "http://127.0.0.1:" + _server.getAddress().getPort() + "/";
	}

	private void handle(HttpExchange ex) throws IOException
	{
		try
		{
			Path file = _root.resolve(ex.getRequestURI().getPath().replaceFirst("^/+", "")).normalize();
			if (!"GET".equals(ex.getRequestMethod()) || !file.startsWith(_root) || !Files.isRegularFile(file))
			{
				ex.sendResponseHeaders(404, -1);
				return;
			}
			byte[] body = Files.readAllBytes(file);
			ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream out = ex.getResponseBody())
			{
				out.write(body);
			}
		}
		finally
		{
			ex.close();
		}
	}

	public static void main(String[] args) throws IOException
	{
		if (args.length < 1)
		{
			System.err.println("usage: UsgsLocalServer <folder> [port]");
			System.exit(2);
		}
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8085;
		UsgsLocalServer server = new UsgsLocalServer(Paths.get(args[0]), port);
		server.start();
		System.out.println("Serving " + server._root + " at " + server.getBaseAddress());
	}
}
