package kd.ai.gai.mservice;

import com.alibaba.fastjson.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.stream.*;

public class GaiRagServiceImpl implements GaiRagService {
    static final Map<Long, JSONObject> REPOS = new ConcurrentHashMap<>();

    static JSONObject repo(long id) {
        JSONObject repo = REPOS.get(id);
        if (repo == null) throw new IllegalArgumentException("unknown knowledge base " + id);
        return repo;
    }

    // data {"files": [{"name", "content"}], ...}; each file gets an "id" and "chapters", its content split on blank lines
    static JSONObject create(String data) {
        JSONObject repo = JSON.parseObject(data);
        if (!repo.containsKey("files")) repo.put("files", new JSONArray());
        for (JSONObject file : repo.getJSONArray("files").toJavaList(JSONObject.class)) {
            file.fluentPut("id", GaiServices.newId()).put("chapters", file.getString("content").split("\\n\\s*\\n"));
        }
        return repo;
    }

    static String find(JSONObject repo, String query, int topK) {
        Map<String, Integer> shared = new LinkedHashMap<>();
        for (JSONObject file : repo.getJSONArray("files").toJavaList(JSONObject.class)) {
            for (String chapter : file.getJSONArray("chapters").toJavaList(String.class)) {
                int n = 0;
                for (int i = 2; i <= query.length(); i++) if (chapter.contains(query.substring(i - 2, i))) n++;
                if (n > 0) shared.put(chapter, n);
            }
        }
        return shared.keySet().stream().sorted((a, b) -> shared.get(b) - shared.get(a)).limit(topK).collect(Collectors.joining("\n"));
    }

    public Map<String, Object> createRepo(String data) {
        long id = GaiServices.newId();
        REPOS.put(id, create(data).fluentPut("id", id));
        return repo(id);
    }

    public Map<String, Object> queryRepoInfo(long id) {
        return repo(id);
    }

    public Map<String, Object> queryRepoFilesInfo(long id) {
        return new JSONObject().fluentPut("files", repo(id).get("files"));
    }

    public Map<String, Object> queryIndexMethod() {
        return GaiServices.CONFIG.getJSONObject("indexMethods");
    }

    public Map<String, Object> addRepoFiles(String data) {
        JSONObject files = create(data), repo = repo(files.getLongValue("repoId"));
        repo.getJSONArray("files").addAll(files.getJSONArray("files"));
        return repo;
    }

    public Map<String, Object> deleteRepoById(long id) {
        repo(id);
        return REPOS.remove(id);
    }

    public Map<String, Object> deleteRepoFiles(String data) {
        JSONObject d = JSON.parseObject(data), repo = repo(d.getLongValue("repoId"));
        List<Long> fileIds = d.getJSONArray("fileIds").toJavaList(Long.class);
        repo.getJSONArray("files").removeIf(file -> fileIds.contains(((JSONObject) file).getLong("id")));
        return repo;
    }

    public Map<String, Object> search(String data) {
        JSONObject d = JSON.parseObject(data);
        return GaiServices.result(null, find(repo(d.getLongValue("repoId")), d.getString("query"), d.containsKey("topK") ? d.getIntValue("topK") : 3));
    }
}
