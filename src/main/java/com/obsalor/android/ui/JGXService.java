/*
 * Subclasses the Jiguang common service, adding nothing to its behaviour.
 */
package com.obsalor.android.ui;

import cn.jiguang.privates.common.component.JCommonService;

public class JGXService extends JCommonService {
}
