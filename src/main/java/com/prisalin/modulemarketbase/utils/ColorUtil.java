package com.prisalin.modulemarketbase.utils;

import com.prisalin.agentapp2.ColorUtils;

/**
 * The base module's name for the app's colour helper; getColor(int) is ColorUtils'.
 */
public class ColorUtil extends ColorUtils {
}
