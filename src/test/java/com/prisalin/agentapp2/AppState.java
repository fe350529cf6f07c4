package com.prisalin.agentapp2;

import com.prisalin.modulemarketbase.database.DatabaseHelper;
import com.prisalin.modulemarketbase.http.HttpCaller;
import com.prisalin.modulemarketbase.manager.SPManager;

import java.lang.reflect.Field;

/** Drops the preference stores, the user, the request caller and the database that the app caches in statics, which outlive one Robolectric application. */
public final class AppState {

    private AppState() {
    }

    public static void reset() {
        clearCaches();
        // ARouter inits once a JVM and would keep the first test's Application: routes would start there.
        try {
            for (String owner : new String[] {"ARouter", "_ARouter"}) {
                Field hasInit = Class.forName("com.alibaba.android.arouter.launcher." + owner).getDeclaredField("hasInit");
                hasInit.setAccessible(true);
                hasInit.setBoolean(null, false);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Drops the cached stores again once this test's Application exists: a thread left from an earlier test
     * may have opened them on the earlier Application in between (the token then saved in one file and read from another).
     */
    public static void clearCaches() {
        clear(UserManager.class, "prefs", "cachedUser");
        clear(SPManager.class, "mPublicSP", "userInfo");
        clear(HttpCaller.class, "mCaller");
        clear(DatabaseHelper.class, "instance");
        clear(RecordDao.class, "instance");
        clear(HttpClient.class, "instance");
    }

    private static void clear(Class<?> owner, String... names) {
        try {
            for (String name : names) {
                Field field = owner.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
