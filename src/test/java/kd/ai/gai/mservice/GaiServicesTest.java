package kd.ai.gai.mservice;

import static java.util.concurrent.TimeUnit.*;
import static org.junit.Assert.*;
import com.alibaba.fastjson.*;
import com.sun.net.httpserver.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.logging.*;
import org.junit.*;

public class GaiServicesTest {
    static Process stub;
    static String callback;
    static BlockingQueue<String> calls = new LinkedBlockingQueue<>();

    @BeforeClass
    public static void start() throws Exception {
        stub = new ProcessBuilder("java", "stubs/LlmStub.java", "0").start();
        System.setProperty("gai.llm.url", "http://localhost:" + new Scanner(stub.getInputStream()).nextLine() + "/v1/chat/completions");
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> { calls.add(new Scanner(exchange.getRequestBody()).nextLine()); exchange.sendResponseHeaders(200, -1); });
        server.start();
        callback = "http://localhost:" + server.getAddress().getPort();
    }

    @AfterClass
    public static void stop() { stub.destroy(); }

    static <T> T get(Class<T> type) throws Exception { return type.cast(GaiServices.get(type.getSimpleName())); }

    @Test
    public void chatKeepsHistoryPerNumber() throws Exception {
        GaiChatService chat = get(GaiChatService.class);
        chat.sendMsg("a", "{'content':'1'}");
        chat.sendMsg("b", "{'content':'2'}");
        assertTrue(chat.sendMsg("a", "{'content':'3'}").contains("\"data\":\"3\""));
        assertEquals("1133", chat.getMessageList("a", null).replaceAll("\\D", ""));
    }

    @Test
    public void modelLists() throws Exception {
        assertEquals("{1=qwen:latest, 2=bge}", get(GaiLLMUtilService.class).getAllLLMs().toString());
        GaiLlmService llm = get(GaiLlmService.class);
        assertEquals("[\"1\"]", JSONPath.extract(llm.getActiveLlmList(null, "{'usage':''}"), "$[*].id").toString());
        assertEquals(llm.getActiveLlmList(null, "{}"), llm.getActiveLlmList(null, "{'usage':'chat'}"));
        assertEquals("[]", llm.getActiveLlmList(null, "{'usage':'embedding'}"));
    }

    @Test
    public void monitorLogs() throws Exception {
        Logger.getLogger(GaiMonitorService.class.getName()).setFilter(record -> calls.add(record.getMessage()));
        get(GaiMonitorService.class).saveStepLog("{'a':1}");
        assertEquals("step {\"a\":1}", calls.poll());
        assertThrows(JSONException.class, () -> get(GaiMonitorService.class).saveEventLog("x"));
    }

    @Test
    public void knowledgeBaseLifeAndOcr() throws Exception {
        GaiRagService rag = get(GaiRagService.class);
        long id = (long) rag.createRepo("{'files':[{'content':'ab\\n\\nbc cd'}]}").get("id");
        String repo = "'repoId':" + id + "}";
        assertEquals("bc cd\nab", rag.search("{'query':'abcd'," + repo).get("data"));
        get(GaiRagCallBackService.class).ragOcrRagNotify("{'files':[{'content':'xy'}]," + repo);
        assertEquals("xy", rag.search("{'query':'xy','topK':1," + repo).get("data"));
        rag.deleteRepoFiles("{'fileIds':[" + JSONPath.eval(rag.queryRepoFilesInfo(id), "$.files[1].id") + "]," + repo);
        assertEquals("", rag.search("{'query':'xy'," + repo).get("data"));
        rag.deleteRepoById(id);
        assertThrows(IllegalArgumentException.class, () -> rag.queryRepoInfo(id));
    }

    @Test
    public void promptsFillVariablesKeepHistoryAndUseFiles() throws Exception {
        GaiPromptService prompts = get(GaiPromptService.class);
        prompts.syncCallUseHistoryMsg("p", 1, "{'prompt':'x'}", null);
        assertEquals("Q: y", prompts.syncCallUseHistoryMsg("p", 2, "{'last_question':{'value':'y'}}", null).get("data"));
        assertEquals(4, JSON.parseArray(get(GaiChatService.class).getMessageList("p", null)).size());
        assertThrows(IllegalArgumentException.class, () -> prompts.syncCall(9, "{}", null));
        prompts.updatePrompt("9", "{'template':'${a}${b}'}");
        assertEquals("12", prompts.syncCall(9, "{'a':1,'b':2}", null).get("data"));
        assertEquals("bc cd\nab\nabcd", prompts.syncCallUseDynamicRepo("{'processId':1,'params':{'prompt':'abcd'},'files':[{'content':'ab\\n\\nbc cd'}]}").get("data"));
        long id = (long) get(GaiRagService.class).createRepo("{'files':[{'content':'ab\\n\\nbc cd'}]}").get("id");
        assertEquals("bc cd\nabcd", get(GaiPromptOpenAPIService.class).syncCallUseDynamicRepoTopK(null, false, "1", "r", Collections.singletonMap("模板", "{'prompt':'abcd'}"), Arrays.asList(id), 1).get("data"));
    }

    @Test
    public void asyncPromptCallsBack() throws Exception {
        Object id = get(GaiPromptService.class).asyncCall(Collections.singletonMap("prompt", "hi"), false, 1, callback, null).get("requestId");
        assertEquals("{\"data\":\"hi\",\"requestId\":\"" + id + "\",\"callback\":\"" + callback + "\"}", calls.poll(9, SECONDS));
    }

    @Test
    public void workflowPassesEachAnswerOn() throws Exception {
        GaiProcessService process = get(GaiProcessService.class);
        assertEquals("A: Q: x", process.syncCall(1, "{'last_question':'x'}", null).get("data"));
        process.asyncCall(Collections.singletonMap("last_question", "y"), 1, callback, null);
        assertTrue(calls.poll(9, SECONDS).contains("A: Q: y"));
    }

    @Test
    public void agentKeepsHistoryPerTraceAndCancels() throws Exception {
        GaiAgentService agent = get(GaiAgentService.class);
        assertThrows(IllegalArgumentException.class, () -> agent.runMessage("5", "{}"));
        agent.updateAgent("5", "{'processId':1}");
        agent.runMessage("5", "{'content':'x','traceId':'t'}");
        agent.agentStart("5", "{'content':'y'}");
        assertEquals(4, JSON.parseArray(get(GaiChatService.class).getMessageList("5/t", null)).size());
        agent.runMessage("5", "{'content':'z','requestId':'c','callback':'" + callback + "'}");
        assertTrue(agent.agentCancel("5", "{'requestId':'c'}").contains("true"));
        assertNull(calls.poll(1, SECONDS));
    }
}
