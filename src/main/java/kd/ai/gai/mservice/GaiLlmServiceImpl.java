/*
 * Returns, as JSON, the enabled configured llms, filtered by usage only when data names a
 * non-empty one; an llm without enable counts as disabled.
 */
package kd.ai.gai.mservice;

import com.alibaba.fastjson.*;

public class GaiLlmServiceImpl implements GaiLlmService {
    public String getActiveLlmList(String userName, String data) {
        String usage = JSON.parseObject(data).getString("usage");
        return JSON.toJSONString(GaiServices.CONFIG.getJSONArray("llms").toJavaList(JSONObject.class).stream()
                .filter(llm -> llm.getBooleanValue("enable") && (usage == null || usage.isEmpty() || usage.equals(llm.get("usage")))).toArray());
    }
}
