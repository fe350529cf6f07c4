package com.prisalin.agentapp2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app's content fragments. Order: initData() once in onCreate (arguments, presenters,
 * event registration), createContentView() in onCreateView, then initView(view) and
 * initData(savedInstanceState) once the view exists.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The host activity, set in onAttach.
     */
    protected FragmentActivity mActivity;
    private View contentView;

    protected abstract View createContentView();

    protected abstract void initView(View view);

    protected abstract void initData(Bundle savedInstanceState);

    /**
     * Runs once in onCreate, before any view exists.
     */
    protected void initData() {
    }

    /**
     * Returns true when the fragment handled the back key itself.
     */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = createContentView();
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        View root = contentView != null ? contentView : getView();
        return root == null ? null : (T) root.findViewById(id);
    }
}
