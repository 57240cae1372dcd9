/*
 * Runs a task on its own thread and posts the result, with the callback URL added, to that URL,
 * while the caller at once gets a reply holding the same request id and null data.
 */
package kd.ai.gai.mservice;

import com.alibaba.fastjson.*;
import java.util.*;
import java.util.function.*;

public class GaiCallBackServiceImpl implements GaiCallBackService {
    static JSONObject submit(String callback, Supplier<String> run) {
        String requestId = "" + GaiServices.newId();
        new Thread(() -> deliver(GaiServices.result(requestId, run.get()).fluentPut("callback", callback))).start();
        return GaiServices.result(requestId, null);
    }

    static void deliver(Map<String, ?> notice) {
        // A null or empty callback skips the post.
        if (!Objects.toString(notice.get("callback"), "").isEmpty()) GaiChatServiceImpl.post("" + notice.get("callback"), notice);
    }

    public void llmNotify(ArrayList<Map<String, String>> apiResData) { apiResData.forEach(GaiCallBackServiceImpl::deliver); }

    public void embeddingNotify(ArrayList<Map<String, String>> apiResData) { llmNotify(apiResData); }
}
