/*
 * Looks up, by reflection, the name of the module that holds a continuation's class, and returns
 * null when the runtime offers no modules. The three methods are resolved once through the
 * continuation's class loader and kept in a static cache. A failed lookup caches a shared all-null
 * fallback, so later calls return null without trying again. Exceptions from the reflective
 * invokes are rethrown unchanged.
 */
package com.prisalin.agentapp2;

import java.lang.reflect.Method;

/** Reads the module name of a continuation's class through reflection, where the runtime has modules. */
final class ReflectiveModuleLookup {
    /**
     * Single shared instance; the constructor is private.
     */
    public static final ReflectiveModuleLookup instance = new ReflectiveModuleLookup();

    /**
     * Sentinel compared by identity in getModuleName.
     */
    private static final ModuleMethods FALLBACK_METHODS = new ModuleMethods(null, null, null);

    /**
     * Null until the first getModuleName call fills it.
     */
    private static ModuleMethods cachedMethods;

    private ReflectiveModuleLookup() {
    }

    /** Resolves Class.getModule, Module.getDescriptor and ModuleDescriptor.name, or caches the fallback when they are missing. */
    private final ModuleMethods lookupModuleMethods(Continuation continuation) {
        try {
            Method getModuleMethod = Class.class.getDeclaredMethod("getModule");
            // A class with a null loader makes this throw NullPointerException, which the catch
            // turns into the fallback.
            Class loadClass = continuation.getClass().getClassLoader().loadClass("java.lang.Module");
            Method getDescriptorMethod = loadClass.getDeclaredMethod("getDescriptor");
            Method getNameMethod = continuation.getClass().getClassLoader().loadClass("java.lang.module.ModuleDescriptor").getDeclaredMethod("name");
            ModuleMethods moduleMethods = new ModuleMethods(getModuleMethod, getDescriptorMethod, getNameMethod);
            cachedMethods = moduleMethods;
            return moduleMethods;
        } catch (Exception e) {
            return cachedMethods = FALLBACK_METHODS;
        }
    }

    public final String getModuleName(Continuation continuation) {
        try {
            ModuleMethods methods = cachedMethods;
            if (methods == null) {
                methods = lookupModuleMethods(continuation);
            }
            // The fallback means modules are unavailable, so null is returned without invoking
            // anything.
            if (methods == FALLBACK_METHODS) {
                return null;
            }
            Method getModuleMethod = methods.getModuleMethod;
            Object module;
            // Each step checks for null, so a missing method or value at any point yields null.
            if (getModuleMethod != null) {
                module = getModuleMethod.invoke(continuation.getClass());
            } else {
                module = null;
            }
            if (module == null) {
                return null;
            }
            Method getDescriptorMethod = methods.getDescriptorMethod;
            Object descriptor;
            if (getDescriptorMethod != null) {
                descriptor = getDescriptorMethod.invoke(module);
            } else {
                descriptor = null;
            }
            if (descriptor == null) {
                return null;
            }
            Method getNameMethod = methods.getNameMethod;
            Object name;
            if (getNameMethod != null) {
                name = getNameMethod.invoke(descriptor);
            } else {
                name = null;
            }
            // A non-String result also gives null.
            return name instanceof String ? (String) name : null;
        } catch (Throwable thrown) {
            // Declared to return an exception only so the call site can use throw; rethrow itself
            // never returns.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without wrapping it, checked or not.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Holds the three resolved methods; every field is null in the fallback.
     */
    private static final class ModuleMethods {
        public final Method getDescriptorMethod;
        public final Method getModuleMethod;
        public final Method getNameMethod;

        public ModuleMethods(Method getModuleMethod, Method getDescriptorMethod, Method getNameMethod) {
            this.getModuleMethod = getModuleMethod;
            this.getDescriptorMethod = getDescriptorMethod;
            this.getNameMethod = getNameMethod;
        }
    }
}
