/*
 * Logs step and event records at INFO to the logger named after GaiMonitorService, as the kind
 * then the data re-serialized, so {'a':1} logs as step {"a":1}, and answers success.
 */
package kd.ai.gai.mservice;

import com.alibaba.fastjson.*;
import java.util.logging.*;

public class GaiMonitorServiceImpl implements GaiMonitorService {
    static String log(String kind, String data) {
        Logger.getLogger(GaiMonitorService.class.getName()).info(kind + " " + JSON.parseObject(data));
        return "success";
    }

    public String saveStepLog(String data) { return log("step", data); }

    public String saveEventLog(String data) { return log("event", data); }
}
