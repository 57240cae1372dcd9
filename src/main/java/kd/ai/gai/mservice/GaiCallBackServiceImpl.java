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
            Map<String, String> notice = new HashMap<>();
            notice.put("data", run.get());
            notice.put("requestId", id);
            notice.put("callback", callback);
            if (RUNNING.remove(id) != null) new GaiCallBackServiceImpl().llmNotify(new ArrayList<>(Arrays.asList(notice)));
        }, null);
        RUNNING.put(id, task);
        new Thread(task).start();
        return GaiServices.result(id, null);
    }

    public void llmNotify(ArrayList<Map<String, String>> apiResData) {
        for (Map<String, String> notice : apiResData) if (!Objects.toString(notice.get("callback"), "").isEmpty()) GaiChatServiceImpl.post(notice.get("callback"), notice);
    }

    public void embeddingNotify(ArrayList<Map<String, String>> apiResData) { llmNotify(apiResData); }
}
