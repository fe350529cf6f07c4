/*
 * Base activity that binds a data-binding layout to a ViewModel and turns the ViewModel's UI
 * events into dialogs, navigation and finishing. onCreate runs a fixed sequence: preInit, then
 * initDataBinding inflates the layout, picks or creates the ViewModel and sets it into the layout,
 * then observeViewModel subscribes to the events, then initView, initListeners and finally
 * viewModel.initData. The binding and viewModel fields are filled during that sequence and are
 * used by every later hook. onDestroy releases the ViewModel and unbinds the layout.
 */
package com.prisalin.agentapp2.templatemodel.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.afollestad.materialdialogs.MaterialDialog;
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity;
import com.prisalin.agentapp2.EnvironmentConfig;
import com.prisalin.agentapp2.ViewModelRegistry;
import com.prisalin.agentapp2.DialogBuilder;
import com.prisalin.agentapp2.ToastUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The reflective lookup in initDataBinding reads VM as the second type argument, so subclasses
 * must keep the binding first and the ViewModel second.
 */
public abstract class BaseActivitys<V extends ViewDataBinding, VM extends BaseViewModel>
        extends RxAppCompatActivity {
    protected V binding;
    protected VM viewModel;
    /**
     * The id under which the ViewModel is set into the binding, taken from getVariableId().
     */
    private int variableId;
    /**
     * One loading dialog reused across showDialog calls; it stays null until the first one.
     */
    private MaterialDialog loadingDialog;
    /**
     * 初始化 BaseViewModel
     *
     * @param savedInstanceState
     */
    private void initDataBinding(Bundle savedInstanceState) {
        // 页面布局文件 ID
        binding = DataBindingUtil.setContentView(this, getLayoutId(savedInstanceState));
        variableId = getVariableId();

        // 如果 createViewModel() 返回 null, 则通过反射的方式获取 ViewModel 的实例
        viewModel = createViewModel();
        if (viewModel == null) {
            // getGenericSuperclass describes only the direct superclass. A class declared as
            // extends BaseActivitys<XBinding, XViewModel> yields a ParameterizedType whose index 1
            // is XViewModel. A class whose direct superclass is a non-generic subclass of this one
            // gets a plain Class and falls back to BaseViewModel.
            Type type = getClass().getGenericSuperclass();
            Class<VM> modelClass;
            if (type instanceof ParameterizedType) {
                modelClass = (Class<VM>) ((ParameterizedType) type).getActualTypeArguments()[1];
            } else {
                // 如果没有指定泛型参数, 则默认使用 BaseViewModel
                modelClass = (Class<VM>) BaseViewModel.class;
            }
            // ViewModelProviders keeps the instance in this activity's ViewModelStore, so a
            // configuration change returns the same object instead of a new one.
            viewModel = obtainViewModel(this, modelClass);
        }
        // 关联 ViewModel 到布局变量
        binding.setVariable(variableId, viewModel);

        // 让 ViewModel 拥有 View 的生命周期感应
        getLifecycle().addObserver(viewModel);
        // 注入 RxLifecycle 生命周期
        viewModel.injectLifecycleProvider(this);
    }

    /**
     * Returns the ViewModel of class cls scoped to the given activity, creating it through the
     * default factory on first request.
     */
    public <T extends ViewModel> T obtainViewModel(FragmentActivity activity, Class<T> cls) {
        return ViewModelProviders.of(activity).get(cls);
    }

    /**
     * 预先做的工作
     */
    public void preInit() {
    }

    /**
     * 打开个Activity
     * @param cls
     */
    public void startTargetActivity(Class<?> cls,Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // The bundle's entries are copied straight into the intent extras, so the target reads
        // them from getIntent().getExtras(). A null bundle starts the activity with no extras.
        if(bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 打开一个Fragment
     * @param name
     * @param bundle
     */
    public void startContainerFragment(String name, Bundle bundle) {
        // ContainerActivity gets the fragment name under the key "fragment" and the arguments as
        // one nested Bundle under "bundle", unlike startTargetActivity, which flattens them.
        Intent intent = new Intent(this, ContainerActivity.class);
        intent.putExtra("fragment", name);
        if(bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so an override must not touch binding or viewModel, which
        // are still null here.
        preInit();

        // 使用 DataBinding 绑定布局文件. 初始化 ViewModel
        initDataBinding(savedInstanceState);

        // 订阅 ViewModel 的界面事件
        observeViewModel();

        // 初始化 视图
        initView();

        // 初始化 监听器, 例如各种 OnClickListener
        initListeners();

        // Called last, so the observers are already registered for any dialog or navigation event
        // the ViewModel posts while loading.
        viewModel.initData();

        // With debugging enabled, each created activity shows its simple class name as a toast.
        if(EnvironmentConfig.isDebugEnabled()) {
            ToastUtils.show(getClass().getSimpleName());
        }
    }

    /**
     * 订阅界面事件
     */
    protected void observeViewModel() {
        viewModel.getUiChangeEvents().getShowDialogEvent().observe(this, s -> {
            showDialog(s);
        });

        viewModel.getUiChangeEvents().getDismissDialogEvent().observe(this, v -> {
            dismissDialog();
        });

        viewModel.getUiChangeEvents().getStartActivityEvent().observe(this, params -> {
            // The event carries a map keyed by BaseViewModel.ParamKeys. CLASS and BUNDLE are cast
            // back to Class and Bundle, so the ViewModel must store values of exactly those types.
            Class<?> cls = (Class<?>) params.get(BaseViewModel.ParamKeys.CLASS);
            Bundle bundle = (Bundle) params.get(BaseViewModel.ParamKeys.BUNDLE);
            startTargetActivity(cls, bundle);
        });

        viewModel.getUiChangeEvents().getStartContainerActivityEvent().observe(this, params -> {
            // Same pattern for container pages, with FRAGMENT_NAME read as a String.
            String name = (String) params.get(BaseViewModel.ParamKeys.FRAGMENT_NAME);
            Bundle bundle = (Bundle) params.get(BaseViewModel.ParamKeys.BUNDLE);
            startContainerFragment(name, bundle);
        });

        viewModel.getUiChangeEvents().getFinishEvent().observe(this, v -> {
            finish();
        });

        viewModel.getUiChangeEvents().getOnBackPressedEvent().observe(this, v -> {
            onBackPressed();
        });
    }

    public void showDialog(String title) {
        // If a dialog already exists, it is dismissed and rebuilt from its own builder with only
        // the content replaced, so earlier options carry over. Otherwise DialogBuilder creates one
        // and shows it at once.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = loadingDialog.getBuilder().content(title).build();
            loadingDialog.show();
        } else {
            loadingDialog = DialogBuilder.createLoadingBuilder(this, title, true).show();
        }
    }

    public void dismissDialog() {
        // Dismisses only a dialog that is showing and keeps the instance, so the next showDialog
        // reuses its builder.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * @return 页面根布局的 variableId
     */
    public abstract int getVariableId();

    /**
     * @return 页面根布局文件的 ID
     * @param savedInstanceState
     */
    public abstract int getLayoutId(Bundle savedInstanceState);
    /**
     * @return 初始化 ViewModel
     */
    public VM createViewModel() {
        // Returning null makes initDataBinding resolve the ViewModel class from the generic type
        // argument; override to supply an instance built another way.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown runs after the framework's own onDestroy; the null checks guard release and
        // unbind when the fields were never assigned.
        ViewModelRegistry.getInstance().unregister(viewModel);
        if (viewModel != null) {
            viewModel.release();
        }

        if (binding != null) {
            binding.unbind();
        }
    }
}
