/*
 * Shares one HttpProxy per url among concurrent requests and counts them, so the proxy is shut
 * down when the last request finishes. process creates the proxy on demand under the holder's
 * lock, raises refCount, serves the request outside the lock, and release lowers the count and
 * shuts the proxy down at zero. Cache progress from the proxy goes to a handler bound to the main
 * looper, which passes it to each listener added through addListener, so listeners run on the main
 * thread.
 */
package com.prisalin.agentapp2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

final class ProxyCacheHolder {

    /**
     * Counts the requests that have entered process and not yet reached release.
     */
    private final AtomicInteger refCount = new AtomicInteger(0);
    /**
     * The same list instance is handed to the handler, so listeners added or removed here take
     * effect there; copy-on-write lets the main thread iterate while other threads change it.
     */
    private final List<CacheListener> listeners = new CopyOnWriteArrayList<>();

    private final String url;
    private final ProxyCacheConfig config;
    private final CacheListener listener;
    private volatile HttpProxy session;

    public ProxyCacheHolder(String url, ProxyCacheConfig config) {
        this.url = Checks.requireNonNull(url);
        this.config = Checks.requireNonNull(config);
        this.listener = new CacheEventHandler(url, listeners);
    }

    private synchronized void release() {
        // The count never drops below zero: with two requests in flight the first release leaves 1
        // and keeps the proxy, and the second reaches 0 and shuts it down.
        int count = refCount.get() > 0 ? refCount.decrementAndGet() : 0;
        if (count <= 0 && session != null) {
            session.shutdown();
            session = null;
        }
    }

    /**
     * Each new proxy gets its own SourceCache over the cache file that config picks for this url,
     * and reports to the single shared handler.
     */
    private HttpProxy createProxy() throws TransferException {
        ProxyConfig proxyConfig = new ProxyConfig(url, config.bufferSize, config.connectTimeout, config.readTimeout, config.maxSize);
        File cacheFile = config.getCacheFile(url);
        SourceCache sourceCache = new SourceCache(cacheFile, config.sourceLimit);
        HttpProxy proxy = new HttpProxy(proxyConfig, sourceCache);
        proxy.setListener(listener);
        return proxy;
    }

    private synchronized void ensureProxy() throws TransferException {
        session = session == null ? createProxy() : session;
    }

    public int getRefCount() {
        return refCount.get();
    }

    public void process(HttpRequest request, Socket socket) throws TransferException, IOException {
        HttpProxy proxy;
        // Creating the proxy, raising the count and reading session under one lock keeps a
        // concurrent release, which takes the same lock, from shutting the proxy down between
        // these steps.
        synchronized (this) {
            ensureProxy();
            refCount.incrementAndGet();
            proxy = session;
        }
        try {
            // The increment is done before try so that release in finally always balances it, even
            // when handleRequest throws.
            proxy.handleRequest(request, socket);
        } finally {
            release();
        }
    }

    public void addListener(CacheListener cacheListener) {
        listeners.add(cacheListener);
    }

    public synchronized void clear() {
        listeners.clear();
        if (session != null) {
            // The listener is detached before shutdown so the shut proxy sends no further
            // progress, and the count is reset so the next process call starts from a fresh proxy.
            session.setListener(null);
            session.shutdown();
            session = null;
        }
        refCount.set(0);
    }

    public void removeListener(CacheListener cacheListener) {
        listeners.remove(cacheListener);
    }

    private static final class CacheEventHandler extends Handler implements CacheListener {
        private final String url;
        private final List<CacheListener> listeners;

        public CacheEventHandler(String url, List<CacheListener> listeners) {
            // Binding to the main looper makes handleMessage run on the UI thread whatever thread
            // reports progress.
            super(Looper.getMainLooper());
            this.url = url;
            this.listeners = listeners;
        }

        @Override
        public void onCacheAvailable(File file, String cacheUrl, int percentsAvailable) {
            // The percentage travels in arg1 and the file in obj; the cacheUrl argument is dropped
            // and listeners receive the holder's own url.
            Message message = obtainMessage();
            message.arg1 = percentsAvailable;
            message.obj = file;
            sendMessage(message);
        }

        @Override
        public void handleMessage(Message msg) {
            for (CacheListener listener : listeners) {
                listener.onCacheAvailable((File) msg.obj, url, msg.arg1);
            }
        }
    }

}
