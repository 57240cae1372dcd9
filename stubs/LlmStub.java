import com.sun.net.httpserver.*;
import java.net.*;
import java.util.regex.*;

/** Stand-in for the model server: POST /v1/chat/completions answers with the content of the last message sent. JDK only. */
public class LlmStub {
    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        server.createContext("/v1/chat/completions", exchange -> {
            Matcher content = Pattern.compile("\"content\":(\"(\\\\.|[^\"\\\\])*\")").matcher(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            String last = "\"\"";
            while (content.find()) last = content.group(1);
            byte[] answer = ("{\"choices\":[{\"message\":{\"content\":" + last + "}}]}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        System.out.println(server.getAddress().getPort());
    }
}
