package kd.ai.gai.mservice;

import com.alibaba.fastjson.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.*;

public class GaiCallBackServiceImpl implements GaiCallBackService {
    static final Map<String, Future<?>> RUNNING = new ConcurrentHashMap<>();

    static JSONObject submit(String requestId, String callback, Supplier<String> run) {
        String id = Objects.toString(requestId, "" + GaiServices.newId());
        FutureTask<?> task = new FutureTask<>(() -> {
            JSONObject notice = GaiServices.result(id, run.get()).fluentPut("callback", callback);
            if (RUNNING.remove(id) != null) deliver(notice);
        }, null);
        RUNNING.put(id, task);
        new Thread(task).start();
        return GaiServices.result(id, null);
    }

    static void deliver(Map<String, ?> notice) {
        if (!Objects.toString(notice.get("callback"), "").isEmpty()) GaiChatServiceImpl.post("" + notice.get("callback"), notice);
    }

    public void llmNotify(ArrayList<Map<String, String>> apiResData) { apiResData.forEach(GaiCallBackServiceImpl::deliver); }

    public void embeddingNotify(ArrayList<Map<String, String>> apiResData) { llmNotify(apiResData); }
}
