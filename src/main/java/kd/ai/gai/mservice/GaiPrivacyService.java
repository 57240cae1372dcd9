/*
 * Declares privacy-agreement operations: user and tenant consent checks, signing with an IP
 * address, and record queries.
 */
package kd.ai.gai.mservice;

/**
 * @description 隐私协议服务类
 */
public interface GaiPrivacyService {
    boolean isUserAgree();
    boolean isTenantAgree();
    boolean signPrivacyAgreement(String ipAddress, boolean remove);
    String getTenantPrivacyAgreeRecords();
    String getUserPolicyAgreeRecords(long id);
}
