package kd.ai.gai.mservice;

import java.util.List;
import java.util.Map;

/**
 * @Description 提示词相关
 */
public interface GaiPromptOpenAPIService {
    /**
     * 同步调用
     * @param params {"模型": "qwen:latest","模板":{"prompt": "hell0"}}
     */
    Map<String, Object> syncCall(boolean isStream, String promptId, String requestId, Map<String, String> params);

    /**
     * 同步调用 使用历史记录
     * @param chatId 会话id
     * @param isStream 是否流式 true为流式 false为非流式
     * @param promptId 提示词配置id
     * @param requestId 请求id
     * @param params 参数 {"模型": "qwen:latest","模板":{"prompt": "hell0"},"call_method":0, "defaultComp": false}  call_method：0-同步 1-流式  defaultComp:是否兼容openai ，默认为false
     */
    Map<String, Object> syncCallUseHistoryMsg(String chatId, boolean isStream, String promptId, String requestId, Map<String, String> params);

    /**
     * 同步调用 临时动态知识库
     * @param chatId 会话id
     * @param isStream 是否流式 true为流式 false为非流式
     * @param promptId 提示词配置id
     * @param requestId 请求id
     * @param params
     * {"模型": "qwen:latest","模板":{"prompt": "hell0"},"call_method":0, "defaultComp": false}  call_method：0-同步 1-流式  defaultComp:是否兼容openai ，默认为false
     * @param files 临时临时知识库，是个数组只能写一个，否则只会取第一个
     */
    Map<String, Object> syncCallUseDynamicRepo(String chatId, boolean isStream, String promptId, String requestId, Map<String, String> params, List<Long> files);

    /**
     * 同步调用 临时动态知识库
     * @param chatId 会话id
     * @param isStream 是否流式 true为流式 false为非流式
     * @param promptId 提示词配置id
     * @param requestId 请求id
     * @param params
     * {"模型": "qwen:latest","模板":{"prompt": "hell0"},"call_method":0, "defaultComp": false}  call_method：0-同步 1-流式  defaultComp:是否兼容openai ，默认为false
     * @param files 临时临时知识库，是个数组只能写一个，否则只会取第一个
     * @param topK topk
     */
    Map<String, Object> syncCallUseDynamicRepoTopK(String chatId, boolean isStream, String promptId, String requestId, Map<String, String> params, List<Long> files, int topK);
}
