package com.prisalin.checkinstall.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** Host of InstallFragment: shows the install prompt for the companion app over a bare window. */
public class InstallDialogActivity extends AppCompatActivity {

    static final String TAG_INSTALL = "install_space";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportFragmentManager().findFragmentByTag(TAG_INSTALL) == null) {
            new InstallFragment().show(getSupportFragmentManager(), TAG_INSTALL);
        }
    }
}
