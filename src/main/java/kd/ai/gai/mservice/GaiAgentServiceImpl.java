package kd.ai.gai.mservice;

import com.alibaba.fastjson.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.*;

public class GaiAgentServiceImpl implements GaiAgentService {
    public String agentStart(String agentId, String data) { return runMessage(agentId, data); }

    public String runMessage(String agentId, String data) {
        JSONObject agent = GaiServices.config("agents", agentId), d = JSON.parseObject(data);
        Supplier<String> run = () -> GaiProcessServiceImpl.run(agent.getString("processId"), new JSONObject().fluentPut("last_question", d.get("content")), agentId + "/" + d.getOrDefault("traceId", "defaultGroup"));
        String callback = Objects.toString(d.get("callback"), "");
        return (callback.isEmpty() ? GaiServices.result(d.getString("requestId"), run.get()) : GaiCallBackServiceImpl.submit(d.getString("requestId"), callback, run)).toJSONString();
    }

    public String agentCancel(String agentId, String data) {
        String requestId = JSON.parseObject(data).getString("requestId");
        Future<?> task = GaiCallBackServiceImpl.RUNNING.remove(requestId);
        if (task != null) task.cancel(true);
        return GaiServices.result(requestId, task != null).toJSONString();
    }

    public String updateAgent(String agentId, String data) {
        GaiServices.CONFIG.getJSONObject("agents").put(agentId, JSON.parseObject(data));
        return agentId;
    }
}
