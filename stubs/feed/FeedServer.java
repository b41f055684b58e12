/*
 * Stand-in for the cricket feed (origin-apinew.cricket.com.au), which can't be reached here: a small
 * HTTP server answering each path from a JSON file in the folder it is given ("/matches/1/2/detail"
 * from "<folder>/matches/1/2/detail.json"); a path without a file answers 404. The app's URLs stay as
 * they are: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port> sends its HTTP here, and the path is
 * read from the absolute request URI.
 */
package feed;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class FeedServer {

    public static HttpServer start(final File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            File file = new File(folder, exchange.getRequestURI().getPath() + ".json");
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : "{}".getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    /** java feed.FeedServer <folder> <port> */
    public static void main(String[] args) throws IOException {
        start(new File(args[0]), Integer.parseInt(args[1]));
    }
}
