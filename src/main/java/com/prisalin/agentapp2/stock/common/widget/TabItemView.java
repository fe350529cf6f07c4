/*
 * A LinearLayout tab holding an icon and a StatusTextView, each with a selected look and a normal
 * look taken from styled attributes. The constructor reads the attributes, inflates the two
 * children, pushes the colours, texts and size into the StatusTextView and sizes the icon. After
 * that, setSelected and setPressed here switch only the icon; the text child switches through its
 * own overrides when the state reaches it. Subclasses can change how the text margin is applied.
 */
package com.prisalin.agentapp2.stock.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prisalin.agentapp2.R;

public class TabItemView extends LinearLayout {

    protected StatusTextView textView;
    protected ImageView iconView;
    protected final int selectedIcon;
    protected final int normalIcon;
    protected final int selectedTextColor;
    protected final int normalTextColor;
    private CharSequence selectedText;
    private CharSequence normalText;
    /**
     * Base text. The selected text falls back to it, and the normal text falls back to the
     * selected text.
     */
    protected final CharSequence text;
    protected final float textSize;
    protected final int iconWidth;
    protected final int iconHeight;
    protected final float textMargin;
    private final Context context;

    public TabItemView(Context context) {
        this(context, null);
    }

    public TabItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TabItemView);
        selectedTextColor = array.getColor(R.styleable.TabItemView_tiv_selectedTextColor, 0xFF000000);
        normalTextColor = array.getColor(R.styleable.TabItemView_tiv_normalTextColor, selectedTextColor);
        selectedIcon = array.getResourceId(R.styleable.TabItemView_tiv_selectedIcon, 0);
        normalIcon = array.getResourceId(R.styleable.TabItemView_tiv_normalIcon, selectedIcon);
        // The default of 14 is in raw pixels, because applyConfig sets the size with
        // COMPLEX_UNIT_PX.
        textSize = array.getDimension(R.styleable.TabItemView_tiv_textSize, 14);
        // Unset sizes stay as the negative WRAP_CONTENT value; the icon is resized only when both
        // width and height are positive.
        iconWidth = array.getLayoutDimension(R.styleable.TabItemView_tiv_iconWidth, LayoutParams.WRAP_CONTENT);
        iconHeight = array.getLayoutDimension(R.styleable.TabItemView_tiv_iconHeight, LayoutParams.WRAP_CONTENT);
        textMargin = array.getDimension(R.styleable.TabItemView_tiv_textMargin, 0);
        text = array.getText(R.styleable.TabItemView_tiv_text);
        selectedText = array.getText(R.styleable.TabItemView_tiv_selectedText);
        normalText = array.getText(R.styleable.TabItemView_tiv_normalText);
        selectedText = TextUtils.isEmpty(selectedText) ? text : selectedText;
        normalText = TextUtils.isEmpty(normalText) ? selectedText : normalText;
        array.recycle();
        init();
    }

    private void init() {
        // Uses the orientation that the LinearLayout constructor has already read from XML. A
        // subclass that changes orientation later must set gravity itself.
        if (getOrientation() == LinearLayout.HORIZONTAL) {
            setGravity(Gravity.CENTER_VERTICAL);
        } else {
            setGravity(Gravity.CENTER);
        }
        // The inflated layout must hold an ImageView with id img and a StatusTextView with id tv,
        // or the lookups and casts below fail.
        inflate(context, R.layout.smm_common_view_tab_item, this);
        iconView = (ImageView) findViewById(R.id.img);
        textView = (StatusTextView) findViewById(R.id.tv);
        applyConfig();
        setSelected(isSelected());
    }

    private void applyConfig() {
        textView.setSelectedTextColor(selectedTextColor).setNormalTextColor(normalTextColor)
                .setSelectedText(selectedText).setNormalText(normalText)
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // The StatusTextView setters only store values; apply is what shows them in the current
        // state.
        textView.apply();
        // Stays visible if either text is set. For example, with only tiv_selectedText given, the
        // normal text copies it, so the view shows.
        textView.setVisibility(TextUtils.isEmpty(text) && TextUtils.isEmpty(normalText) ? GONE : VISIBLE);

        // Overridable and run from the constructor, so an override sees only the fields of this
        // class.
        applyTextMargin();

        LayoutParams params = (LayoutParams) iconView.getLayoutParams();
        if (iconWidth > 0 && iconHeight > 0) {
            params.width = iconWidth;
            params.height = iconHeight;
            iconView.setLayoutParams(params);
        }
    }

    private void setState(boolean selected) {
        // Switches only the icon; the text child follows its own state.
        iconView.setImageResource(selected ? selectedIcon : normalIcon);
    }

    protected void applyTextMargin() {
        LayoutParams params = (LayoutParams) textView.getLayoutParams();
        if (getOrientation() == LinearLayout.VERTICAL) {
            params.topMargin = (int) textMargin;
        } else {
            params.leftMargin = (int) textMargin;
        }
        textView.setLayoutParams(params);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Pressing shows the selected icon; releasing reverts only if the view is not selected.
        setState(pressed || isSelected());
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setState(selected);
    }

    public void setText(CharSequence text) {
        // Both status texts get the same value, so the text no longer changes with selection.
        textView.setSelectedText(text).setNormalText(text);
        textView.apply();
    }
}
