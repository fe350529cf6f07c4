/*
 * Creates Typefaces through an implementation chosen once by API level, and caches typefaces built
 * from resources. The key is the resource package, id and style. Font-family entries are resolved
 * either through a font provider, which tries a named system family first, or from bundled files
 * through the chosen implementation. Success or failure is reported to an optional FontCallback.
 * CallbackAdapter bridges the provider fetch's callback type to FontCallback.
 */
package com.prisalin.agentapp2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;

@SuppressLint({"NewApi"})
public class TypefaceCompat {
    // Chosen once in the static block and used by every creation method.
    private static TypefaceImpl sImpl;
    // Holds at most 16 typefaces; only non-null results are stored.
    private static final LruCache<String, Typeface> sTypefaceCache;

    // Forwards provider fetch results to a FontCallback, and ignores them when that callback is
    // null.
    public static class CallbackAdapter extends TypefaceCompatUtil.ResultCallback {
        private DrawableUtils.FontCallback callback;

        public CallbackAdapter(DrawableUtils.FontCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onFontRetrieved(Typeface typeface) {
            DrawableUtils.FontCallback fontCallback = this.callback;
            if (fontCallback != null) {
                fontCallback.onFontRetrieved(typeface);
            }
        }

        @Override
        public void onFontRetrievalFailed(int reason) {
            DrawableUtils.FontCallback fontCallback = this.callback;
            if (fontCallback != null) {
                fontCallback.onFontRetrievalFailed(reason);
            }
        }
    }

    static {
        int sdkVersion = Build.VERSION.SDK_INT;
        // For example, API 29 or higher gets TypefaceImplApi29, 28 gets TypefaceFamiliesCompat,
        // and 26 or 27 gets TypefaceCompat2. API 24 or 25 gets TypefaceImplApi24 when family
        // creation is supported and TypefaceImplApi21 otherwise. API 21 to 23 gets
        // TypefaceImplApi21, and anything lower gets the base TypefaceImpl.
        TypefaceImpl typefaceCompat28 = sdkVersion >= 29 ? new TypefaceImplApi29() : sdkVersion >= 28 ? new TypefaceFamiliesCompat() : sdkVersion >= 26 ? new TypefaceCompat2() : (sdkVersion < 24 || !TypefaceImplApi24.isFamilyCreationSupported()) ? sdkVersion >= 21 ? new TypefaceImplApi21() : new TypefaceImpl() : new TypefaceImplApi24();
        sImpl = typefaceCompat28;
        sTypefaceCache = new LruCache<>(16);
    }

    // For example, package "app", id 42 and style 1 give "app-42-1".
    private static String createCacheId(Resources resources, int resId, int style) {
        return resources.getResourcePackageName(resId) + "-" + resId + "-" + style;
    }

    // Asks the implementation for the font files behind an existing typeface, and returns null
    // when it finds none.
    private static Typeface createFromSystemFallback(Context context, Typeface typeface, int style) {
        TypefaceImpl typefaceImpl = sImpl;
        FontResourceParser.FontFamilyFiles fontFamilyFiles = typefaceImpl.findFontFile(typeface);
        if (fontFamilyFiles == null) {
            return null;
        }
        return typefaceImpl.createFromFontFamilyFiles(context, fontFamilyFiles, context.getResources(), style);
    }

    private static Typeface createFromSystemFamilyName(String familyName) {
        if (familyName == null || familyName.isEmpty()) {
            return null;
        }
        Typeface typeface = Typeface.create(familyName, 0);
        Typeface defaultTypeface = Typeface.create(Typeface.DEFAULT, 0);
        // Typeface.create returns the default typeface for an unknown family name, so a result
        // equal to the default is treated as not found.
        if (typeface == null || typeface.equals(defaultTypeface)) {
            return null;
        }
        return typeface;
    }

    // Provider entries try the named system family first and otherwise fetch fonts. Any other
    // entry is treated as bundled FontFamilyFiles. A non-null result is cached under the resource
    // id and style.
    public static Typeface createFromFontFamilyResult(Context context, FontResourceParser.FontEntry fontEntry, Resources resources, int resId, int style, DrawableUtils.FontCallback fontCallback, Handler handler, boolean useStrategy) {
        Typeface createFromResources;
        if (fontEntry instanceof FontResourceParser.ProviderFontFamily) {
            FontResourceParser.ProviderFontFamily providerFontFamily = (FontResourceParser.ProviderFontFamily) fontEntry;
            // A system family found by name is returned and reported at once, and it is not
            // cached.
            Typeface createFromSystemFamilyName = createFromSystemFamilyName(providerFontFamily.getSystemFontFamily());
            if (createFromSystemFamilyName != null) {
                if (fontCallback != null) {
                    fontCallback.onFontRetrieved(createFromSystemFamilyName, handler);
                }
                return createFromSystemFamilyName;
            }
            // With useStrategy, the fetch blocks when the fetch strategy is 0 and uses the entry's
            // timeout. Without it, the fetch blocks only when no callback was given, and the
            // timeout is -1.
            createFromResources = TypefaceCompatUtil.fetchFonts(context, providerFontFamily.getRequest(), style, useStrategy ? providerFontFamily.getFetchStrategy() == 0 : fontCallback == null, useStrategy ? providerFontFamily.getTimeout() : -1, DrawableUtils.FontCallback.createHandlerIfNeeded(handler), new CallbackAdapter(fontCallback));
        } else {
            createFromResources = sImpl.createFromFontFamilyFiles(context, (FontResourceParser.FontFamilyFiles) fontEntry, resources, style);
            if (fontCallback != null) {
                if (createFromResources != null) {
                    fontCallback.onFontRetrieved(createFromResources, handler);
                } else {
                    // A null result from the family files is reported as reason -3.
                    fontCallback.onFontRetrievalFailed(-3, handler);
                }
            }
        }
        if (createFromResources != null) {
            sTypefaceCache.put(createCacheId(resources, resId, style), createFromResources);
        }
        return createFromResources;
    }

    // Delegates with no caching.
    public static Typeface createFromFontInfo(Context context, CancellationSignal cancellationSignal, TypefaceCompatUtil.FontInfo[] fontInfoArr, int style) {
        return sImpl.createFromFontInfo(context, cancellationSignal, fontInfoArr, style);
    }

    public static Typeface createFromResourcesFontFile(Context context, Resources resources, int resId, String path, int style) {
        Typeface createFromResourcesFontFile = sImpl.createFromResourcesFontFile(context, resources, resId, path, style);
        if (createFromResourcesFontFile != null) {
            sTypefaceCache.put(createCacheId(resources, resId, style), createFromResourcesFontFile);
        }
        return createFromResourcesFontFile;
    }

    // Returns the cached typeface for the same package, id and style, or null on a miss.
    public static Typeface getCachedTypeface(Resources resources, int resId, int style) {
        return sTypefaceCache.get(createCacheId(resources, resId, style));
    }

    // A null context throws IllegalArgumentException.
    public static Typeface createTypeface(Context context, Typeface typeface, int style) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        // Below API 21 the implementation's font-file lookup is tried first, and the code falls
        // back to Typeface.create when that lookup gives null.
        if (Build.VERSION.SDK_INT < 21) {
            Typeface fallback = createFromSystemFallback(context, typeface, style);
            if (fallback != null) {
                return fallback;
            }
        }
        return Typeface.create(typeface, style);
    }
}
