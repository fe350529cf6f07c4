/*
 * Turns a comma-separated string of "name.value" entries into CompanyBean objects, styled from
 * four parallel static arrays. The arrays hold names, nicknames, colour ids and nickname colour
 * ids, and the Companion getters expose them. parseCompanies splits and cleans the string, then
 * hands each piece to parseCompany, which finds the name's index and reads the same slot from
 * every array. filterShouCompanies and filterOtherCompanies split the parsed result by whether the
 * raw name equals the first mark name. copyFields is a separate reflection helper that copies
 * matching fields between two objects.
 */
package com.prisalin.agentapp2.stock.stock;

import kotlin.collections.ArraysKt;
import com.prisalin.agentapp2.CollectionUtils;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.ranges.RangesKt;
import kotlin.jvm.internal.Intrinsics;
import com.prisalin.agentapp2.R;
import kotlin.text.StringsKt;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.stock.bean.CompanyBean;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StockTags {
   public static final StockTags.Companion Companion = new StockTags.Companion((DefaultConstructorMarker)null);
   /**
    * Position i in all four arrays describes the same mark type, because parseCompany reads every
    * array with one index, so their order and length must stay in step.
    */
   private static String[] markNames = {StringUtils.getString(R.string.stock_mark_shou), StringUtils.getString(R.string.stock_mark_te),
           StringUtils.getString(R.string.stock_mark_ke), "\u6296"};
   private static String[] markNicknames = {StringUtils.getString(R.string.stock_mark_shou_n), StringUtils.getString(R.string.stock_mark_te_n),
           StringUtils.getString(R.string.stock_mark_te_n), ""};
   private static int[] markColors = {R.color.stock_tag_shou, R.color.stock_tag_te, R.color.stock_tag_ke, R.color.stock_tag_ke};
   private static int[] markNickColors = {R.color.stock_tag_shou, R.color.stock_tag_te, R.color.stock_tag_te, R.color.stock_tag_te};

   public StockTags() {
   }

   public static final class Companion {
      private Companion() {
      }

      /**
       * The getters return the arrays themselves, so a caller that writes into one changes every
       * later parse.
       */
      public final String[] getMarkNames() {
         return StockTags.markNames;
      }

      public final int[] getMarkColors() {
         return StockTags.markColors;
      }

      public final int[] getMarkNickColors() {
         return StockTags.markNickColors;
      }

      public final String[] getMarkNicknames() {
         return StockTags.markNicknames;
      }

      // Parses a comma-separated list of "name.value" entries into companies.
      public final List<CompanyBean> parseCompanies(String company) {
         if (StringUtils.isEmpty(company)) {
            return new ArrayList<>();
         }
         Intrinsics.checkNotNull(company);
         // A limit of 0 means no limit, and empty pieces are kept. For example, "A.1,,B.2" gives
         // "A.1", "", "B.2", and the loop below drops the "".
         List<String> parts = StringsKt.split(company, new String[]{","}, false, 0);
         List<String> nonEmptyParts = new ArrayList<>();
         for (String part : parts) {
            if (part != null && part.length() != 0) {
               nonEmptyParts.add(part);
            }
         }
         // Pieces that parseCompany rejects are skipped, so the result can be shorter than the
         // number of pieces.
         List<CompanyBean> companies = new ArrayList<>();
         for (String part : nonEmptyParts) {
            CompanyBean bean = StockTags.Companion.parseCompany(part);
            if (bean != null) {
               companies.add(bean);
            }
         }
         return companies;
      }

      // Unknown names fall back to the first mark type.
      private final CompanyBean parseCompany(String item) {
         List<String> parts = StringsKt.split(item, new String[]{"."}, false, 0);
         // Exactly one dot is accepted: "A" and "A.1.2" both return null, so a value that contains
         // a dot drops the whole entry.
         if (parts.size() != 2) {
            return null;
         }
         // indexOf gives -1 for a name not in markNames, and coerceAtLeast turns that into 0.
         int typeIndex = RangesKt.coerceAtLeast(ArraysKt.indexOf(this.getMarkNames(), parts.get(0)), 0);
         int colorId = this.getMarkColors()[typeIndex];
         String nickName = this.getMarkNicknames()[typeIndex];
         int nickColorId = this.getMarkNickColors()[typeIndex];
         // The bean keeps the raw name text even when the index fell back to 0. The filters
         // compare this text, so an unknown name still lands in the "other" list.
         CompanyBean bean = new CompanyBean(typeIndex, parts.get(0), colorId, parts.get(1));
         bean.nickName = nickName;
         bean.nickDrawableId = nickColorId;
         return bean;
      }

      /**
       * Parses the string again on every call, so this method and filterOtherCompanies together
       * split one parse's beans into two disjoint lists.
       */
      public final List<CompanyBean> filterShouCompanies(String company) {
         List<CompanyBean> companies = this.parseCompanies(company);
         List<CompanyBean> result = new ArrayList<>();
         for (CompanyBean bean : companies) {
            if (Intrinsics.areEqual(bean.name, StockTags.Companion.getMarkNames()[0])) {
               result.add(bean);
            }
         }
         return result;
      }

      public final List<CompanyBean> filterOtherCompanies(String company) {
         List<CompanyBean> companies = this.parseCompanies(company);
         List<CompanyBean> result = new ArrayList<>();
         for (CompanyBean bean : companies) {
            if (!Intrinsics.areEqual(bean.name, StockTags.Companion.getMarkNames()[0])) {
               result.add(bean);
            }
         }
         return result;
      }

      public final boolean isMarkCompany(CompanyBean bean) {
         // True only for a non-null bean whose name is non-empty and appears in markNames.
         return !StringUtils.isEmpty(bean == null ? null : bean.name)
                 && ArraysKt.indexOf(this.getMarkNames(), bean != null ? bean.name : null) >= 0;
      }

      // Copies the values of fields with the same name and type from src to des.
      public final <T, K> void copyFields(T src, K des, Field[] srcFields, Field[] desFields) {
         try {
            Intrinsics.checkNotNullParameter(srcFields, "srcFields");
            Intrinsics.checkNotNullParameter(desFields, "desFields");
            // Each destination field maps to the first source field with an equal name and an
            // exactly equal type, or to null. An int field therefore never matches a long one.
            Map<Field, Field> pairs = new LinkedHashMap<>(RangesKt.coerceAtLeast(CollectionUtils.mapCapacity(desFields.length), 16));
            for (Field dp : desFields) {
               Field match = null;
               for (Field sp : srcFields) {
                  if (Intrinsics.areEqual(sp.getName(), dp.getName()) && Intrinsics.areEqual(sp.getType(), dp.getType())) {
                     match = sp;
                     break;
                  }
               }
               pairs.put(dp, match);
            }

            Map<Field, Field> matched = new LinkedHashMap<>();
            for (Map.Entry<Field, Field> entry : pairs.entrySet()) {
               // Constants (static final) stand alike on both sides and are left as they are.
               if (entry.getKey() != null && entry.getValue() != null && !Modifier.isStatic(entry.getKey().getModifiers())) {
                  matched.put(entry.getKey(), entry.getValue());
               }
            }

            for (Map.Entry<Field, Field> entry : matched.entrySet()) {
               // Both fields are made accessible before reading and writing.
               entry.getKey().setAccessible(true);
               Field k = entry.getKey();
               Field value = entry.getValue();
               Intrinsics.checkNotNull(value);
               value.setAccessible(true);
               // src and des must be instances of the fields' declaring classes, or get and set
               // throw.
               k.set(des, value.get(src));
            }
         } catch (Throwable thrown) {
            // Checked reflection errors such as IllegalAccessException reach the caller unchanged,
            // even though none are declared. This throw is never reached.
            throw rethrow(thrown);
         }
      }

      public Companion(DefaultConstructorMarker defaultConstructorMarker) {
         this();
      }

      // Rethrows any throwable without declaring it.
      private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
         // The cast to T is erased, so any throwable passes through as if unchecked.
         throw (T) thrown;
      }
   }
}
