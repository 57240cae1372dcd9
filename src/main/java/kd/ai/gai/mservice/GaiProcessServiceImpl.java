/*
 * Runs a configured process as a chain of prompts, either directly or on a background thread that
 * reports to a callback.
 */
package kd.ai.gai.mservice;

import com.alibaba.fastjson.*;
import java.util.*;

public class GaiProcessServiceImpl implements GaiProcessService {
    static String run(String processId, Map<String, Object> vars, String chatId) {
        // Each node names a prompt; its answer is stored under output in the shared vars, so a
        // later node's template can use ${output}, and the last node's answer is returned.
        for (Object node : GaiServices.config("processes", processId).getJSONArray("nodes")) vars.put("output", GaiPromptServiceImpl.run("" + node, null, vars, chatId, null));
        return (String) vars.get("output");
    }

    public Map<String, Object> asyncCall(Map<String, String> variables, long processId, String callback, Map<String, String> extra) {
        return GaiCallBackServiceImpl.submit(callback, () -> run("" + processId, new JSONObject().fluentPutAll(variables), null));
    }

    public Map<String, Object> syncCall(long processId, String variables, Map<String, String> extra) {
        return GaiServices.result(null, run("" + processId, JSON.parseObject(variables), null));
    }

    public Map<String, Object> getProcessList() { return GaiServices.CONFIG.getJSONObject("processes"); }
}
