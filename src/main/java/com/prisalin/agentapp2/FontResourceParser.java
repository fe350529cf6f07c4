/*
 * Turns a font-family XML resource into one of two results: a provider-backed request, or a list
 * of local font files. parse moves to the first start tag, and parseFontFamily requires that tag
 * to be font-family. parseFamilyBody then reads the family's attributes. If the provider
 * authority, package and query are all present, it skips every child and loads certificates
 * through loadCertificates. If not, it collects each child font element through parseFont.
 * skipElement consumes whole subtrees by counting depth, so every branch leaves the parser on the
 * end tag of the element it handled.
 */
package com.prisalin.agentapp2;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.Base64;
import android.util.TypedValue;
import android.util.Xml;

import androidx.core.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FontResourceParser {

    /**
     * Marker type returned by parse. In this class it is implemented by FontFamilyFiles and
     * ProviderFontFamily.
     */
    public interface FontEntry { }

    /**
     * Values read from one font element by parseFont. weight defaults to 400, ttcIndex to 0, and
     * resourceId to 0 when the font attribute holds no resource reference.
     */
    public static final class FontFile {
        private final String fileName;
        private int weight;
        private boolean italic;
        private int resourceId;
        private String variationSettings;
        private int ttcIndex;
        public FontFile(String fileName, int weight, boolean italic, String variationSettings, int ttcIndex, int resourceId) {
            this.fileName = fileName;
            this.weight = weight;
            this.italic = italic;
            this.variationSettings = variationSettings;
            this.ttcIndex = ttcIndex;
            this.resourceId = resourceId;
        }
        public String getFileName() {
            return fileName;
        }
        public int getWeight() {
            return weight;
        }
        public boolean isItalic() {
            return italic;
        }
        public int getResourceId() {
            return resourceId;
        }
        public int getTtcIndex() {
            return ttcIndex;
        }
        public String getVariationSettings() {
            return variationSettings;
        }
    }

    /**
     * Local-font result. parseFamilyBody builds it only when at least one font child was found, so
     * the array is never empty when created there.
     */
    public static final class FontFamilyFiles implements FontEntry {
        private final FontFile[] fonts;
        public FontFamilyFiles(FontFile[] fonts) {
            this.fonts = fonts;
        }
        public FontFile[] getFonts() {
            return fonts;
        }
    }

    /**
     * Provider result, built only when authority, package and query were all set. The fetch
     * strategy defaults to 1 and the timeout to 500 when the attributes are absent.
     */
    public static final class ProviderFontFamily implements FontEntry {
        private final FontRequest request;
        private final int fetchStrategy;
        private final int timeout;
        private final String systemFontFamily;
        public ProviderFontFamily(FontRequest request, int fetchStrategy, int timeout, String systemFontFamily) {
            this.request = request;
            this.fetchStrategy = fetchStrategy;
            this.timeout = timeout;
            this.systemFontFamily = systemFontFamily;
        }
        public int getFetchStrategy() {
            return fetchStrategy;
        }
        public int getTimeout() {
            return timeout;
        }
        public FontRequest getRequest() {
            return request;
        }
        public String getSystemFontFamily() {
            return systemFontFamily;
        }
    }

    /**
     * Returns the TypedValue type of one entry. On API 21 and later it calls TypedArray.getType.
     * On older releases it copies the entry into a TypedValue and reads its type field.
     * loadCertificates uses it to tell a reference array from a plain string array.
     */
    private static int getAttrType(TypedArray typedArray, int index) {
        if (Build.VERSION.SDK_INT >= 21) {
            return typedArray.getType(index);
        }
        TypedValue value = new TypedValue();
        typedArray.getValue(index, value);
        return value.type;
    }

    /**
     * Advances past the document start, text and other events until the first start tag. If
     * END_DOCUMENT comes first, it throws "No start tag found" instead of returning.
     */
    public static FontEntry parse(XmlPullParser parser, Resources resources) throws XmlPullParserException, IOException {
        int type;
        do {
            type = parser.next();
        } while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT);
        if (type == XmlPullParser.START_TAG) {
            return parseFontFamily(parser, resources);
        }
        throw new XmlPullParserException("No start tag found");
    }

    private static FontEntry parseFontFamily(XmlPullParser parser, Resources resources) throws XmlPullParserException, IOException {
        // require throws XmlPullParserException unless the current event is a START_TAG named
        // font-family.
        parser.require(XmlPullParser.START_TAG, null, "font-family");
        if (parser.getName().equals("font-family")) {
            return parseFamilyBody(parser, resources);
        }
        skipElement(parser);
        return null;
    }

    private static FontEntry parseFamilyBody(XmlPullParser parser, Resources resources) throws XmlPullParserException, IOException {
        // The attribute set is built from the parser's current tag. All attributes are therefore
        // read before the parser moves on, and the array is recycled before any child is visited.
        TypedArray array = resources.obtainAttributes(Xml.asAttributeSet(parser), R.styleable.FontFamily);

        final String authority = array.getString(R.styleable.FontFamily_fontProviderAuthority);
        final String providerPackage = array.getString(R.styleable.FontFamily_fontProviderPackage);
        final String query = array.getString(R.styleable.FontFamily_fontProviderQuery);
        // A value of 0 means no certificate resource was given. loadCertificates then returns an
        // empty list.
        final int certsId = array.getResourceId(R.styleable.FontFamily_fontProviderCerts, 0);
        final int fetchStrategy = array.getInteger(R.styleable.FontFamily_fontProviderFetchStrategy, 1);
        final int timeoutMs = array.getInteger(R.styleable.FontFamily_fontProviderFetchTimeout, 500);
        final String systemFontFamily = array.getString(R.styleable.FontFamily_fontProviderSystemFontFamily);

        array.recycle();
        // All three provider strings must be non-null. If any one is missing, the family is
        // treated as a list of local font files.
        if (authority != null && providerPackage != null && query != null) {
            // 遍历所有子节点，直至结束
            while (parser.next() != XmlPullParser.END_TAG) {
                skipElement(parser);
            }
            final List<List<byte[]>> certs = loadCertificates(resources, certsId);
            return new ProviderFontFamily(
                    new FontRequest(authority, providerPackage, query, certs),
                    fetchStrategy,
                    timeoutMs,
                    systemFontFamily);
        } else {
            List<FontFile> fonts = new ArrayList<>();
            // Events that are not start tags are passed over. A font child is parsed by parseFont,
            // which itself consumes through the font end tag, so the loop stays at family depth.
            // Any other element is skipped whole.
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                // block start tag
                if (parser.getName().equals("font")) {
                    fonts.add(parseFont(parser, resources));
                } else {
                    skipElement(parser);
                }
            }
            // A family with no font children yields null rather than an empty FontFamilyFiles.
            if (fonts.isEmpty()) {
                // No fonts found.
                return null;
            }
            return new FontFamilyFiles(fonts.toArray(new FontFile[fonts.size()]));
        }
    }

    /**
     * Builds a list of certificate sets. An id of 0 or an empty array gives an empty list. If the
     * first entry is a reference, each entry is treated as its own string array, and zero ids are
     * skipped; for example, two referenced arrays give two inner lists. Otherwise certsId itself
     * is read as one string array, giving a single inner list. The finally block recycles the
     * array on every path, including the early empty return.
     */
    public static List<List<byte[]>> loadCertificates(Resources resources, int certsId) {
        if (certsId == 0) {
            return Collections.emptyList();
        }
        TypedArray typedArray = resources.obtainTypedArray(certsId);
        try {
            if (typedArray.length() == 0) {
                return Collections.emptyList();
            }

            List<List<byte[]>> result = new ArrayList<>();
            if (getAttrType(typedArray, 0) == TypedValue.TYPE_REFERENCE) {
                for (int i = 0; i < typedArray.length(); i++) {
                    final int certId = typedArray.getResourceId(i, 0);
                    if (certId == 0) {
                        continue;
                    }
                    result.add(decodeCertificates(resources.getStringArray(certId)));
                }
            } else {
                result.add(decodeCertificates(resources.getStringArray(certsId)));
            }

            return result;
        } finally {
            typedArray.recycle();
        }
    }

    private static FontFile parseFont(XmlPullParser parser, Resources resources) throws IOException, XmlPullParserException {
        // Each attribute below prefers the app-namespace form and falls back to the android: form
        // when the app form has no value.
        TypedArray array = resources.obtainAttributes(Xml.asAttributeSet(parser), R.styleable.FontFamilyFont);

        final int weightAttr = array.hasValue(R.styleable.FontFamilyFont_fontWeight)
                ? R.styleable.FontFamilyFont_fontWeight : R.styleable.FontFamilyFont_android_fontWeight;
        final int weight = array.getInt(weightAttr, 400);

        final int italicAttr = array.hasValue(R.styleable.FontFamilyFont_fontStyle)
                ? R.styleable.FontFamilyFont_fontStyle : R.styleable.FontFamilyFont_android_fontStyle;
        // Italic only when the style integer is exactly 1. The default of 0, and any other value,
        // count as upright.
        final boolean isItalic = 1 == array.getInt(italicAttr, 0);

        final int ttcIndexAttr = array.hasValue(R.styleable.FontFamilyFont_ttcIndex)
                ? R.styleable.FontFamilyFont_ttcIndex : R.styleable.FontFamilyFont_android_ttcIndex;

        final int varSettingsAttr = array.hasValue(R.styleable.FontFamilyFont_fontVariationSettings)
                ? R.styleable.FontFamilyFont_fontVariationSettings
                : R.styleable.FontFamilyFont_android_fontVariationSettings;

        final String variationSettings = array.getString(varSettingsAttr);

        final int ttcIndex = array.getInt(ttcIndexAttr, 0);

        final int resourceAttr = array.hasValue(R.styleable.FontFamilyFont_font)
                ? R.styleable.FontFamilyFont_font : R.styleable.FontFamilyFont_android_font;

        final int resourceId = array.getResourceId(resourceAttr, 0);

        // Reads the string form of the same font attribute used for resourceId, so both come from
        // the one attribute chosen above.
        final String filename = array.getString(resourceAttr);

        array.recycle();

        // 遍历所有子节点，直至结束
        while (parser.next() != XmlPullParser.END_TAG) {
            skipElement(parser);
        }

        return new FontFile(filename, weight, isItalic, variationSettings, ttcIndex, resourceId);
    }

    /**
     * Decodes each Base64 string in array order. android.util.Base64.decode throws
     * IllegalArgumentException on malformed input, and that exception propagates out of
     * loadCertificates.
     */
    private static List<byte[]> decodeCertificates(String[] certBase64Array) {
        List<byte[]> result = new ArrayList<>();
        for (String certBase64 : certBase64Array) {
            byte[] rawCert = Base64.decode(certBase64, Base64.DEFAULT);
            result.add(rawCert);
        }
        return result;
    }

    /**
     * Must be called just after a START_TAG has been read, which is why depth starts at 1. For a
     * subtree such as <a><b/></a>, reading b's start raises depth to 2, b's end lowers it to 1,
     * and a's end lowers it to 0, so the loop stops on a's end tag.
     */
    private static void skipElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        int depth = 1;
        while (depth > 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth -= 1;
                    break;
                case XmlPullParser.START_TAG:
                    depth += 1;
                    break;
                default:
                    break;
            }
        }
    }
}
