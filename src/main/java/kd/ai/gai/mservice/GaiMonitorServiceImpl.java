package kd.ai.gai.mservice;

import com.alibaba.fastjson.*;
import java.util.logging.*;

public class GaiMonitorServiceImpl implements GaiMonitorService {
    static final Logger LOG = Logger.getLogger(GaiMonitorService.class.getName());

    public String saveStepLog(String data) {
        LOG.info("step " + JSON.parseObject(data));
        return "success";
    }

    public String saveEventLog(String data) {
        LOG.info("event " + JSON.parseObject(data));
        return "success";
    }
}
