/*
 * Lists every configured llm as an id-to-name map, sorted by id as text; a repeated id keeps the
 * last name.
 */
package kd.ai.gai.mservice;

import com.alibaba.fastjson.*;
import java.util.*;

public class GaiLLMUtilServiceImpl implements GaiLLMUtilService {
    public Map<String, String> getAllLLMs() {
        Map<String, String> llms = new TreeMap<>();
        for (JSONObject llm : GaiServices.CONFIG.getJSONArray("llms").toJavaList(JSONObject.class)) llms.put(llm.getString("id"), llm.getString("name"));
        return llms;
    }
}
