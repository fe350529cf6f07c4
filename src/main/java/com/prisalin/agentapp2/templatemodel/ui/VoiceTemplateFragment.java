/*
 * Shows a pull-to-refresh list of voice templates backed by VoiceTemplateViewModel, with a scope
 * toggle and a button that opens the add-voice-template screen. initData installs the refresh
 * header and footer. It reads the saved toggle state and turns it into the view model's
 * isSelectAll. Both onResume and a toggle click set isRefresh before asking for page 1.
 * initViewObservable ties the view model's LiveData to the refresh layout and hands deleted items
 * back to the view model.
 */
package com.prisalin.agentapp2.templatemodel.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.config.SpConstant;
import com.prisalin.agentapp2.databinding.FragmentVoiceTemplateBinding;
import com.prisalin.agentapp2.templatemodel.base.BaseFragment;
import com.prisalin.agentapp2.templatemodel.viewmodel.VoiceTemplateViewModel;
import com.prisalin.modulemarketbase.manager.SPManager;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

/**
 * @desc: 语音模板 fragment
 */
public class VoiceTemplateFragment extends BaseFragment<FragmentVoiceTemplateBinding, VoiceTemplateViewModel>{

    public static String isSelectAll = ""; //是否选中全选 ''全选 未全选

    @Override
    public void initData() {
           //刷新header
        final SinaRefreshView header = new SinaRefreshView(getActivity());
        header.setArrowResource(R.drawable.common_loading);
        binding.twinklingRefreshLayout.setHeaderView(header);
        //加载更多的footer
        final LoadingView footer = new LoadingView(getActivity());
        binding.twinklingRefreshLayout.setBottomView(footer);

        viewModel.mContext = getActivity();
        //设置列表Adapter
        binding.setAdapter(new BindingRecyclerViewAdapter<>());
        //选择范围是否选中
        binding.tvMsgTemplateSelectScope.setSelected(SPManager.getPublicSP().getBoolean(SpConstant.NOTICE_VOICE_TEMPLATE_SELECT_SCOPE,false));
        // Selected gives "" and unselected gives "all". On first use the stored default is false,
        // so isSelectAll begins as "all".
        viewModel.isSelectAll = binding.tvMsgTemplateSelectScope.isSelected() ? "" : "all";
        // The toggle flips and isSelectAll is recomputed. The new state is saved under its own
        // voice key, kept separate from the SMS key, and page 1 is then requested with isRefresh
        // set.
        binding.tvMsgTemplateSelectScope.setOnClickListener(v -> {
            // Click handling is wrapped by the MethodInfo enter and end calls, which get the
            // clicked view and this fragment class.
            MethodInfo.onClickEventEnter(v, VoiceTemplateFragment.class);
            viewModel.isRefresh = true;
            binding.tvMsgTemplateSelectScope.setSelected(!binding.tvMsgTemplateSelectScope.isSelected());
            viewModel.isSelectAll = binding.tvMsgTemplateSelectScope.isSelected() ? "" : "all";
            SPManager.getPublicSP().putBoolean(SpConstant.NOTICE_VOICE_TEMPLATE_SELECT_SCOPE, binding.tvMsgTemplateSelectScope.isSelected());
            viewModel.requestNetData(1);
            MethodInfo.onClickEventEnd();
        });
        binding.tvAddMsg.setOnClickListener(v -> {//跳转到添加模板页面
            MethodInfo.onClickEventEnter(v, VoiceTemplateFragment.class);
        Bundle bundle = new Bundle();
            viewModel.startContainerActivity(AddVoiceTemplateFragment.class.getCanonicalName(),bundle);
            MethodInfo.onClickEventEnd();
        });
    }

    @Override
    public void initParam() {
        super.initParam();
        // Lets the system choose the host activity's orientation.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @Override
    public void initViewObservable() {
        //结束刷新
        viewModel.uc.finishRefreshing.observe(this, o -> binding.twinklingRefreshLayout.b());
        //结束加载更多
        viewModel.uc.finishLoadmore.observe(this,o -> binding.twinklingRefreshLayout.a());
        //删除item监听
        viewModel.deleteItemLiveData.observe(this, voiceTemplateItemViewModel -> viewModel.getItemPosition(voiceTemplateItemViewModel));

        //监听条目的点击事件
        viewModel.getItemOnClick();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume forces a refresh of page 1, so the list is reloaded whenever the fragment
        // returns to the foreground.
        viewModel.isRefresh = true;
        viewModel.requestNetData(1);
    }

    @Override
    public int initContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_voice_template;
    }

    @Override
    public int initVariableId() {
        //绑定的ViewModel变量id
        return 2;
    }

    @Override
    public VoiceTemplateViewModel initViewModel() {
        HomeViewModelFactory factory = HomeViewModelFactory.getInstance(getActivity().getApplication());
        // Tied to this fragment, so the provider returns the same instance while the fragment's
        // ViewModelStore exists.
        return new ViewModelProvider(this, factory).get(VoiceTemplateViewModel.class);
    }

}
