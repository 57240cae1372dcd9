package kd.ai.gai.mservice;

import java.util.Map;

/**
 * @Description RAG相关
 */
public interface GaiRagService {

    // 创建RAG
    Map<String, Object> createRepo(String data);

    // 获取RAG
    Map<String, Object> queryRepoInfo(long id);

    // 获取RAG章节列表
    Map<String, Object> queryRepoFilesInfo(long id);

    // 获取索引方式
    Map<String, Object> queryIndexMethod();

    // 添加知识
    Map<String, Object> addRepoFiles(String data);

    // 删除rag
    Map<String, Object> deleteRepoById(long id);

    // 删除知识
    Map<String, Object> deleteRepoFiles(String data);

    // 检索
    Map<String, Object> search(String data);


}
