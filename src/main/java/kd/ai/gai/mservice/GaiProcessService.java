package kd.ai.gai.mservice;

import java.util.Map;

/**
 * @description 多算子编排
 */
public interface GaiProcessService {
    /**
     * 异步调用
     * @param variables 传递的参数
     * @param processId 工作流id
     * @param callback 回调函数
     *
     * @param extra 插件必传参数{"pluginId":"pgconfigid234","parentRequestId":"111222333444"},
     *        invoke插件必传参数{"appId": "<appId>"},mcp插件必传参数 {"MCPTenantId":"", "MCPUserId": ""}
     */
    Map<String, Object> asyncCall(Map<String, String> variables, long processId, String callback, Map<String, String> extra);

    /**
     * 同步调用
     * @param variables{ "last_question": {  "value": "今天天气什么样",  "description": "用户问题" } }
     */
    Map<String, Object> syncCall(long processId, String variables, Map<String, String> extra);

    /**
     * 获取已创建的工作流列表
     */
    Map<String, Object> getProcessList();
}
