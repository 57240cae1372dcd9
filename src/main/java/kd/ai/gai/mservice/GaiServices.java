/*
 * Holds what the services share: the config read once from gai.json on the classpath, a counter
 * for ids and the reply format.
 */
package kd.ai.gai.mservice;

import com.alibaba.fastjson.*;
import java.util.*;

public class GaiServices {
    static final JSONObject CONFIG = JSON.parseObject(new Scanner(GaiServices.class.getResourceAsStream("/gai.json"), "UTF-8").useDelimiter("\\A").next());
    static long lastId;

    /**
     * Instantiates this package's class named by the service name plus Impl, e.g. GaiChatService
     * gives GaiChatServiceImpl.
     */
    public static Object get(String serviceName) throws Exception { return Class.forName("kd.ai.gai.mservice." + serviceName + "Impl").newInstance(); }

    static JSONObject config(String section, String id) {
        return Optional.ofNullable(CONFIG.getJSONObject(section).getJSONObject(id)).orElseThrow(() -> new IllegalArgumentException("no " + id + " in " + section));
    }

    static synchronized long newId() { return ++lastId; }

    /**
     * A null requestId is replaced by a fresh id.
     */
    static JSONObject result(String requestId, Object data) { return new JSONObject().fluentPut("requestId", Objects.toString(requestId, "" + newId())).fluentPut("data", data); }
}
