/*
 * Adds notified files to an existing repo in the shared store.
 */
package kd.ai.gai.mservice;

public class GaiRagCallBackServiceImpl implements GaiRagCallBackService {
    public void ragOcrRagNotify(String data) {
        new GaiRagServiceImpl().addRepoFiles(data);
    }
}
