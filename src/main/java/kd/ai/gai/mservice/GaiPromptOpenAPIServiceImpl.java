/*
 * Each overload fills one default and passes on, down to one call that reads vars from the 模板
 * entry and the model from 模型, optionally fetches knowledge from a stored repo, and runs the
 * prompt.
 */
package kd.ai.gai.mservice;

import com.alibaba.fastjson.*;
import java.util.*;

public class GaiPromptOpenAPIServiceImpl implements GaiPromptOpenAPIService {
    public Map<String, Object> syncCall(boolean isStream, String promptId, String requestId, Map<String, String> params) { return syncCallUseHistoryMsg(null, isStream, promptId, requestId, params); }

    public Map<String, Object> syncCallUseHistoryMsg(String chatId, boolean isStream, String promptId, String requestId, Map<String, String> params) { return syncCallUseDynamicRepo(chatId, isStream, promptId, requestId, params, null); }

    public Map<String, Object> syncCallUseDynamicRepo(String chatId, boolean isStream, String promptId, String requestId, Map<String, String> params, List<Long> files) { return syncCallUseDynamicRepoTopK(chatId, isStream, promptId, requestId, params, files, 3); }

    public Map<String, Object> syncCallUseDynamicRepoTopK(String chatId, boolean isStream, String promptId, String requestId, Map<String, String> params, List<Long> files, int topK) {
        JSONObject vars = JSON.parseObject(params.get("模板"));
        // Only the first file id is used as a repo, searched with the vars' values as text; e.g.
        // vars {prompt: abc} give the query [abc], and over chapters ab and abc with topK 1 the
        // knowledge is abc.
        String knowledge = files == null || files.isEmpty() ? null : GaiRagServiceImpl.find(GaiRagServiceImpl.repo(files.get(0)), "" + vars.values(), topK);
        return GaiServices.result(requestId, GaiPromptServiceImpl.run(promptId, params.get("模型"), vars, chatId, knowledge));
    }
}
