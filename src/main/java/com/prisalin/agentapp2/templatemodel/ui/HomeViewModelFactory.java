/*
 * Builds the SMS and voice template view models with the application and a repository obtained
 * from Injection, and falls back to default construction for any other class. The factory is a
 * lazily created singleton shared by its callers.
 */
package com.prisalin.agentapp2.templatemodel.ui;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.prisalin.agentapp2.templatemodel.data.DemoRepository;
import com.prisalin.agentapp2.templatemodel.viewmodel.SmsTemplateViewModel;
import com.prisalin.agentapp2.templatemodel.viewmodel.VoiceTemplateViewModel;

/**
 * Factory for ViewModels
 */
public class HomeViewModelFactory extends ViewModelProvider.NewInstanceFactory  {

    /**
     * Double-checked lazy singleton: volatile so a thread that sees a non-null reference also sees
     * its fields set; the lint suppression covers the Application held in a static field.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile HomeViewModelFactory INSTANCE;

    @NonNull
    private final Application mApplication;

    @NonNull
    private final DemoRepository mRepository;

    private HomeViewModelFactory(@NonNull Application application, @NonNull DemoRepository repository) {
        mApplication = application;
        mRepository = repository;
    }

    /**
     * The next getInstance after this builds a fresh factory; until then, application arguments to
     * getInstance are ignored.
     */
    public static void destroyInstance() {
        INSTANCE = null;
    }

    public static HomeViewModelFactory getInstance(@NonNull Application application) {

        if (INSTANCE == null) {
            synchronized (HomeViewModelFactory.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HomeViewModelFactory(application, Injection.provideDemoRepository());
                }
            }
        }
        return INSTANCE;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {

        // Matching is a substring test on Class.toString(), which is "class " followed by the
        // fully qualified name, so the package plays no part in the match.
        String name = modelClass.toString();

        if (name.contains("SmsTemplateViewModel")) {
            return (T) new SmsTemplateViewModel(mApplication, mRepository);
        } else if (name.contains("VoiceTemplateViewModel")) {
            return (T) new VoiceTemplateViewModel(mApplication, mRepository);
        }

        // NewInstanceFactory needs the class to have a public no-argument constructor.
        return super.create(modelClass);
    }

}
