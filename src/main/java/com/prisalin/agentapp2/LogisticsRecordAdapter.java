/*
 * Shows logistics records as RecyclerView rows. setLogistics reverses the given list in place and
 * keeps it, onCreateViewHolder inflates a row whose holder caches three TextViews, and
 * onBindViewHolder fills in the state, time and remark for a position. The remark goes through
 * setPhoneLinks, which runs findMatches with a phone-number regex and wraps each hit in a span
 * that opens the dialer. Row 0 is drawn in a darker color than the other rows.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.function.takeexpress.net.LogisticInfoRes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LogisticsRecordAdapter extends RecyclerView.Adapter<LogisticsRecordAdapter.LogisticsViewHolder> {
    /**
     * Starts empty and is replaced by the list passed to setLogistics. That list object stays
     * shared with the caller.
     */
    private List<LogisticInfoRes.Response.Data.Logistics> logistics = new ArrayList<>();
    /**
     * Used to inflate rows and to resolve the row and link colors.
     */
    private Context context;
    @Override
    public void onBindViewHolder(LogisticsViewHolder holder, int position) {
        final LogisticInfoRes.Response.Data.Logistics log = logistics.get(position);
        // A null or empty state name shows as an empty string, so a recycled row never keeps the
        // previous row's text.
        holder.stateText.setText(StringUtils.isEmpty(log.getOrderStateName())?"":log.getOrderStateName());
        holder.timeText.setText(StringUtils.isEmpty(log.getCreateTime())?"":log.getCreateTime());
        setPhoneLinks(holder.contentText, log.getOrderRemark());
        // Every bind sets the color on all three views, so a recycled row that was once row 0 does
        // not keep the dark color.
        int color = ContextCompat.getColor(context, position==0?R.color.text_black_2: R.color.text_gray_b4b1ae);
        holder.stateText.setTextColor(color);
        holder.timeText.setTextColor(color);
        holder.contentText.setTextColor(color);
    }

    @Override
    public LogisticsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_logistics_records, parent, false);
        return new LogisticsViewHolder(view);
    }

    public LogisticsRecordAdapter(Context context) {
        this.context = context;
    }

    /**
     * Reverses the caller's own list rather than a copy, so the caller sees the new order too. For
     * [A, B, C], row 0 becomes C. Passing the same list twice reverses it back.
     */
    public void setLogistics(List<LogisticInfoRes.Response.Data.Logistics> list) {
        Collections.reverse(list);
        this.logistics = list;
    }

    @Override
    public int getItemCount() {
        return null==logistics?0:logistics.size();
    }

    class LogisticsViewHolder extends RecyclerView.ViewHolder {
        public TextView stateText;
        public TextView timeText;
        public TextView contentText;

        public LogisticsViewHolder(View itemView) {
            super(itemView);
            stateText = itemView.findViewById(R.id.tv_logistics_records_state);
            timeText = itemView.findViewById(R.id.tv_logistics_records_time);
            contentText = itemView.findViewById(R.id.tv_logistics_records_content);
        }
    }

    /**
     * Returns null only for empty text, and the whole text when the regex is empty. Otherwise it
     * returns every non-overlapping match in the order found. setPhoneLinks calls it only with
     * non-empty text and a regex, so the list it gets is never null.
     */
    private List<String> findMatches(String text, String regex) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        List<String> matches = new ArrayList<>();
        if (TextUtils.isEmpty(regex)) {
            matches.add(text);
        } else {
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(text);
            while (matcher.find()) {
                matches.add(matcher.group());
            }
        }
        return matches;
    }

    private void setPhoneLinks(TextView textView, String text) {
        if(StringUtils.isEmpty(text)) {
            textView.setText("");
            return;
        }
        final SpannableString spannableString = new SpannableString(text);
        // At each position the alternatives are tried left to right. In "call 010-12345678", 010
        // has too few digits for the first alternative, so the second one takes all of
        // 010-12345678. A bare 13800138000 is caught by the first alternative.
        final List<String> matches =  findMatches(text, "\\d{7,18}|\\d{3,4}-\\d{7,18}|\\d{5,6}-\\d{3,6}|(\\d{3,6}-){2,3}\\d{3,6}");
        if(matches.size() > 0) {
            int searchFrom = 0;
            for(int i=0; i<matches.size(); i++) {
                // Each span starts at the first occurrence of its match text after the previous match.
                final int index = text.indexOf(matches.get(i), searchFrom);
                // Final copy of i, so the anonymous span reads its own match when tapped.
                final int j = i;
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        Intent phone = new Intent(Intent.ACTION_DIAL);
                        // ACTION_DIAL only opens the dialer with the number filled in. Any hyphens
                        // from the match are kept in the tel URI.
                        phone.setData(Uri.parse("tel:" + matches.get(j)));
                        ToastUtils.startActivity(phone);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Link text uses its own color with no underline, in place of the default
                        // link look.
                        ds.setColor(context.getResources().getColor(R.color.color_10b1f4));
                        ds.setUnderlineText(false);
                    }
                };
                spannableString.setSpan(clickableSpan, index, index+matches.get(i).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Moving searchFrom past the span makes a repeated number link its later
                // occurrence. In "1234567 or 1234567", the second indexOf starts at 7 and finds
                // 11.
                searchFrom = index + matches.get(i).length();
            }

        }
        textView.setText(spannableString);
        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
