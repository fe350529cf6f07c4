/*
 * Base view model that holds an optional model, exposes a set of one-shot UI events for its screen
 * and reacts to the screen's destruction. The screen observes getUiChangeEvents to show dialogs,
 * start activities or finish. It also adds this object as a lifecycle observer, so ON_DESTROY
 * reaches onDestroy. When the framework clears the view model, release passes cleanup on to the
 * model.
 */
package com.prisalin.agentapp2.templatemodel.base;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.prisalin.agentapp2.ViewModelRegistry;
import com.prisalin.agentapp2.templatemodel.bus.SingleLiveEvent;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * View model of the data-bound screens (BaseActivitys, templatemodel BaseFragment). It asks its
 * screen for dialogs, navigation and finishing through the events of getUiChangeEvents(), and
 * follows the screen's lifecycle once the screen adds it as an observer.
 */
public class BaseViewModel<M extends BaseModel> extends AndroidViewModel implements LifecycleEventObserver {

    protected M model;
    private final UIChangeLiveData uiChangeEvents = new UIChangeLiveData();
    /**
     * Held weakly, so this reference does not keep a destroyed screen from being garbage
     * collected.
     */
    private WeakReference<LifecycleOwner> lifecycleProvider;

    public BaseViewModel(Application application) {
        // Model-less form: model stays null and release skips it.
        this(application, null);
    }

    public BaseViewModel(Application application, M model) {
        super(application);
        this.model = model;
        // Every instance registers itself at construction, since both constructors end here.
        ViewModelRegistry.getInstance().register(this);
    }

    /**
     * The screen whose lifecycle this view model follows.
     */
    public void injectLifecycleProvider(LifecycleOwner lifecycle) {
        this.lifecycleProvider = new WeakReference<>(lifecycle);
    }

    public UIChangeLiveData getUiChangeEvents() {
        return uiChangeEvents;
    }

    /**
     * Loads the screen's data; runs once the screen's views and observers are in place.
     */
    public void initData() {
    }

    public void finish() {
        // Only posts the event; the screen that observes it does the finishing.
        uiChangeEvents.finishEvent.call();
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // All other lifecycle events are ignored.
        if (event == Lifecycle.Event.ON_DESTROY) {
            onDestroy();
        }
    }

    /**
     * Empty hook for subclasses. It runs on the screen's ON_DESTROY, which can come before
     * onCleared, for example when the screen is recreated and the view model survives.
     */
    public void onDestroy() {
    }

    /**
     * Frees the model once the screen is gone.
     */
    public void release() {
        if (model != null) {
            // The null check covers the model-less constructor.
            model.onCleared();
        }
        lifecycleProvider = null;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Cleanup runs when the view model store clears this object, not on every destruction of
        // the screen.
        release();
    }

    public static final class UIChangeLiveData {
        private final SingleLiveEvent<String> showDialogEvent = new SingleLiveEvent<>();
        private final SingleLiveEvent<Void> dismissDialogEvent = new SingleLiveEvent<>();
        private final SingleLiveEvent<Map<String, Object>> startActivityEvent = new SingleLiveEvent<>();
        private final SingleLiveEvent<Map<String, Object>> startContainerActivityEvent = new SingleLiveEvent<>();
        private final SingleLiveEvent<Void> finishEvent = new SingleLiveEvent<>();
        private final SingleLiveEvent<Void> onBackPressedEvent = new SingleLiveEvent<>();

        public SingleLiveEvent<String> getShowDialogEvent() {
            return showDialogEvent;
        }

        public SingleLiveEvent<Void> getDismissDialogEvent() {
            return dismissDialogEvent;
        }

        public SingleLiveEvent<Map<String, Object>> getStartActivityEvent() {
            return startActivityEvent;
        }

        public SingleLiveEvent<Map<String, Object>> getStartContainerActivityEvent() {
            return startContainerActivityEvent;
        }

        public SingleLiveEvent<Void> getFinishEvent() {
            return finishEvent;
        }

        public SingleLiveEvent<Void> getOnBackPressedEvent() {
            return onBackPressedEvent;
        }
    }

    public static final class ParamKeys {
        public static final String CLASS = "CLASS";
        public static final String FRAGMENT_NAME = "FRAGMENT_NAME";
        public static final String BUNDLE = "BUNDLE";
    }
}
