// Stand-in for the ad server: serves the files of stubs/adserver on 127.0.0.1:8089 to the tests and the start.
package adserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class AdServer {
	public static HttpServer start() throws IOException {
		HttpServer server=HttpServer.create(new InetSocketAddress("127.0.0.1", 8089), 0);
		server.createContext("/", exchange -> {
			File file=new File("stubs/adserver", exchange.getRequestURI().getPath());
			byte[] body=file.isFile()?Files.readAllBytes(file.toPath()):null;
			exchange.sendResponseHeaders(body!=null?200:404, body!=null?body.length:-1);
			if(body!=null) exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}
}
