/*
 * Immutable subtitle cue that holds either text or a bitmap, plus layout values: alignments, line
 * and position with their types and anchors, sizes, window color, vertical type and shear. Values
 * are set on Builder, which starts from fixed defaults and passes everything to the private
 * constructor in build; buildUpon copies a cue back into a Builder for edits. fromBundle rebuilds
 * a cue from a Bundle whose keys are base-36 field indices, setting only the values whose keys are
 * present, and CREATOR exposes it. equals compares bitmaps by content, while hashCode uses their
 * size.
 */
package com.prisalin.agentapp2;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;

import org.checkerframework.dataflow.qual.Pure;

public final class SubtitleCue implements com.google.android.exoplayer2.z1 {

    /**
     * Stored as an immutable copy: a SpannedString for styled input and a String otherwise. It is
     * null only for bitmap cues.
     */
    public final CharSequence text;

    public final Bitmap bitmap;

    public final Layout.Alignment textAlignment;
    public final Layout.Alignment multiRowAlignment;

    public final float line;

    /**
     * Holds Integer.MIN_VALUE when setLine was never called on the Builder.
     */
    public final int lineType;

    public final int lineAnchor;

    public final float position;

    public final int positionAnchor;

    public final int textSizeType;

    public final float textSize;

    public final float size;

    /**
     * 指定位图的高度
     */
    public final float bitmapHeight;

    /**
     * 字幕区域背景色是否设置
     */
    public final boolean windowColorSet;

    /**
     * 字幕区域背景色
     */
    public final int windowColor;

    /**
     * Vertical formatting for this Cue.
     */
    public final int verticalType;

    /**
     * Defaults to 0 in the Builder, unlike the other numeric fields.
     */
    public final float shearDegrees;

    /**
     * 文本为空的字幕
     */
    public static final SubtitleCue EMPTY = new Builder().setText("").build();

    /**
     * @see Builder
     */
    private SubtitleCue(CharSequence text, Layout.Alignment textAlignment, Layout.Alignment multiRowAlignment, Bitmap bitmap, float line, int lineType, int lineAnchor, float position, int positionAnchor, int textSizeType, float textSize, float size, float bitmapHeight, boolean windowColorSet, int windowColor, int verticalType, float shearDegrees) {
        // These checks tie text and bitmap together: a cue with no text is checked for a bitmap,
        // and a cue with text is checked for having none.
        if (text == null) {
            Preconditions.checkNotNull(bitmap);
        } else {
            Preconditions.checkArgument(bitmap == null);
        }
        // Spanned text is copied with SpannedString.valueOf so later edits to a mutable source do
        // not reach the cue; plain text is flattened with toString.
        if (text instanceof Spanned) {
            this.text = SpannedString.valueOf(text);
        } else if (text != null) {
            this.text = text.toString();
        } else {
            this.text = null;
        }
        this.textAlignment = textAlignment;
        this.multiRowAlignment = multiRowAlignment;
        this.bitmap = bitmap;
        this.line = line;
        this.lineType = lineType;
        this.lineAnchor = lineAnchor;
        this.position = position;
        this.positionAnchor = positionAnchor;
        this.textSizeType = textSizeType;
        this.textSize = textSize;
        this.size = size;
        this.bitmapHeight = bitmapHeight;
        this.windowColorSet = windowColorSet;
        this.windowColor = windowColor;
        this.verticalType = verticalType;
        this.shearDegrees = shearDegrees;
    }

    /**
     * 构造器，默认值:
     * <ul>
     *     <li>text = null
     *     <li>bitmap = null
     *     <li>textAlignment = null
     *     <li>multiRowAlignment = null
     *     <li>line = -3.4028235E38F
     *     <li>lineType = Integer.MIN_VALUE
     *     <li>lineAnchor = Integer.MIN_VALUE
     *     <li>position = -3.4028235E38F
     *     <li>positionAnchor = Integer.MIN_VALUE
     *     <li>textSizeType = Integer.MIN_VALUE
     *     <li>textSize = -3.4028235E38F
     *     <li>size = -3.4028235E38F
     *     <li>bitmapHeight = -3.4028235E38F
     *     <li>windowColorSet = false
     *     <li>windowColor = 黑色
     *     <li>verticalType = Integer.MIN_VALUE
     *     <li>shearDegrees = 0
     * </ul>
     */
    public static final class Builder {

        private CharSequence text;

        private Bitmap bitmap;

        private Layout.Alignment textAlignment;

        private Layout.Alignment multiRowAlignment;

        private float line;

        private int lineType;

        private int lineAnchor;

        private float position;

        private int positionAnchor;

        private int textSizeType;

        private float textSize;

        private float size;

        private float bitmapHeight;

        private boolean windowColorSet;

        private int windowColor;

        private int verticalType;
        private float shearDegrees;

        /**
         * -3.4028235E38F is -Float.MAX_VALUE and Integer.MIN_VALUE is the lowest int. A cue keeps
         * these values whenever the matching setter is never called, and fromBundle keeps them for
         * absent keys. shearDegrees is not assigned here, so it starts at Java's default of 0f.
         */
        public Builder() {
            text = null;
            bitmap = null;
            textAlignment = null;
            multiRowAlignment = null;
            line = -3.4028235E38F;
            lineType = Integer.MIN_VALUE;
            lineAnchor = Integer.MIN_VALUE;
            position = -3.4028235E38F;
            positionAnchor = Integer.MIN_VALUE;
            textSizeType = Integer.MIN_VALUE;
            textSize = -3.4028235E38F;
            size = -3.4028235E38F;
            bitmapHeight = -3.4028235E38F;
            windowColorSet = false;
            windowColor = Color.BLACK;
            verticalType = Integer.MIN_VALUE;
        }

        /**
         * Copies the fields as stored in the cue, so text is already the immutable copy the
         * constructor made.
         */
        private Builder(SubtitleCue cue) {
            text = cue.text;
            bitmap = cue.bitmap;
            textAlignment = cue.textAlignment;
            multiRowAlignment = cue.multiRowAlignment;
            line = cue.line;
            lineType = cue.lineType;
            lineAnchor = cue.lineAnchor;
            position = cue.position;
            positionAnchor = cue.positionAnchor;
            textSizeType = cue.textSizeType;
            textSize = cue.textSize;
            size = cue.size;
            bitmapHeight = cue.bitmapHeight;
            windowColorSet = cue.windowColorSet;
            windowColor = cue.windowColor;
            verticalType = cue.verticalType;
            shearDegrees = cue.shearDegrees;
        }

        @Pure
        public CharSequence getText() {
            return text;
        }

        /**
         * Setting text does not clear a bitmap set earlier; the constructor checks the pair when
         * build runs.
         */
        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public Builder setTextAlignment(Layout.Alignment textAlignment) {
            this.textAlignment = textAlignment;
            return this;
        }

        public Builder setMultiRowAlignment(Layout.Alignment multiRowAlignment) {
            this.multiRowAlignment = multiRowAlignment;
            return this;
        }

        /**
         * The line value and its type are set together; fromBundle likewise restores them only
         * when both keys exist.
         */
        public Builder setLine(float line, int lineType) {
            this.line = line;
            this.lineType = lineType;
            return this;
        }

        public Builder setLineAnchor(int lineAnchor) {
            this.lineAnchor = lineAnchor;
            return this;
        }

        public Builder setPosition(float position) {
            this.position = position;
            return this;
        }

        public Builder setPositionAnchor(int positionAnchor) {
            this.positionAnchor = positionAnchor;
            return this;
        }

        /**
         * The size and its type are set together, as with setLine.
         */
        public Builder setTextSize(float textSize, int textSizeType) {
            this.textSize = textSize;
            this.textSizeType = textSizeType;
            return this;
        }

        public Builder setSize(float size) {
            this.size = size;
            return this;
        }

        public Builder setBitmapHeight(float bitmapHeight) {
            this.bitmapHeight = bitmapHeight;
            return this;
        }

        /**
         * Also raises windowColorSet, so any cue built after this call reports a set color.
         */
        public Builder setWindowColor(int windowColor) {
            this.windowColor = windowColor;
            windowColorSet = true;
            return this;
        }

        /**
         * Only drops the flag. windowColor keeps its last value, which still takes part in equals
         * and hashCode.
         */
        public Builder clearWindowColor() {
            windowColorSet = false;
            return this;
        }

        public Builder setVerticalType(int verticalType) {
            this.verticalType = verticalType;
            return this;
        }

        public Builder setShearDegrees(float shearDegrees) {
            this.shearDegrees = shearDegrees;
            return this;
        }

        /**
         * Returns the line anchor.
         *
         * @see #setLineAnchor(int)
         */
        @Pure
        public int getLineAnchor() {
            return lineAnchor;
        }

        /**
         * Returns the cue box anchor positioned by {@linkplain #setPosition(float) position}.
         *
         * @see #setPositionAnchor(int)
         */
        @Pure
        public int getPositionAnchor() {
            return positionAnchor;
        }

        /**
         * Builds and returns the {@code SubtitleCue}.
         */
        public SubtitleCue build() {
            // Each call makes a new cue from the current values and leaves the Builder usable, so
            // one Builder can produce several cues.
            return new SubtitleCue(text, textAlignment, multiRowAlignment, bitmap, line, lineType, lineAnchor, position, positionAnchor, textSizeType, textSize, size, bitmapHeight, windowColorSet, windowColor, verticalType, shearDegrees);
        }

    }

    /**
     * Returns a new {@link SubtitleCue.Builder} initialized with the same values as this
     * {@code Cue}.
     */
    public Builder buildUpon() {
        // Edits made through the returned Builder never affect this cue, because build always
        // makes a new one.
        return new Builder(this);
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SubtitleCue cue = (SubtitleCue) o;
        // TextUtils.equals compares the characters, so spans are not part of the comparison.
        if (!TextUtils.equals(text, cue.text)) {
            return false;
        }
        if (textAlignment != cue.textAlignment) {
            return false;
        }
        if (multiRowAlignment != cue.multiRowAlignment) {
            return false;
        }
        // Bitmaps match when both are null, or when sameAs reports the same dimensions, config and
        // pixels.
        if (bitmap == null) {
            if (cue.bitmap != null) {
                return false;
            }
        } else if (cue.bitmap == null || !bitmap.sameAs(cue.bitmap)) {
            return false;
        }
        // Default values count as ordinary values here: a cue left at a default equals one
        // explicitly given that same value.
        return line == cue.line && lineType == cue.lineType && lineAnchor == cue.lineAnchor && position == cue.position && positionAnchor == cue.positionAnchor && size == cue.size && bitmapHeight == cue.bitmapHeight && windowColorSet == cue.windowColorSet && windowColor == cue.windowColor && textSizeType == cue.textSizeType && textSize == cue.textSize && verticalType == cue.verticalType && shearDegrees == cue.shearDegrees;
    }

    @Override
    public int hashCode() {
        // Bitmaps hash by size only, as width * 31 + height (100 x 50 gives 3150). Equal cues
        // therefore hash alike, because sameAs implies equal sizes.
        return HashUtils.hash(text, textAlignment, multiRowAlignment, bitmap == null ? 0 : bitmap.getWidth() * 31 + bitmap.getHeight(), line, lineType, lineAnchor, position, positionAnchor, size, bitmapHeight, windowColorSet, windowColor, textSizeType, textSize, verticalType, shearDegrees);
    }

    /**
     * Each key is the field index written in base 36: 0 to 9 give "0" to "9", 10 gives "a" and 16
     * gives "g". Renumbering a field changes which Bundle entry fromBundle reads for it.
     */
    private static final String FIELD_TEXT = intToStringKey(0);
    private static final String FIELD_TEXT_ALIGNMENT = intToStringKey(1);
    private static final String FIELD_MULTI_ROW_ALIGNMENT = intToStringKey(2);
    private static final String FIELD_BITMAP = intToStringKey(3);
    private static final String FIELD_LINE = intToStringKey(4);
    private static final String FIELD_LINE_TYPE = intToStringKey(5);
    private static final String FIELD_LINE_ANCHOR = intToStringKey(6);
    private static final String FIELD_POSITION = intToStringKey(7);
    private static final String FIELD_POSITION_ANCHOR = intToStringKey(8);
    private static final String FIELD_TEXT_SIZE_TYPE = intToStringKey(9);
    private static final String FIELD_TEXT_SIZE = intToStringKey(10);
    private static final String FIELD_SIZE = intToStringKey(11);
    private static final String FIELD_BITMAP_HEIGHT = intToStringKey(12);
    private static final String FIELD_WINDOW_COLOR = intToStringKey(13);
    private static final String FIELD_WINDOW_COLOR_SET = intToStringKey(14);
    private static final String FIELD_VERTICAL_TYPE = intToStringKey(15);
    private static final String FIELD_SHEAR_DEGREES = intToStringKey(16);

    /**
     * Rebuilds cues from Bundles by calling fromBundle.
     */
    public static final com.google.android.exoplayer2.z1.a<SubtitleCue> CREATOR = bundle -> fromBundle(bundle);

    /**
     * Starts from the Builder defaults and overrides only the values whose keys are present; text
     * and bitmap are applied only when non-null. If the bundle holds neither, build reaches the
     * constructor's text and bitmap checks with both null.
     */
    private static final SubtitleCue fromBundle(Bundle bundle) {
        Builder builder = new Builder();
        CharSequence charSequence;
        charSequence = bundle.getCharSequence(FIELD_TEXT);
        if (charSequence != null) {
            builder.setText(charSequence);
        }
        Layout.Alignment alignment = (Layout.Alignment) bundle.getSerializable(FIELD_TEXT_ALIGNMENT);
        if (alignment != null) {
            builder.setTextAlignment(alignment);
        }
        alignment = (Layout.Alignment) bundle.getSerializable(FIELD_MULTI_ROW_ALIGNMENT);
        if (alignment != null) {
            builder.setMultiRowAlignment(alignment);
        }
        final Bitmap bitmap = (Bitmap) bundle.getParcelable(FIELD_BITMAP);
        if (bitmap != null) {
            builder.setBitmap(bitmap);
        }
        // Both keys are needed because line and type are set as a pair; with one missing, both
        // keep their defaults.
        if (bundle.containsKey(FIELD_LINE) && bundle.containsKey(FIELD_LINE_TYPE)) {
            builder.setLine(bundle.getFloat(FIELD_LINE), bundle.getInt(FIELD_LINE_TYPE));
        }
        if (bundle.containsKey(FIELD_LINE_ANCHOR)) {
            builder.setLineAnchor(bundle.getInt(FIELD_LINE_ANCHOR));
        }
        if (bundle.containsKey(FIELD_POSITION)) {
            builder.setPosition(bundle.getFloat(FIELD_POSITION));
        }
        if (bundle.containsKey(FIELD_POSITION_ANCHOR)) {
            builder.setPositionAnchor(bundle.getInt(FIELD_POSITION_ANCHOR));
        }
        if (bundle.containsKey(FIELD_TEXT_SIZE) && bundle.containsKey(FIELD_TEXT_SIZE_TYPE)) {
            builder.setTextSize(bundle.getFloat(FIELD_TEXT_SIZE), bundle.getInt(FIELD_TEXT_SIZE_TYPE));
        }
        if (bundle.containsKey(FIELD_SIZE)) {
            builder.setSize(bundle.getFloat(FIELD_SIZE));
        }
        if (bundle.containsKey(FIELD_BITMAP_HEIGHT)) {
            builder.setBitmapHeight(bundle.getFloat(FIELD_BITMAP_HEIGHT));
        }
        // Setting the color raises the flag, so the check below must run after this one. A bundle
        // with a color but no true FIELD_WINDOW_COLOR_SET ends with the color kept and the flag
        // false.
        if (bundle.containsKey(FIELD_WINDOW_COLOR)) {
            builder.setWindowColor(bundle.getInt(FIELD_WINDOW_COLOR));
        }
        if (!bundle.getBoolean(FIELD_WINDOW_COLOR_SET, false)) {
            builder.clearWindowColor();
        }
        if (bundle.containsKey(FIELD_VERTICAL_TYPE)) {
            builder.setVerticalType(bundle.getInt(FIELD_VERTICAL_TYPE));
        }
        if (bundle.containsKey(FIELD_SHEAR_DEGREES)) {
            builder.setShearDegrees(bundle.getFloat(FIELD_SHEAR_DEGREES));
        }
        return builder.build();
    }

    /**
     * Character.MAX_RADIX is 36, which gives short keys such as "d" for 13.
     */
    private static String intToStringKey(int i) {
        return Integer.toString(i, Character.MAX_RADIX);
    }
}
