package kd.ai.gai.mservice;

import java.util.Map;

/**
 * @Description 提示词相关
 */
public interface GaiPromptService {
    /**
     * 异步调用
     * @param idempotent 幂等
     * @param processId 流程实例ID
     * @param callback 回调函数
     * @param extra 传递的参数 {"mergeFilesReq":{"mergefiles":"123456","source":"PRIVT", "url":"url","filename":"fileName.xlsx"}},{"AIGCChargeModel":"OPERATION_CHARGE"}
     * @return Map
     */
    Map<String, Object> asyncCall(Map<String, String> params, boolean idempotent, long processId, String callback, Map<String, String> extra);
    /**
     * 异步调用-使用历史记录
     * @param idempotent 幂等
     * @param processId 流程实例ID
     * @param callback 回调函数
     * @param extra 传递的参数 {"mergeFilesReq":{"mergefiles":"123456","source":"PRIVT", "url":"url","filename":"fileName.xlsx"}},{"AIGCChargeModel":"OPERATION_CHARGE"}
     * @return Map
     */
    Map<String, Object> asyncCallUseHistoryMsg(Map<String, String> params, String chatId, boolean idempotent, long processId, String callback, Map<String, String> extra);
    /**
     * 异步调用-使用临时动态知识库
     * @param repoData 创建动态知识库参数
     * @return Map
     */
    Map<String, Object> asyncCallUseDynamicRepo(Map<String, String> params, String repoData);
    /**
     * 同步调用
     */
    Map<String, Object> syncCall(long processId, String variable, Map<String, String> extra);
    /**
     * 同步调用-使用历史记录
     * @param chatId 会话id
     */
    Map<String, Object> syncCallUseHistoryMsg(String chatId, long processId, String variable, Map<String, String> extra);
    /**
     * 同步调用-使用临时动态知识库
     * @param data 创建动态知识库参数
     */
    Map<String, Object> syncCallUseDynamicRepo(String data);
    // 更新提示词配置
    String updatePrompt(String systemId, String promptData);
    // 同步提示词中心服务
    void syncCenterService(String promptCenterVo);
}
