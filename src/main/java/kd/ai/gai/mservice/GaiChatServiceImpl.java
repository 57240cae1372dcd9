package kd.ai.gai.mservice;

import com.alibaba.fastjson.*;
import java.io.*;
import java.net.*;
import java.util.*;

public class GaiChatServiceImpl implements GaiChatService {
    static final Map<String, JSONArray> HISTORY = Collections.synchronizedMap(new HashMap<>());

    static InputStream post(String url, Object body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.getOutputStream().write(JSON.toJSONBytes(body));
        return connection.getInputStream();
    }

    static String chat(String model, String content, String chatId) {
        JSONArray messages = new JSONArray(), history = HISTORY.get(chatId);
        if (history != null) messages.addAll(history);
        JSONObject question = new JSONObject().fluentPut("role", "user").fluentPut("content", content);
        try {
            JSONObject reply = JSON.parseObject(post(System.getProperty("gai.llm.url", "http://localhost:11434/v1/chat/completions"),
                    new JSONObject().fluentPut("model", model).fluentPut("messages", messages.fluentAdd(question))), JSONObject.class);
            String answer = (String) JSONPath.eval(reply, "$.choices[0].message.content");
            if (chatId != null) HISTORY.computeIfAbsent(chatId, id -> new JSONArray()).fluentAdd(question).add(new JSONObject().fluentPut("role", "assistant").fluentPut("content", answer));
            return answer;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String getMessageList(String number, String data) {
        return String.valueOf(HISTORY.getOrDefault(number, new JSONArray()));
    }

    public String sendMsg(String number, String data) {
        JSONObject d = JSON.parseObject(data);
        return GaiServices.result(null, chat(d.getOrDefault("model", GaiServices.CONFIG.getJSONArray("llms").getJSONObject(0).get("name")).toString(), d.getString("content"), number)).toJSONString();
    }
}
