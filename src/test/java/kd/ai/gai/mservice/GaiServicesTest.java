/*
 * Runs the services against an echoing model server in its own JVM process and a local HTTP server
 * that queues the first line of each callback body; log messages go into the same queue, and
 * echoing makes each expected answer follow from the prompt text sent.
 */
package kd.ai.gai.mservice;

import static org.junit.Assert.*;
import com.alibaba.fastjson.*;
import com.sun.net.httpserver.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.*;
import org.junit.*;

public class GaiServicesTest {
    static Process stub;
    static String callback;
    static BlockingQueue<String> calls = new LinkedBlockingQueue<>();

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the server pick a free port; its first output line is the endpoint URL,
        // which chat reads from gai.llm.url on each call.
        stub = new ProcessBuilder("java", "stubs/LlmStub.java", "0").start();
        System.setProperty("gai.llm.url", new Scanner(stub.getInputStream()).nextLine());
        HttpServer server = HttpServer.create(new InetSocketAddress(0), 0);
        // Answers 200 with no body after queuing the body's first line.
        server.createContext("/", exchange -> { calls.add(new Scanner(exchange.getRequestBody()).nextLine()); exchange.sendResponseHeaders(200, -1); });
        server.start();
        callback = "http://localhost:" + server.getAddress().getPort();
    }

    @AfterClass
    public static void stop() { stub.destroy(); }

    static <T> T get(Class<T> type) throws Exception { return type.cast(GaiServices.get(type.getSimpleName())); }

    @Test
    public void chatModelsMonitor() throws Exception {
        GaiChatService chat = get(GaiChatService.class);
        chat.sendMsg("a", "{'content':'1'}");
        chat.sendMsg("b", "{'content':'2'}");
        chat.sendMsg("a", "{'content':'3'}");
        // Chat a holds user 1, assistant 1, user 3, assistant 3, kept apart from chat b, so its
        // digits read 1133.
        assertEquals("1133", chat.getMessageList("a", null).replaceAll("\\D", ""));
        assertEquals("{1=qwen:latest, 2=bge}", "" + get(GaiLLMUtilService.class).getAllLLMs());
        assertEquals("[]", get(GaiLlmService.class).getActiveLlmList(null, "{'usage':'embedding'}"));
        // The only closing brace must end the text, so exactly one enabled model is listed, and it
        // names qwen.
        assertTrue(get(GaiLlmService.class).getActiveLlmList(null, "{'usage':''}").matches("[^}]*qwen[^}]*}]"));
        // The filter queues each message and returns true, so the record is still logged.
        java.util.logging.Logger.getLogger(GaiMonitorService.class.getName()).setFilter(record -> calls.add(record.getMessage()));
        get(GaiMonitorService.class).saveStepLog("{'a':1}");
        assertEquals("step {\"a\":1}", calls.poll());
    }

    @Test
    public void knowledgeBases() throws Exception {
        GaiRagService rag = get(GaiRagService.class);
        long id = (long) rag.createRepo("{'files':[{'content':'ab\\n\\nbc cd'}]}").get("id");
        String repo = ",'repoId':" + id + "}";
        get(GaiRagCallBackService.class).ragOcrRagNotify("{'files':[{'content':'cd'}]" + repo);
        // Query abcd hits bc cd twice and ab and cd once each, ties keeping chapter order.
        assertEquals("bc cd\nab\ncd", rag.search("{'query':'abcd'" + repo).get("data"));
        rag.deleteRepoFiles("{'fileIds':[" + JSONPath.eval(rag.queryRepoFilesInfo(id), "$.files[0].id") + "]" + repo);
        // Deleting the first file leaves only the notified chapter cd.
        assertEquals("cd", rag.search("{'query':'abcd'" + repo).get("data"));
        rag.deleteRepoById(id);
        assertThrows(IllegalArgumentException.class, () -> rag.queryRepoInfo(id));
    }

    @Test
    public void prompts() throws Exception {
        GaiPromptService prompts = get(GaiPromptService.class);
        prompts.updatePrompt("9", "{'template':'${a}${b}'}");
        assertEquals("12", prompts.syncCall(9, "{'a':{'value':1},'b':2}", null).get("data"));
        assertThrows(IllegalArgumentException.class, () -> prompts.syncCall(8, "{}", null));
        assertEquals("A: Q: x", get(GaiProcessService.class).syncCall(1, "{'last_question':'x'}", null).get("data"));
        // Chapter ab shares the window ab with query [ab] and cd shares none, so only ab goes
        // before the prompt.
        assertEquals("ab\nab", prompts.syncCallUseDynamicRepo("{'processId':1,'params':{'prompt':'ab'},'files':[{'content':'ab\\n\\ncd'}]}").get("data"));
        List<Long> repo = Arrays.asList((long) get(GaiRagService.class).createRepo("{'files':[{'content':'ab\\n\\nabc'}]}").get("id"));
        Map<String, String> params = Collections.singletonMap("模板", "{'prompt':'abc'}");
        assertEquals("abc\nabc", get(GaiPromptOpenAPIService.class).syncCallUseDynamicRepoTopK(null, false, "1", null, params, repo, 1).get("data"));
        prompts.asyncCall(Collections.singletonMap("prompt", "hi"), false, 1, callback, null);
        // The callback arrives from another thread, so the test waits up to nine seconds; a
        // timeout gives null and the test fails.
        assertTrue(calls.poll(9, TimeUnit.SECONDS).contains("\"data\":\"hi\""));
    }
}
