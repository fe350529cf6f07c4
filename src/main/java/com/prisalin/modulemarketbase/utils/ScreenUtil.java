package com.prisalin.modulemarketbase.utils;

import com.prisalin.agentapp2.function.main.bean.ScreenSize;

/** Screen sizes and dp conversion under the name the intake screens use. */
public class ScreenUtil extends ScreenSize {
}
