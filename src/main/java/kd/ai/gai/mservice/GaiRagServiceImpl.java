/*
 * Keeps knowledge bases in memory as JSON, each a list of files cut into chapters at blank lines,
 * and ranks chapters by the two-character pieces they share with a query. An unknown id throws
 * IllegalArgumentException, and returned repos are the stored objects, so changing them changes
 * the store.
 */
package kd.ai.gai.mservice;

import com.alibaba.fastjson.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.stream.*;

public class GaiRagServiceImpl implements GaiRagService {
    static final Map<Long, JSONObject> REPOS = new ConcurrentHashMap<>();

    static JSONObject repo(long id) {
        return Optional.ofNullable(REPOS.get(id)).orElseThrow(() -> new IllegalArgumentException("no knowledge base " + id));
    }

    static JSONObject create(String data) {
        JSONObject repo = JSON.parseObject(data);
        repo.putIfAbsent("files", new JSONArray());
        // Each file gets a fresh id and its chapters; e.g. content ab, blank line, bc cd splits
        // into ab and bc cd.
        for (JSONObject file : repo.getJSONArray("files").toJavaList(JSONObject.class)) file.fluentPut("id", GaiServices.newId()).put("chapters", Arrays.asList(file.getString("content").split("\\n\\s*\\n")));
        return repo;
    }

    static String find(JSONObject repo, String query, int topK) {
        Map<String, Integer> shared = new LinkedHashMap<>();
        for (Object chapter : (List<?>) JSONPath.eval(repo, "$.files[*].chapters[*]")) {
            // Counts each two-character window of the query found in the chapter; a query shorter
            // than two characters has none, and chapters with no hit are left out.
            for (int i = 2; i <= query.length(); i++) if (("" + chapter).contains(query.substring(i - 2, i))) shared.merge("" + chapter, 1, Integer::sum);
        }
        // Sorts by count, highest first, keeping first-seen order on ties; e.g. query abcd over
        // ab, bc cd and cd gives bc cd (2), then ab and cd (1 each).
        return shared.keySet().stream().sorted((a, b) -> shared.get(b) - shared.get(a)).limit(topK).collect(Collectors.joining("\n"));
    }

    public Map<String, Object> createRepo(String data) {
        long id = GaiServices.newId();
        REPOS.put(id, create(data).fluentPut("id", id));
        return repo(id);
    }

    public Map<String, Object> queryRepoInfo(long id) { return repo(id); }

    public Map<String, Object> queryRepoFilesInfo(long id) { return new JSONObject().fluentPut("files", repo(id).get("files")); }

    public Map<String, Object> queryIndexMethod() { return GaiServices.CONFIG.getJSONObject("indexMethods"); }

    public Map<String, Object> addRepoFiles(String data) {
        JSONObject added = create(data), repo = repo(added.getLongValue("repoId"));
        repo.getJSONArray("files").addAll(added.getJSONArray("files"));
        return repo;
    }

    public Map<String, Object> deleteRepoById(long id) {
        // Looks the repo up first so an unknown id throws instead of returning null.
        repo(id);
        return REPOS.remove(id);
    }

    public Map<String, Object> deleteRepoFiles(String data) {
        JSONObject d = JSON.parseObject(data), repo = repo(d.getLongValue("repoId"));
        repo.getJSONArray("files").removeIf(file -> d.getJSONArray("fileIds").toJavaList(Long.class).contains(((JSONObject) file).getLong("id")));
        return repo;
    }

    public Map<String, Object> search(String data) {
        JSONObject d = JSON.parseObject(data);
        return GaiServices.result(null, find(repo(d.getLongValue("repoId")), d.getString("query"), (int) d.getOrDefault("topK", 3)));
    }
}
