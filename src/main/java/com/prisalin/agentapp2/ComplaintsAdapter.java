/*
 * Feeds a RecyclerView with complaint records, one row per ComplaintsBean in a list the adapter
 * owns. The status string passed with each data set picks one row layout for the whole list: "2"
 * gives the content layout, "3" the title layout, and any other value the pending layout.
 * getItemViewType turns that status into a view type, onCreateViewHolder inflates the matching
 * holder, and onBindViewHolder casts back to that holder and calls its bind. Each holder reads its
 * row's bean by position and, when clicked, passes the bean's idx to openDetail, which starts the
 * detail screen.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.function.complaints.ComplaintsDetailActivity;
import com.prisalin.agentapp2.function.complaints.ComplaintsUtils;
import com.prisalin.agentapp2.function.complaints.bean.ComplaintsBean;

import java.util.ArrayList;
import java.util.List;

public class ComplaintsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used both to resolve drawables in each bind and to start the detail activity in openDetail.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Backing list for every holder; setComplaints and clearComplaints change it in place, and it
     * is never reassigned.
     */
    private List<ComplaintsBean> complaints = new ArrayList<>();
    /**
     * Set only by setComplaints and read by getItemViewType, so it must be set before the first
     * layout pass.
     */
    private String status;

    public ComplaintsAdapter(Context ctx, LayoutInflater inflater) {
        this.context = ctx;
        this.inflater = inflater;
    }

    /**
     * Returns the live list, not a copy; changes made through it appear only after the caller
     * notifies the adapter.
     */
    public List<ComplaintsBean> getComplaints() {
        return this.complaints;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        if (CollectionUtils.isEmpty(this.complaints)) {
            return 0;
        }
        return this.complaints.size();
    }

    @Override
    public int getItemViewType(int position) {
        // c starts at 65535 as a no-match marker; this is a string switch, where 50 and 51 are the
        // hash codes of "2" and "3" and equals guards against collisions.
        char c = 65535;
        switch (this.status.hashCode()) {
            case 50:
                if (this.status.equals("2")) {
                    c = 2;
                    break;
                }
                break;
            case 51:
                if (this.status.equals("3")) {
                    c = 1;
                    break;
                }
                break;
        }
        // Mapping: "3" (c=1) gives 1, title; "2" (c=2) gives 0, content; anything else gives 2,
        // pending. For example, status "5" leaves c at 65535 and yields 2. Position is ignored, so
        // every row in a data set shares one layout.
        if (c != 1) {
            if (c == 2) {
                return 0;
            }
            return 2;
        }
        return 1;
    }

    public void setComplaints(List<ComplaintsBean> data, String status) {
        // Status is stored before notifyDataSetChanged so the rebind already sees the new view
        // type.
        this.status = status;
        // Clears in place rather than swapping lists, keeping the reference returned by
        // getComplaints valid.
        if (!CollectionUtils.isEmpty(this.complaints)) {
            this.complaints.clear();
        }
        this.complaints.addAll(data);
        notifyDataSetChanged();
    }

    public void clearComplaints() {
        this.complaints.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each cast holds because onCreateViewHolder built the holder from the same view type
        // value.
        switch (getItemViewType(position)) {
            case 0:
                ComplaintsContentHolder contentHolder = (ComplaintsContentHolder) holder;
                contentHolder.bind(position);
                return;
            case 1:
                ComplaintsTitleHolder titleHolder = (ComplaintsTitleHolder) holder;
                titleHolder.bind(position);
                return;
            case 2:
                ComplaintsPendingHolder pendingHolder = (ComplaintsPendingHolder) holder;
                pendingHolder.bind(position);
                return;
            // Not reached: getItemViewType returns only 0, 1 or 2.
            default:
                return;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                View contentView = this.inflater.inflate(R.layout.ssm_item_complaints_content, parent, false);
                return new ComplaintsContentHolder(contentView);
            case 1:
                View titleView = this.inflater.inflate(R.layout.ssm_item_complaints_title, parent, false);
                return new ComplaintsTitleHolder(titleView);
            case 2:
                View pendingView = this.inflater.inflate(R.layout.ssm_item_complaints_pending, parent, false);
                return new ComplaintsPendingHolder(pendingView);
            default:
                // Not reached for the same reason, because only types returned by getItemViewType
                // are requested.
                return null;
        }
    }

    /**
     * Row for status "3": company icon, shipment number, creation time, reason and source, with
     * the whole content area clickable.
     */
    class ComplaintsTitleHolder extends RecyclerView.ViewHolder {
        private TextView remainTimeText;
        private AppCompatImageView companyIcon;
        private TextView shipNoText;
        private TextView statusIcon;
        private TextView statusText;
        private RelativeLayout contentLayout;
        private TextView shipTypeText;

        public ComplaintsTitleHolder(View itemView) {
            super(itemView);
            this.companyIcon = itemView.findViewById(R.id.tv_company);
            this.shipNoText = itemView.findViewById(R.id.tv_ship_no);
            this.statusIcon = itemView.findViewById(R.id.iv_status);
            this.statusText = itemView.findViewById(R.id.tv_status);
            this.remainTimeText = itemView.findViewById(R.id.tv_remaind_time);
            this.contentLayout = itemView.findViewById(R.id.rl_content);
            this.shipTypeText = itemView.findViewById(R.id.tv_ship_type);
        }

        public void bind(int position) {
            // Reads the adapter's shared list, so position must be in range of the current data.
            final ComplaintsBean item = ComplaintsAdapter.this.complaints.get(position);
            if (item == null) {
                return;
            }
            String shipNo = item.getShipmentId();
            String company = item.getCompany();
            // ComplaintsUtils maps the company to a drawable resource id; passing a null theme
            // loads the drawable without theme attributes.
            this.companyIcon.setImageDrawable(ResourcesCompat.getDrawable(ComplaintsAdapter.this.context.getResources(), ComplaintsUtils.getCompanyIcon(ComplaintsAdapter.this.context, company), null));
            this.shipNoText.setText(shipNo);

            // Shown on every bind, here holding the creation time rather than a countdown.
            this.remainTimeText.setVisibility(View.VISIBLE);
            this.remainTimeText.setText(item.getCreateTime());
            // Reason text: source "1" shows complainReasonDesc plus a colon and dutyTypeDesc.
            // Otherwise metaReason is split on "-": "Late-Carrier" gives "Late" and "Carrier",
            // "A-B-C" keeps only "A" and "B", and a value with no dash is shown whole with the
            // second view empty.
            if ("1".equals(item.getSource())) {
                this.statusText.setText(item.getComplainReasonDesc() + ":");
                this.statusIcon.setText(item.getDutyTypeDesc());
            } else if (item.getMetaReason() != null) {
                String[] metaReason = item.getMetaReason().split("-");
                if (metaReason.length > 1) {
                    this.statusText.setText(metaReason[0]);
                    this.statusIcon.setText(metaReason[1]);
                } else {
                    this.statusText.setText(item.getMetaReason());
                    this.statusIcon.setText("");
                }
            } else if (item.getComplainReasonDesc() != null) {
                this.statusText.setText(item.getComplainReasonDesc() + ":");
                this.statusIcon.setText(item.getDutyTypeDesc());
            } else {
                this.statusText.setText("");
                this.statusIcon.setText("");
            }
            this.shipTypeText.setText(item.getSourceDesc());
            // A new listener is set on each bind and captures this row's item, so a click opens
            // the complaint shown now rather than one from an earlier bind.
            this.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // MethodInfo enter and end calls bracket the click handling, and SensorsData
                    // records the click afterwards.
                    MethodInfo.onClickEventEnter(v, ComplaintsAdapter.class);
                    ComplaintsAdapter.this.openDetail(item.getIdx());
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Row for status "2": the same fields and reason rules as the title row, in a different
     * layout.
     */
    class ComplaintsContentHolder extends RecyclerView.ViewHolder {
        private AppCompatImageView companyIcon;
        private TextView shipNoText;
        private TextView statusIcon;
        private TextView statusText;
        private TextView remainTimeText;
        private TextView shipTypeText;
        private RelativeLayout contentLayout;

        public ComplaintsContentHolder(View itemView) {
            super(itemView);
            this.companyIcon = itemView.findViewById(R.id.tv_company);
            this.shipNoText = itemView.findViewById(R.id.tv_ship_no);
            this.statusIcon = itemView.findViewById(R.id.iv_status);
            this.statusText = itemView.findViewById(R.id.tv_status);
            this.remainTimeText = itemView.findViewById(R.id.tv_remaind_time);
            this.shipTypeText = itemView.findViewById(R.id.tv_ship_type);
            this.contentLayout = itemView.findViewById(R.id.rl_content);
        }

        public void bind(int position) {
            // Unlike the other holders, this one returns early on an empty list before indexing
            // into it.
            if (CollectionUtils.isEmpty(ComplaintsAdapter.this.complaints)) return;
            final ComplaintsBean item = ComplaintsAdapter.this.complaints.get(position);
            if (item == null) {
                return;
            }
            if ("1".equals(item.getSource())) {
                this.statusText.setText(item.getComplainReasonDesc() + ":");
                this.statusIcon.setText(item.getDutyTypeDesc());
            } else if (item.getMetaReason() != null) {
                String[] metaReason = item.getMetaReason().split("-");
                if (metaReason.length > 1) {
                    this.statusText.setText(metaReason[0]);
                    this.statusIcon.setText(metaReason[1]);
                } else {
                    this.statusText.setText(item.getMetaReason());
                    this.statusIcon.setText("");
                }
            } else if (item.getComplainReasonDesc() != null) {
                this.statusText.setText(item.getComplainReasonDesc() + ":");
                this.statusIcon.setText(item.getDutyTypeDesc());
            } else {
                this.statusText.setText("");
                this.statusIcon.setText("");
            }
            this.shipTypeText.setText(item.getSourceDesc());
            String shipNo = item.getShipmentId();
            String company = item.getCompany();
            this.companyIcon.setImageDrawable(ResourcesCompat.getDrawable(ComplaintsAdapter.this.context.getResources(), ComplaintsUtils.getCompanyIcon(ComplaintsAdapter.this.context, company), null));
            this.shipNoText.setText(shipNo);
            this.remainTimeText.setVisibility(View.VISIBLE);
            this.remainTimeText.setText(item.getCreateTime());
            this.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, ComplaintsAdapter.class);
                    ComplaintsAdapter.this.openDetail(item.getIdx());
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Row for any other status: a remaining-time countdown and a handle button, which is the only
     * click target in this row.
     */
    class ComplaintsPendingHolder extends RecyclerView.ViewHolder {
        private TextView remainTimeText;
        private AppCompatImageView companyIcon;
        private Button confirmButton;
        private TextView shipNoText;
        private TextView statusIcon;
        private TextView statusText;
        private TextView shipTypeText;

        public ComplaintsPendingHolder(View itemView) {
            super(itemView);
            this.remainTimeText = itemView.findViewById(R.id.tv_remaind_time);
            this.companyIcon = itemView.findViewById(R.id.tv_company);
            this.confirmButton = itemView.findViewById(R.id.btn_handle);
            this.shipNoText = itemView.findViewById(R.id.tv_ship_no);
            this.statusIcon = itemView.findViewById(R.id.iv_status);
            this.statusText = itemView.findViewById(R.id.tv_status);
            this.shipTypeText = itemView.findViewById(R.id.tv_ship_type);
        }

        public void bind(int position) {
            final ComplaintsBean item = ComplaintsAdapter.this.complaints.get(position);
            if (item == null) {
                return;
            }
            this.confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, ComplaintsAdapter.class);
                    ComplaintsAdapter.this.openDetail(item.getIdx());
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            String shipNo = item.getShipmentId();
            this.shipNoText.setText(shipNo);
            this.companyIcon.setImageDrawable(ResourcesCompat.getDrawable(ComplaintsAdapter.this.context.getResources(), ComplaintsUtils.getCompanyIcon(ComplaintsAdapter.this.context, item.getCompany()), null));
            // Remaining time is shown only when it splits on ":" into exactly three parts. For
            // example, "01:20:05" is shown as it is, while "20:05" or an empty value shows "--".
            // split drops trailing empty parts, so "01:20:" also shows "--".
            String remainTime = item.getRemainTime();
            if (StringUtils.isEmpty(remainTime)) {
                this.remainTimeText.setText("--");
            } else {
                String[] times = remainTime.split(":");
                if (times.length == 3) {
                    StringBuffer remainTimeBuffer = new StringBuffer();
                    remainTimeBuffer.append(times[0]);
                    remainTimeBuffer.append(":");
                    remainTimeBuffer.append(times[1]);
                    remainTimeBuffer.append(":");
                    remainTimeBuffer.append(times[2]);
                    this.remainTimeText.setText(remainTimeBuffer.toString());
                } else {
                    this.remainTimeText.setText("--");
                }
            }
            if ("1".equals(item.getSource())) {
                this.statusText.setText(item.getComplainReasonDesc() + ":");
                this.statusIcon.setText(item.getDutyTypeDesc());
            } else if (item.getMetaReason() != null) {
                String[] metaReason = item.getMetaReason().split("-");
                if (metaReason.length > 1) {
                    this.statusText.setText(metaReason[0]);
                    this.statusIcon.setText(metaReason[1]);
                } else {
                    this.statusText.setText(item.getMetaReason());
                    this.statusIcon.setText("");
                }
            } else if (item.getComplainReasonDesc() != null) {
                this.statusText.setText(item.getComplainReasonDesc() + ":");
                this.statusIcon.setText(item.getDutyTypeDesc());
            } else {
                this.statusText.setText("");
                this.statusIcon.setText("");
            }
            this.shipTypeText.setText(item.getSourceDesc());
        }
    }

    /**
     * Single navigation path for all three holders: it passes idx as the "idx" extra to
     * ComplaintsDetailActivity, started from the adapter's context.
     */
    private void openDetail(int idx) {
        Intent intent = new Intent(this.context, ComplaintsDetailActivity.class);
        intent.putExtra("idx", idx);
        this.context.startActivity(intent);
    }
}
