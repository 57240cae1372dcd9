package kd.ai.gai.mservice;

/**
 * @Description 智能体调试monitor监控
 */
public interface GaiMonitorService {
    // 记录监控数据步骤请求体 Param json格式 {"requestId":"","processInstanceId":456865454665,"processId":456865454665,"nodeId":"xxxx","nodeName":"xxxxx","input":"xxxxx","output":"xxxxx","operator":"xxxx","logtime":0,"costtime":0}
    String saveStepLog(String data);
    // 记录监控数据事件请求体 Param json格式 {"requestId":"","processInstanceId":456865454665,"processId":456865454665,"eventName":"xxxx","state":"xxxx","category":"xxxxx","parameter":"xxxxx","operator":"xxxx","logtime":0}
    String saveEventLog(String data);
}
