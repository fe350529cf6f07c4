/*
 * Holds one download setup as mutable fields: several option objects (CompressionFactory,
 * ChunkIndexCache, BroadcastOptions, LogConfig, ShopCarData) created with their defaults, two
 * lists, a cache directory, a cache switch and a debug flag. Callers read and replace most of them
 * through plain getters and setters. Nothing is validated, so a setter stores null as given and
 * later readers get that null back.
 */
package com.prisalin.agentapp2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadConfig implements Cloneable{

    private CompressionFactory netOptions = new CompressionFactory();

    private List<Interceptor2> interceptors = new ArrayList<>();

    private List<Listener> listeners = new ArrayList<>();

    private ChunkIndexCache sslOptions = new ChunkIndexCache();

    private BroadcastOptions cacheConfig = new BroadcastOptions();

    private LogConfig logConfig = new LogConfig();

    /**
     * Stays null until setCacheDir is called; cacheEnabled likewise starts false and debug starts
     * false.
     */
    private File cacheDir;

    private boolean cacheEnabled;

    private ShopCarData statsConfig = new ShopCarData();

    private boolean debug = false;

    private long maxAge = -1;

    public BroadcastOptions getCacheConfig() {
        return cacheConfig;
    }

    public CompressionFactory getNetOptions() {
        return netOptions;
    }

    /**
     * Object.clone makes a shallow copy, and it only works because the class implements Cloneable.
     * The copy gets its own primitive flags and File reference but shares the same option objects
     * and lists with the original. A change made inside a nested option through one copy is
     * therefore seen by the other, while calling a setter on one copy leaves the other untouched.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public LogConfig getLogConfig() {
        return logConfig;
    }

    public ShopCarData getStatsConfig() {
        return statsConfig;
    }

    public File getCacheDir() {
        return cacheDir;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setNetOptions(CompressionFactory netOptions) {
        this.netOptions = netOptions;
    }

    public void setCacheConfig(BroadcastOptions cacheConfig) {
        this.cacheConfig = cacheConfig;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public void setLogConfig(LogConfig logConfig) {
        this.logConfig = logConfig;
    }

    public void setStatsConfig(ShopCarData statsConfig) {
        this.statsConfig = statsConfig;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setCacheDir(File cacheDir) {
        this.cacheDir = cacheDir;
    }
}
