package kd.ai.gai.mservice;

/**
 * @description 大模型相关
 */
public interface GaiLlmService {
    /**
     * 获取已配置且启用的模型列表
     * @param userName 可以为空
     * @param data {"usage":""}
     */
    String getActiveLlmList(String userName, String data);
}
