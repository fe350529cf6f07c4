package com.prisalin.agentapp2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;

/**
 * Text appearance attributes read from a style, and the typeface they describe.
 */
public class TextAppearance
{

    public final ColorStateList textColor;
    public final ColorStateList textColorHint;
    public final ColorStateList textColorLink;
    public final float textSize;
    public final int textStyle;
    public final int fontType;
    public final String fontFamily;
    private final int fontResId;
    public final boolean textAllCaps;
    public final ColorStateList shadowColor;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;

    /**
     * Becomes true once a resource load has finished or failed. After that, loadTypeface returns
     * the cached typeface without trying again.
     */
    private boolean fontLoaded = false;

    private Typeface typeface;

    public TextAppearance(Context context, int id)
    {
        // The TypedArray is recycled at the end of the constructor, after all attributes are read.
        final TypedArray a = context.obtainStyledAttributes(id, com.google.android.material.R.styleable.TextAppearance);
        textSize = a.getDimension(com.google.android.material.R.styleable.TextAppearance_android_textSize, 0);
        textColor = StyledAttrUtils.getColorStateList(context, a, com.google.android.material.R.styleable.TextAppearance_android_textColor);
        textColorHint = StyledAttrUtils.getColorStateList(context, a, com.google.android.material.R.styleable.TextAppearance_android_textColorHint);
        textColorLink = StyledAttrUtils.getColorStateList(context, a, com.google.android.material.R.styleable.TextAppearance_android_textColorLink);
        textStyle = a.getInt(com.google.android.material.R.styleable.TextAppearance_android_textStyle, 0);
        // The default of 1 selects sans serif in ensureTypeface.
        fontType = a.getInt(com.google.android.material.R.styleable.TextAppearance_android_typeface, 1);
        // This is the index of whichever of app:fontFamily or android:fontFamily has a value. The
        // same index supplies both a resource id (0 for a plain family name) and the string.
        int fontFamilyId = StyledAttrUtils.getIndexWithValue(a,
                                                        com.google.android.material.R.styleable.TextAppearance_fontFamily, com.google.android.material.R.styleable.TextAppearance_android_fontFamily);
        fontResId = a.getResourceId(fontFamilyId, 0);
        fontFamily = a.getString(fontFamilyId);
        textAllCaps = a.getBoolean(com.google.android.material.R.styleable.TextAppearance_textAllCaps, false);

        shadowColor = StyledAttrUtils.getColorStateList(context, a, com.google.android.material.R.styleable.TextAppearance_android_shadowColor);
        shadowDx = a.getFloat(com.google.android.material.R.styleable.TextAppearance_android_shadowDx, 0);
        shadowDy = a.getFloat(com.google.android.material.R.styleable.TextAppearance_android_shadowDy, 0);
        shadowRadius = a.getFloat(com.google.android.material.R.styleable.TextAppearance_android_shadowRadius, 0);

        a.recycle();
    }

    private void ensureTypeface()
    {
        // A fontFamily name takes priority over android:typeface.
        if (typeface == null && fontFamily != null)
        {
            typeface = Typeface.create(fontFamily, textStyle);
        }

        // If we didn't create one above, create it based on the typeface and text style instead.
        if (typeface == null)
        {
            // android:typeface values: 1 sans, 2 serif, 3 monospace.
            switch (fontType) {
                case 1:
                    typeface = Typeface.SANS_SERIF;
                    break;
                case 2:
                    typeface = Typeface.SERIF;
                    break;
                case 3:
                    typeface = Typeface.MONOSPACE;
                    break;
                default:
                    typeface = Typeface.DEFAULT;
            }
            // textStyle is applied to whichever base typeface was chosen above.
            typeface = Typeface.create(typeface, textStyle);
        }
    }

    /**
     * Returns the {@link Typeface} built from the font family or typeface attributes.
     */
    public Typeface getTypeface()
    {
        ensureTypeface();
        return typeface;
    }

    /**
     * Loads the font resource synchronously, falling back to the font family or typeface attributes.
     */
    public Typeface loadTypeface(Context context)
    {
        if (fontLoaded)
        {
            return typeface;
        }

        // Only load the font resource when the context isn't restricted.
        if (!context.isRestricted())
        {
            try
            {
                Typeface fontResTypeface = FontLoader.getFont(context, fontResId);
                typeface = fontResTypeface;
                // A null result leaves typeface null, so ensureTypeface below falls back.
                if (typeface != null)
                {
                    // If the typeface exists, make it the base for synthetic bold.
                    typeface = Typeface.create(typeface, textStyle);
                }
            } catch (UnsupportedOperationException | Resources.NotFoundException e)
            {
                // Expected if it is not a font resource.
            }
            catch (Exception e)
            {
                String message = "Error loading font " + fontFamily;
            }
        }

        // Whether a resource loaded or not, this guarantees a non-null typeface before it is
        // cached.
        ensureTypeface();
        fontLoaded = true;
        return typeface;
    }

    /**
     * Applies the current typeface to the paint, then loads the font and applies it again
     * before passing it on to {@code callback}.
     *
     * @param context the context used to load the {@link Typeface}
     * @param callback the callback to execute when the {@link Typeface} is ready
     */
    public void applyFontAsync(Context context, TextPaint textPaint, FontCallback callback)
    {
        // The fallback typeface is set at once so the text can render before the font resource
        // arrives.
        applyTypefaceToPaint(textPaint, getTypeface());

        TextPaint paint = textPaint;
        fetchFontAsync(
                context,
                new FontCallback()
                {
                    @Override
                    public void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously)
                    {
                        applyTypefaceToPaint(paint, typeface);
                        callback.onFontRetrieved(typeface, fontResolvedSynchronously);
                    }

                    @Override
                    public void onRequestFailed(int reason)
                    {
                        callback.onRequestFailed(reason);
                    }
                });
    }

    /**
     * Loads the {@link Typeface} held by this TextAppearance and calls the provided
     * {@code callback} when it is ready. If the load fails, {@code callback} is called with
     * {@link FontCallback#onRequestFailed(int)}.
     *
     * @param context the context used to load the {@link Typeface}
     * @param callback the callback to execute when the {@link Typeface} is ready
     */
    public void fetchFontAsync(Context context, FontCallback callback)
    {
        // Synchronous mode loads the resource now. Otherwise only the fallback is prepared here.
        if (FontLoadConfig.shouldLoadFontSynchronously())
        {
            loadTypeface(context);
        }
        else
        {
            ensureTypeface();
        }

        // Without a font resource there is nothing left to load.
        if (fontResId == 0)
        {
            fontLoaded = true;
        }

        if (fontLoaded)
        {
            // The callback can run before fetchFontAsync returns, so callers must not rely on it
            // arriving later.
            callback.onFontRetrieved(typeface, /* fontResolvedSynchronously= */ true);
            return;
        }

        FontLoader.LoadCallback newCallback =
                new FontLoader.LoadCallback()
                {
                    @Override
                    public void onFontRetrieved(Typeface typeface)
                    {
                        // textStyle is reapplied so the loaded font keeps the requested bold and
                        // italic.
                        TextAppearance.this.typeface = Typeface.create(typeface, textStyle);
                        fontLoaded = true;
                        callback.onFontRetrieved(TextAppearance.this.typeface, /* fontResolvedSynchronously= */ false);
                    }

                    @Override
                    public void onFontRetrievalFailed(int reason)
                    {
                        // Failures also mark the font as loaded, so later calls use the fallback
                        // instead of requesting again.
                        fontLoaded = true;
                        callback.onRequestFailed(reason);
                    }
                };

        try
        {
            FontLoader.loadFontAsync(context, fontResId, newCallback, /* handler= */ null);
        }
        catch (Resources.NotFoundException e)
        {
            // A missing resource is reported through onRequestFailed and is not thrown to the
            // caller.
            fontLoaded = true;
            callback.onRequestFailed(1);
        }
        catch (Exception e)
        {
            String message = "Error loading font " + fontFamily;
            fontLoaded = true;
            callback.onRequestFailed(-3);
        }
    }

    /** Loads the font and applies the properties of this text appearance. */
    public void applyToPaint(Context context, TextPaint textPaint, FontCallback callback)
    {
        applyFont(context, textPaint, callback);

        ColorStateList newTextColor = textColor;
        // Colors are resolved for the paint's drawableState. A missing text color gives black, and
        // a missing shadow color gives transparent.
        textPaint.setColor(
                newTextColor != null
                        ? newTextColor.getColorForState(textPaint.drawableState, newTextColor.getDefaultColor())
                        : Color.BLACK);
        float newShadowRadius = shadowRadius;
        float newShadowDx = shadowDx;
        float newShadowDy = shadowDy;
        ColorStateList newShadowColor = shadowColor;
        textPaint.setShadowLayer(
                newShadowRadius,
                newShadowDx,
                newShadowDy,
                newShadowColor != null
                        ? newShadowColor.getColorForState(textPaint.drawableState, newShadowColor.getDefaultColor())
                        : Color.TRANSPARENT);
    }

    /** Loads the font and applies the font-related properties of this text appearance. */
    public void applyFont(Context context, TextPaint textPaint, FontCallback callback) {
        if (FontLoadConfig.shouldLoadFontSynchronously()) {
            // On the synchronous path the callback is never invoked.
            applyTypefaceToPaint(textPaint, loadTypeface(context));
        } else {
            applyFontAsync(context, textPaint, callback);
        }
    }

    public void applyTypefaceToPaint(TextPaint textPaint, Typeface tf) {
        textPaint.setTypeface(tf);

        // Style bits the typeface lacks are synthesized. For example, BOLD_ITALIC on a plain
        // typeface turns on fake bold and a -0.25 skew. tf must be non-null.
        int fake = textStyle & ~tf.getStyle();

        textPaint.setFakeBoldText((fake & Typeface.BOLD) != 0);
        textPaint.setTextSkewX((fake & Typeface.ITALIC) != 0 ? -0.25f : 0);
        textPaint.setTextSize(textSize);
    }

}
