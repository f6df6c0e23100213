/*
 * Stand-in for RongCloud IMKit 2.x's RongExtensionManager: the registered extension modules.
 */
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the extension modules whose plugins the extension bar shows. A module is told the app key
 * when it is registered.
 */
public class RongExtensionManager {

    private static final RongExtensionManager INSTANCE = new RongExtensionManager();

    /** The app key read by RongIM.init. */
    static String appKey;

    private final List<IExtensionModule> modules = new ArrayList<>();

    public static RongExtensionManager getInstance() {
        return INSTANCE;
    }

    /** A copy of the registered modules, in order of registration. */
    public List<IExtensionModule> getExtensionModules() {
        return new ArrayList<>(modules);
    }

    public void registerExtensionModule(IExtensionModule module) {
        if (!modules.contains(module)) {
            modules.add(module);
            module.onInit(appKey);
        }
    }

    public void unregisterExtensionModule(IExtensionModule module) {
        modules.remove(module);
    }
}
