/*
 * Parses a comma-separated string of "tag.value" entries into CompanyBean objects, pairing each
 * tag with its position and colour. The tag names and colours are two parallel static arrays,
 * filled once from resources when the class loads and replaceable through the companion setters.
 * getTagList splits the input and sends each non-empty entry through asCompanyBean, dropping any
 * entry it rejects. getTagTitleList keeps only the entries whose name equals the second tag, and
 * getTagNameList keeps all the rest.
 */
package com.prisalin.agentapp2.stock.stock;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.modulemarketbase.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public final class StockKtUtils implements StockConstant{

    /**
     * Single shared instance through which callers reach every accessor and parser, as
     * StockKtUtils.Companion.
     */
    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);

    /**
     * Index i of this array and index i of the colour array describe the same tag, so any
     * replacement must keep the two aligned.
     */
    private static String[] STOCK_ORDER_TAG_ARR;

    private static int[] STOCK_ORDER_TAG_COLOR_ARR;

    static {
        // Resolved through StringUtils.getString when the class is first loaded, not on each call.
        STOCK_ORDER_TAG_ARR = new String[]{StringUtils.getString(R.string.stock_mark_shou), StringUtils.getString(R.string.stock_mark_te), StringUtils.getString(R.string.stock_mark_ke)};
        STOCK_ORDER_TAG_COLOR_ARR = new int[]{R.color.stock_tag_shou, R.color.stock_tag_te, R.color.stock_tag_ke};
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final String[] getSTOCK_ORDER_TAG_ARR() {
            return StockKtUtils.STOCK_ORDER_TAG_ARR;
        }

        public final void setSTOCK_ORDER_TAG_ARR(String[] tags) {
            // Setters throw on null, so the arrays themselves never become null through them.
            Intrinsics.checkNotNullParameter(tags, "<set-?>");
            StockKtUtils.STOCK_ORDER_TAG_ARR = tags;
        }

        public final int[] getSTOCK_ORDER_TAG_COLOR_ARR() {
            return StockKtUtils.STOCK_ORDER_TAG_COLOR_ARR;
        }

        public final void setSTOCK_ORDER_TAG_COLOR_ARR(int[] colors) {
            Intrinsics.checkNotNullParameter(colors, "<set-?>");
            StockKtUtils.STOCK_ORDER_TAG_COLOR_ARR = colors;
        }

        public final List<CompanyBean> getTagList(String source) {
            // A source that StringUtils.isEmpty reports as empty yields a new empty list.
            if (StringUtils.isEmpty(source)) {
                return new ArrayList();
            } else {
                Intrinsics.checkNotNull(source);
                // Splits on every comma with no limit, so "X.1,,Y.2" gives "X.1", "" and "Y.2";
                // the loop below drops the empty piece.
                List parts = StringsKt.split(source, new String[]{","}, false, 0);
                List userList = new ArrayList();
                Iterator iterator = parts.iterator();

                String item;
                while (iterator.hasNext()) {
                    Object element = iterator.next();
                    item = (String) element;

                    if (!(item.length() == 0)) {
                        userList.add(element);
                    }
                }

                List result = new ArrayList();
                iterator = userList.iterator();

                while (iterator.hasNext()) {
                    String e = (String) iterator.next();
                    // Entries that asCompanyBean returns null for are left out of the result.
                    CompanyBean bean = StockKtUtils.Companion.asCompanyBean(e);
                    if (bean != null) {
                        result.add(bean);
                    }
                }

                return result;
            }
        }

        public final boolean isStockTag(CompanyBean bean) {
            String name = bean != null ? bean.name : null;
            // False for a null bean, an empty name, or a name that is not in the tag array.
            return !StringUtils.isEmpty(name) && ArraysKt.indexOf(this.getSTOCK_ORDER_TAG_ARR(), bean != null ? bean.name : null) >= 0;
        }

        public final List<CompanyBean> getTagTitleList(String source) {
            Iterable tagList = this.getTagList(source);
            Collection result = new ArrayList();
            Iterator iterator = tagList.iterator();

            while (iterator.hasNext()) {
                Object element = iterator.next();
                CompanyBean it = (CompanyBean) element;
                // Matches on the second tag name at index 1, so the method depends on the tag
                // array having at least two entries.
                if (Intrinsics.areEqual(it.name, this.getSTOCK_ORDER_TAG_ARR()[1])) {
                    result.add(element);
                }
            }

            return (List) result;
        }

        public final List<CompanyBean> getTagNameList(String source) {
            Iterable tagList = this.getTagList(source);
            Collection result = new ArrayList();
            Iterator iterator = tagList.iterator();

            while (iterator.hasNext()) {
                Object element = iterator.next();
                CompanyBean it = (CompanyBean) element;
                // Exact complement of the title filter, so the two lists together hold every
                // parsed entry.
                if (!Intrinsics.areEqual(it.name, this.getSTOCK_ORDER_TAG_ARR()[1])) {
                    result.add(element);
                }
            }

            return (List) result;
        }

        /**
         * Requires exactly one dot: "X.5" splits into tag "X" and value "5", while "X" or "X.5.6"
         * gives null.
         */
        private final CompanyBean asCompanyBean(String text) {
            List parts = StringsKt.split(text, new String[]{"."}, false, 0);
            if (parts.size() != 2) {
                return null;
            } else {
                int index = ArraysKt.indexOf(this.getSTOCK_ORDER_TAG_ARR(), parts.get(0));
                // Unknown tags fall back to the first tag's color
                index = RangesKt.coerceAtLeast(index, 0);
                // After the fallback, the stored index is also 0 for unknown tags, so by index
                // alone an unknown tag cannot be told apart from the first tag.
                int color = this.getSTOCK_ORDER_TAG_COLOR_ARR()[index];
                return new CompanyBean(index, (String) parts.get(0), color, (String) parts.get(1));
            }
        }
    }
}
