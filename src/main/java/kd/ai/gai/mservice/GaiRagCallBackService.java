package kd.ai.gai.mservice;

/**
 * @Description 对外开放一些RAG回调函数
 */
public interface GaiRagCallBackService {

    /**
     * RAG OCR知识库回调结果
     */
    void ragOcrRagNotify(String data);
}
