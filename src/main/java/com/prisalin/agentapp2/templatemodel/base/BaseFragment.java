/*
 * Base fragment that inflates a data-binding layout and ties it to a ViewModel whose UI events
 * drive dialogs, navigation and closing the host activity. Setup is split across the lifecycle:
 * onCreate calls preInit and onCreateView inflates the binding. onViewCreated then binds the
 * ViewModel, subscribes to its events, and calls initView, initListeners and finally initData.
 * onDestroyView releases the ViewModel and unbinds, so each recreated view goes through the whole
 * onViewCreated sequence again.
 */
package com.prisalin.agentapp2.templatemodel.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.afollestad.materialdialogs.MaterialDialog;
import com.prisalin.agentapp2.ViewModelRegistry;
import com.prisalin.agentapp2.DialogBuilder;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * As in the activity base, the reflective lookup expects the ViewModel as the second type
 * argument.
 */
public abstract class BaseFragment<V extends ViewDataBinding, VM extends BaseViewModel>
        extends com.trello.rxlifecycle4.components.support.RxFragment {
    protected V binding;
    protected VM viewModel;
    private int variableId;
    /**
     * One loading dialog reused across showDialog calls; it stays null until the first one.
     */
    private MaterialDialog loadingDialog;


    /**
     * 默认返回 false
     * @return
     */
    public boolean isLazyLoad() {
        return false;
    }

    public void startTargetActivity(Class<?> cls,Bundle bundle) {
        // getContext() supplies the host activity as the intent's context; the bundle's entries
        // are flattened into the extras.
        Intent intent = new Intent(getContext(), cls);
        if(bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startContainerFragment(String name, Bundle bundle) {
        // Uses the same extra keys as the activity version: "fragment" for the name and "bundle"
        // for the nested arguments.
        Intent intent = new Intent(getContext(), ContainerActivity.class);
        intent.putExtra("fragment", name);
        if(bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        startActivity(intent);
    }

    /**
     * 初始化 BaseViewModel
     */
    private void initDataBinding() {
        // Runs from onViewCreated, so binding has already been assigned by onCreateView.
        variableId = getVariableId();


        // 如果 createViewModel() 返回 null, 则通过反射的方式获取 ViewModel 的实例
        viewModel = createViewModel();
        if (viewModel == null) {
            // Only the direct superclass is inspected: a non-generic intermediate subclass yields
            // a plain Class, and the code falls back to BaseViewModel.
            Type type = getClass().getGenericSuperclass();
            Class<VM> modelClass;
            if (type instanceof ParameterizedType) {
                modelClass = (Class<VM>) ((ParameterizedType) type).getActualTypeArguments()[1];
            } else {
                // 如果没有指定泛型参数, 则默认使用 BaseViewModel
                modelClass = (Class<VM>) BaseViewModel.class;
            }
            // Scoped to this fragment, so the instance lives in the fragment's own ViewModelStore
            // and is not shared with the activity or sibling fragments.
            viewModel = obtainViewModel(this, modelClass);
        }
        // 关联 ViewModel 到布局变量
        binding.setVariable(variableId, viewModel);

        // 让 ViewModel 拥有 View 的生命周期感应
        getLifecycle().addObserver(viewModel);
        // 注入 RxLifecycle 生命周期
        viewModel.injectLifecycleProvider(this);
    }

    public <T extends ViewModel> T obtainViewModel(Fragment fragment, Class<T> cls) {
        return ViewModelProviders.of(fragment).get(cls);
    }

    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so an override must not use binding or viewModel here.
        preInit();
    }


    /**
     * @return 页面根布局文件的 ID
     * @param inflater
     * @param container
     * @param savedInstanceState
     */
    public abstract int getLayoutId(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 使用 DataBinding 绑定布局文件
        binding = DataBindingUtil.inflate(inflater, getLayoutId(inflater, container, savedInstanceState), container, false);
        // The layout was inflated with attachToParent false, so the fragment manager adds the
        // returned root to the container, not the inflater.
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Teardown is paired with the view rather than with onDestroy, matching onViewCreated,
        // which sets the binding and ViewModel up again for each new view.
        ViewModelRegistry.getInstance().unregister(viewModel);
        if (viewModel != null) {
            viewModel.release();
        }
        if (binding != null) {
            binding.unbind();

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initDataBinding();

        // 订阅 ViewModel 的界面事件
        observeViewModel();

        // 初始化 视图
        initView();

        // 初始化 监听器, 例如各种 OnClickListener
        initListeners();

        // Called last, so the observers are registered before the ViewModel posts any events
        // during loading.
        viewModel.initData();
    }


    /**
     * 订阅界面事件
     */
    protected void observeViewModel() {
        // Observers are registered against getViewLifecycleOwner() instead of the fragment,
        // matching the per-view setup in onViewCreated.
        viewModel.getUiChangeEvents().getShowDialogEvent().observe(getViewLifecycleOwner(), s -> {
            showDialog(s);
        });

        viewModel.getUiChangeEvents().getDismissDialogEvent().observe(getViewLifecycleOwner(), v -> {
            dismissDialog();
        });

        viewModel.getUiChangeEvents().getStartActivityEvent().observe(getViewLifecycleOwner(), params -> {
            Class<?> cls = (Class<?>) params.get(BaseViewModel.ParamKeys.CLASS);
            Bundle bundle = (Bundle) params.get(BaseViewModel.ParamKeys.BUNDLE);
            startTargetActivity(cls, bundle);
        });

        viewModel.getUiChangeEvents().getStartContainerActivityEvent().observe(getViewLifecycleOwner(), params -> {
            String name = (String) params.get(BaseViewModel.ParamKeys.FRAGMENT_NAME);
            Bundle bundle = (Bundle) params.get(BaseViewModel.ParamKeys.BUNDLE);
            startContainerFragment(name, bundle);
        });

        viewModel.getUiChangeEvents().getFinishEvent().observe(getViewLifecycleOwner(), v -> {
            // Finish and back-press events act on the host activity, not only on this fragment.
            getActivity().finish();
        });

        viewModel.getUiChangeEvents().getOnBackPressedEvent().observe(getViewLifecycleOwner(), v -> {
            getActivity().onBackPressed();
        });
    }

    public void showDialog(String title) {
        // Same rebuild-or-create logic as the activity, with getActivity() as the context for a
        // new dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = loadingDialog.getBuilder().content(title).build();
            loadingDialog.show();
        } else {
            loadingDialog = DialogBuilder.createLoadingBuilder(getActivity(), title, true).show();
        }
    }
    /**
     * @return 页面根布局的 variableId
     */
    public abstract int getVariableId();



    /**
     * @return 初始化 ViewModel
     */
    public VM createViewModel() {
        // Returning null makes initDataBinding pick the ViewModel class by reflection; override to
        // provide an instance directly.
        return null;
    }

    /**
     * 监听器初始化
     */
    public void initListeners() {

    }

    /**
     * View初始化
     */
    public void initView() {

    }
    /**
     * 预先做的工作
     */
    public void preInit() {
    }
}
