/*
 * Stand-in for the subscription server, which can't be had: a small HTTP server on localhost that
 * answers every check with HTTP 200 and the body "STATE=N". RemoteAuthChecker skips six bytes and
 * reads the seventh, 'N': not subscribed, so this stand-in always refuses.
 * Run: java stubs/AuthServer.java PORT
 */
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class AuthServer {
  public static void main(String[] args) throws Exception {
    int port = Integer.parseInt(args[0]);
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", exchange -> {
      System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
      byte[] body = "STATE=N".getBytes("US-ASCII");
      exchange.sendResponseHeaders(200, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
    server.start();
    System.out.println("auth stand-in listening on localhost:" + port);
  }
}
