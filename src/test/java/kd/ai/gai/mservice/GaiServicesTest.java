package kd.ai.gai.mservice;

import static org.junit.Assert.*;
import com.alibaba.fastjson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.logging.*;
import org.junit.*;

public class GaiServicesTest {
    static Process stub;
    static HttpServer server;
    static String callback;
    static BlockingQueue<JSONObject> calls = new LinkedBlockingQueue<>();

    @BeforeClass
    public static void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", x -> { calls.add(JSON.parseObject(x.getRequestBody(), JSONObject.class)); x.sendResponseHeaders(200, -1); x.close(); });
        server.start();
        callback = "http://localhost:" + server.getAddress().getPort();
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/LlmStub.java", "" + socket.getLocalPort()).inheritIO().start();
        String url = "http://localhost:" + socket.getLocalPort() + "/v1/chat/completions";
        System.setProperty("gai.llm.url", url);
        for (int i = 0; ; i++) try { new URL(url).openStream().close(); break; } catch (IOException e) { if (i > 99) throw e; Thread.sleep(100); }
    }

    @AfterClass
    public static void stop() {
        stub.destroy();
        server.stop(0);
    }

    static JSONObject called() throws Exception {
        return calls.poll(9, TimeUnit.SECONDS);
    }

    @Test
    public void chatKeepsHistoryPerNumber() throws Exception {
        GaiChatService chat = (GaiChatService) GaiServices.get("GaiChatService");
        chat.sendMsg("a", "{'content':'one'}");
        assertTrue(chat.sendMsg("a", "{'content':'two'}").contains("\"data\":\"two\""));
        chat.sendMsg("b", "{'content':'three'}");
        assertEquals("[{'role':'user','content':'one'},{'role':'assistant','content':'one'},{'role':'user','content':'two'},{'role':'assistant','content':'two'}]".replace('\'', '"'), chat.getMessageList("a", null));
        assertEquals(2, JSON.parseArray(chat.getMessageList("b", null)).size());
    }

    @Test
    public void modelLists() throws Exception {
        assertEquals("{1=qwen:latest, 2=bge}", ((GaiLLMUtilService) GaiServices.get("GaiLLMUtilService")).getAllLLMs().toString());
        GaiLlmService llm = (GaiLlmService) GaiServices.get("GaiLlmService");
        assertEquals("qwen:latest", JSON.parseArray(llm.getActiveLlmList(null, "{'usage':'chat'}")).getJSONObject(0).get("name"));
        assertEquals(llm.getActiveLlmList(null, "{'usage':'chat'}"), llm.getActiveLlmList(null, "{'usage':''}"));
        assertEquals("[]", llm.getActiveLlmList(null, "{'usage':'embedding'}"));
    }

    @Test
    public void monitorLogs() throws Exception {
        GaiMonitorService monitor = (GaiMonitorService) GaiServices.get("GaiMonitorService");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StreamHandler handler = new StreamHandler(out, new SimpleFormatter());
        Logger.getLogger(GaiMonitorService.class.getName()).addHandler(handler);
        assertEquals("success", monitor.saveEventLog("{'eventName':'go'}"));
        handler.flush();
        assertTrue(out.toString().contains("event {\"eventName\":\"go\"}"));
        assertThrows(JSONException.class, () -> monitor.saveStepLog("bad"));
    }
}
