/*
 * Stand-in for the game's report server (not rebuilt here): on a loopback port it answers each POST
 * with 200, prints the JSON body it received on a line of its own and keeps it for the caller.
 * Point the app at it with the system property "flower.report.url".
 */
package reportserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ReportServer {
    private final HttpServer server;
    private final BlockingQueue<String> bodies = new LinkedBlockingQueue<>();

    private ReportServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            if ("POST".equals(exchange.getRequestMethod())) {
                String body = new String(exchange.getRequestBody().readAllBytes(),
                        StandardCharsets.UTF_8);
                System.out.println("report server received " + body);
                bodies.add(body);
                exchange.sendResponseHeaders(200, -1);
            } else {
                exchange.sendResponseHeaders(405, -1);
            }
            exchange.close();
        });
        server.start();
    }

    public static ReportServer start() throws IOException {
        return new ReportServer();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/report/";
    }

    /**
     * The next body received, waiting up to the given time; null when none came.
     */
    public String take(long timeoutMillis) throws InterruptedException {
        return bodies.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    public void stop() {
        server.stop(0);
    }
}
