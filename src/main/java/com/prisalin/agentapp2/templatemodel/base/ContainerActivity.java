/*
 * Hosts a single fragment named by its class in the intent, creates it through the fragment
 * factory and places it in the container view.
 */
package com.prisalin.agentapp2.templatemodel.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.prisalin.agentapp2.R;

/**
 * Shows one fragment full screen: its class name comes in the "fragment" extra, its arguments in
 * the "bundle" extra.
 */
public class ContainerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        if (savedInstanceState != null) {
            // On recreation the fragment manager restores the fragment itself, so adding another
            // here would stack a duplicate.
            return;
        }
        String name = getIntent().getStringExtra("fragment");
        if (name == null) {
            finish();
            return;
        }
        Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                .instantiate(getClassLoader(), name);
        // With no bundle extra, the fragment gets null arguments.
        fragment.setArguments(getIntent().getBundleExtra("bundle"));
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, fragment)
                .commit();
    }
}
