package com.prisalin.agentapp2;

import com.example.modulemarketcommon.scan.view.ZBarScanView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The offline scanner's camera view loads the decoder's native library as its class loads, which
 * the host has none of: its screens open without it (no frame reaches the decoder here).
 */
@Implements(ZBarScanView.class)
public class ShadowScanViewLibrary extends ShadowViewGroup {

    @Implementation
    protected static void __staticInitializer__() {
    }
}
