/*
 * Keeps one process-wide instance that maps integer ids to TitleBarHandler objects and module ids
 * to JsModule objects, and also holds a JsBridgeHandler2 reference. Callers register a handler
 * with putHandler, look it up by the same id with getHandler, and drop it with removeHandler. Both
 * maps are created once in the private constructor and last as long as the singleton.
 */
package com.prisalin.ydx5webview.jsbridge;

import com.prisalin.agentapp2.JsBridgeHandler2;
import com.prisalin.agentapp2.JsModule;
import com.prisalin.agentapp2.TitleBarHandler;

import java.util.HashMap;
import java.util.Map;

public class JsBridgeManager {

    /**
     * Declared volatile so that a thread passing the unlocked null check in getInstance sees a
     * fully constructed object.
     */
    private static volatile JsBridgeManager instance = null;
    private Map<Integer, TitleBarHandler> handlerMap;
    private Map<Integer, JsModule> moduleMap;
    private JsBridgeHandler2 h5Sdk;

    private JsBridgeManager() {
        handlerMap = new HashMap<>();
        moduleMap = new HashMap<>();
    }

    public static JsBridgeManager getInstance() {
        // The second null check inside the lock stops two threads that both saw null from each
        // creating an instance.
        if (instance == null) {
            synchronized (JsBridgeManager.class) {
                if (instance == null) {
                    instance = new JsBridgeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when no handler is stored for the id.
     */
    public TitleBarHandler getHandler(int id) {
        if (handlerMap != null) {
            if (handlerMap.containsKey(id)) {
                return handlerMap.get(id);
            }
        }
        return null;
    }

    public JsModule getModule(int moduleId) {
        return moduleMap.get(moduleId);
    }

    public JsBridgeHandler2 getH5Sdk(){
        return h5Sdk;
    }

    public void removeHandler(int id) {
        if (handlerMap != null) {
            if (handlerMap.containsKey(id)) {
                handlerMap.remove(id);
            }
        }
    }

    //添加handler
    public void putHandler(int id, TitleBarHandler handler) {
        // A null handler is ignored, so any entry already stored for that id stays in place. A
        // non-null handler replaces an earlier one with the same id.
        if (handler != null) {
            handlerMap.put(id, handler);
        }
    }
}
