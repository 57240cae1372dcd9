package kd.ai.gai.mservice;

import com.alibaba.fastjson.*;
import java.io.*;
import java.net.*;
import java.util.*;

public class GaiChatServiceImpl implements GaiChatService {
    static final Map<String, JSONArray> HISTORY = Collections.synchronizedMap(new HashMap<>());

    static String post(String url, Object body) {
        try {
            URLConnection connection = new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.getOutputStream().write(JSON.toJSONBytes(body));
            Scanner answer = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
            return answer.hasNext() ? answer.next() : "";
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static String chat(String model, String content, String chatId) {
        JSONArray messages = new JSONArray().fluentAddAll(HISTORY.getOrDefault(chatId, new JSONArray()));
        JSONObject question = new JSONObject().fluentPut("role", "user").fluentPut("content", content);
        JSONObject request = new JSONObject().fluentPut("model", model).fluentPut("messages", messages.fluentAdd(question));
        String answer = (String) JSONPath.extract(post(System.getProperty("gai.llm.url", "http://localhost:11434/v1/chat/completions"), request), "$.choices[0].message.content");
        if (chatId != null) HISTORY.computeIfAbsent(chatId, id -> new JSONArray()).fluentAdd(question).add(new JSONObject().fluentPut("role", "assistant").fluentPut("content", answer));
        return answer;
    }

    public String getMessageList(String number, String data) {
        return String.valueOf(HISTORY.getOrDefault(number, new JSONArray()));
    }

    public String sendMsg(String number, String data) {
        JSONObject d = JSON.parseObject(data);
        return GaiServices.result(null, chat(d.getOrDefault("model", GaiServices.CONFIG.getJSONArray("llms").getJSONObject(0).get("name")).toString(), d.getString("content"), number)).toJSONString();
    }
}
