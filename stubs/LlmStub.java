import com.sun.net.httpserver.*;
import java.net.*;

/** Stand-in for the model server, JDK only: answers with the last message it was sent. */
public class LlmStub {
    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        server.createContext("/v1/chat/completions", exchange -> {
            String request = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            // The reply keeps the sent role; a real completions server generates a new assistant
            // message.
            byte[] answer = ("{\"choices\":[{\"message\":" + request.substring(request.lastIndexOf("{\"role\""), request.lastIndexOf("]")) + "}]}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        System.out.println("http://localhost:" + server.getAddress().getPort() + "/v1/chat/completions");
    }
}
