package com.prisalin.agentapp2;

/**
 * Settings of one photo scan handed to the image uploader; the defaults are used.
 */
public class ScanConfig {
}
