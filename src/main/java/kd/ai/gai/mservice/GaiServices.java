package kd.ai.gai.mservice;

import com.alibaba.fastjson.*;
import java.util.*;
import java.util.concurrent.atomic.*;

/** The start, called by the host. */
public class GaiServices {
    static final JSONObject CONFIG = JSON.parseObject(new Scanner(GaiServices.class.getResourceAsStream("/gai.json"), "UTF-8").useDelimiter("\\A").next());
    static final AtomicLong ID = new AtomicLong();

    public static Object get(String serviceName) throws Exception {
        return Class.forName("kd.ai.gai.mservice." + serviceName + "Impl").newInstance();
    }

    static long newId() {
        return ID.incrementAndGet();
    }

    static JSONObject result(String requestId, Object data) {
        return new JSONObject().fluentPut("requestId", Objects.toString(requestId, "" + newId())).fluentPut("data", data);
    }
}
