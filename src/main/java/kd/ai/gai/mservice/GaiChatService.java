package kd.ai.gai.mservice;

/**
 * @Description 多轮对话
 */
public interface GaiChatService {

    /**
     * 获取会话消息
     */
    String getMessageList(String number, String data);

    /**
     * 多轮对话
     * @param number 多轮对话number
     */
    String sendMsg(String number, String data);
}
