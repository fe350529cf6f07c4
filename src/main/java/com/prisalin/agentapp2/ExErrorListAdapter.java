package com.prisalin.agentapp2;

import android.content.Context;

import com.prisalin.agentapp2.function.database.bean.OfflineExWareHouseErrorModel;
import com.prisalin.agentapp2.function.offLineMode.adapter.ExErrorRecyclerViewAdapter;

import java.util.List;

/**
 * The offline out-warehouse error list's adapter: the rows of ExErrorRecyclerViewAdapter, with the
 * delete tap passed to an ExErrorDeleteListener. The list is kept by reference.
 */
public class ExErrorListAdapter extends ExErrorRecyclerViewAdapter {

    public ExErrorListAdapter(Context context, List<OfflineExWareHouseErrorModel> modelList) {
        super(context, modelList);
    }

    /** Must be set before any delete tap. */
    public void setDeleteListener(final ExErrorDeleteListener listener) {
        setDeleteLinstner(listener::onDelete);
    }

    public interface ExErrorDeleteListener {
        void onDelete(OfflineExWareHouseErrorModel model);
    }
}
