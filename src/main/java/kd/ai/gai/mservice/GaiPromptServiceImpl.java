/*
 * Fills a configured prompt template with variables, optionally puts retrieved knowledge in front,
 * and sends it to chat; the entry points differ in where vars come from and whether the answer
 * returns at once or goes to a callback. The argument named processId is used as the prompt id.
 */
package kd.ai.gai.mservice;

import com.alibaba.fastjson.*;
import java.util.*;

public class GaiPromptServiceImpl implements GaiPromptService {
    static String run(String promptId, String model, Map<String, Object> vars, String chatId, String knowledge) {
        JSONObject prompt = GaiServices.config("prompts", promptId);
        String text = prompt.getString("template");
        for (Map.Entry<String, Object> var : vars.entrySet()) {
            // A map value gives its value entry, so {a: {value: 1}, b: 2} fills ${a}${b} to 12;
            // placeholders with no var stay as they are.
            Object value = var.getValue() instanceof Map ? ((Map<?, ?>) var.getValue()).get("value") : var.getValue();
            text = text.replace("${" + var.getKey() + "}", "" + value);
        }
        // The model argument wins over the prompt's own, and knowledge goes before the text on its
        // own line; empty knowledge leaves a leading blank line.
        return GaiChatServiceImpl.chat(model != null ? model : prompt.getString("model"), knowledge != null ? knowledge + "\n" + text : text, chatId);
    }

    static String runWithFiles(JSONObject data) {
        JSONObject vars = data.getJSONObject("params");
        // Builds a repo from the request's files without storing it and takes up to three matching
        // chapters; e.g. params {prompt: ab} over chapters ab and cd give knowledge ab.
        return run(data.getString("processId"), null, vars, null, GaiRagServiceImpl.find(GaiRagServiceImpl.create(data.toJSONString()), "" + vars.values(), 3));
    }

    public Map<String, Object> asyncCall(Map<String, String> params, boolean idempotent, long processId, String callback, Map<String, String> extra) { return asyncCallUseHistoryMsg(params, null, idempotent, processId, callback, extra); }

    public Map<String, Object> asyncCallUseHistoryMsg(Map<String, String> params, String chatId, boolean idempotent, long processId, String callback, Map<String, String> extra) {
        return GaiCallBackServiceImpl.submit(callback, () -> run("" + processId, null, new JSONObject().fluentPutAll(params), chatId, null));
    }

    public Map<String, Object> asyncCallUseDynamicRepo(Map<String, String> params, String repoData) {
        return GaiCallBackServiceImpl.submit(JSON.parseObject(repoData).getString("callback"), () -> runWithFiles(JSON.parseObject(repoData).fluentPut("params", params)));
    }

    public Map<String, Object> syncCall(long processId, String variable, Map<String, String> extra) { return syncCallUseHistoryMsg(null, processId, variable, extra); }

    public Map<String, Object> syncCallUseHistoryMsg(String chatId, long processId, String variable, Map<String, String> extra) {
        return GaiServices.result(null, run("" + processId, null, JSON.parseObject(variable), chatId, null));
    }

    public Map<String, Object> syncCallUseDynamicRepo(String data) { return GaiServices.result(null, runWithFiles(JSON.parseObject(data))); }

    public String updatePrompt(String systemId, String promptData) {
        // Replaces or adds the prompt in the shared config, so later runs with this id use it.
        GaiServices.CONFIG.getJSONObject("prompts").put(systemId, JSON.parseObject(promptData));
        return systemId;
    }

    public void syncCenterService(String promptCenterVo) { GaiServices.CONFIG.getJSONObject("prompts").putAll(JSON.parseObject(promptCenterVo)); }
}
