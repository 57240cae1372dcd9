package kd.ai.gai.mservice;

/**
 * @Description agent相关
 */
public interface GaiAgentService {

    /**
     * 根据用户输入，执行agent
     */
    String agentStart(String agentId, String data);

    /**
     * 根据用户输入，执行agent
     * @param data {"content":"问题", "traceId":"defaultGroup", "stream":true, "callback":"", "requestId":"默认生成", "requestImage":""}
     */
    String runMessage(String agentId, String data);

    /**
     * 取消agent执行
     */
    String agentCancel(String agentId, String data);

    /**
     * 更新agent
     */
    String updateAgent(String agentId, String data);
}
