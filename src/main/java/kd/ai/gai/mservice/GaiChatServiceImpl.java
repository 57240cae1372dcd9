/*
 * Sends chat messages as JSON to a chat completions endpoint and keeps each chat's messages in
 * memory by chat id, so every later call in that chat resends the whole conversation; chat builds
 * the list and stores the reply, and post does the HTTP call.
 */
package kd.ai.gai.mservice;

import com.alibaba.fastjson.*;
import java.io.*;
import java.net.*;
import java.util.*;

public class GaiChatServiceImpl implements GaiChatService {
    static final Map<String, JSONArray> HISTORY = Collections.synchronizedMap(new HashMap<>());

    static InputStream post(String url, Object body) {
        try {
            URLConnection connection = new URL(url).openConnection();
            // Enabling output makes the HTTP connection send the JSON body as a POST.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.getOutputStream().write(JSON.toJSONBytes(body));
            return connection.getInputStream();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static String chat(String model, String content, String chatId) {
        // The list copies the stored history and is stored back only after a reply arrives; e.g.
        // sending 1 then 3 to chat a with an echoing model leaves user 1, assistant 1, user 3,
        // assistant 3.
        JSONArray messages = new JSONArray().fluentAddAll(HISTORY.getOrDefault(chatId, new JSONArray())).fluentAdd(new JSONObject().fluentPut("role", "user").fluentPut("content", content));
        InputStream reply = post(System.getProperty("gai.llm.url", "http://localhost:11434/v1/chat/completions"), new JSONObject().fluentPut("model", model).fluentPut("messages", messages));
        // Reads the whole response as one string and takes the first choice's message text.
        String answer = (String) JSONPath.extract(new Scanner(reply, "UTF-8").useDelimiter("\\A").next(), "$.choices[0].message.content");
        // A null chatId keeps no history, so each such call sends only its own message.
        if (chatId != null) HISTORY.put(chatId, messages.fluentAdd(new JSONObject().fluentPut("role", "assistant").fluentPut("content", answer)));
        return answer;
    }

    public String getMessageList(String number, String data) { return "" + HISTORY.getOrDefault(number, new JSONArray()); }

    public String sendMsg(String number, String data) {
        JSONObject d = JSON.parseObject(data);
        // The model is data's model entry, else the first configured llm's name; the number acts
        // as chat id, and the reply gets a fresh request id.
        return GaiServices.result(null, chat("" + d.getOrDefault("model", JSONPath.eval(GaiServices.CONFIG, "$.llms[0].name")), d.getString("content"), number)).toJSONString();
    }
}
