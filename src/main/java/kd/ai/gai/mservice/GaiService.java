/*
 * Declares sidebar entry points that select or start a process by id and set up sidebar context
 * for a page.
 */
package kd.ai.gai.mservice;

import java.util.Map;

/**
 * The two startProcessInSideBar overloads differ only in their parameters: a form id, or a
 * callback plus a page id.
 */
public interface GaiService {
    //侧边栏调用智能体工作流
    void selectProcessInSideBar(long selectProcessId, String callback, String pageId);

    //页面上的处理入口
    void startProcessInSideBar(long processId, String formId, Map<String, String> promptProcessConfigData);

    //自然语言处理入口
    void startProcessInSideBar(long processId, String callback, Map<String, String> promptProcessConfigData, String pageId);

    //侧边栏初始化上下文
    void sideBarInit(String pageId, String variables);
}
