package kd.ai.gai.mservice;

import java.util.Map;

/**
 * @Description 模型相关
 **/
public interface GaiLLMUtilService {
    /**
     * 模型列表的启用禁用需要在这里设置
     * @return map <id, name>
     */
    Map<String, String> getAllLLMs();
}
