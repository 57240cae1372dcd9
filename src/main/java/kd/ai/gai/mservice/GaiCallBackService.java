package kd.ai.gai.mservice;

import java.util.ArrayList;
import java.util.Map;

/** 对外开放一些回调函数
 */
public interface GaiCallBackService {

    /**
     * 大模型返回结果的回调函数
     */
    void llmNotify(ArrayList<Map<String, String>> apiResData);

    /**
     * 大模型返回结果的回调函数
     */
    void embeddingNotify(ArrayList<Map<String, String>> apiResData);
}
