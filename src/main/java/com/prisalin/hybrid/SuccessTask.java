/*
 * Main-thread runnable that forwards a resolved page URL with its module and file name, and marks
 * it online when the URL starts with "http".
 */
package com.prisalin.hybrid;

class SuccessTask implements Runnable {
    final ResultDispatcher dispatcher;
    final String pageUrl;
    final String moduleName;
    final String fileName;

    SuccessTask(ResultDispatcher dispatcher, String pageUrl, String moduleName, String fileName) {
        this.dispatcher = dispatcher;
        this.pageUrl = pageUrl;
        this.moduleName = moduleName;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        boolean isOnline=pageUrl.startsWith("http")||pageUrl.startsWith("https");
        dispatcher.callback.onLoad(pageUrl,moduleName,fileName,isOnline);
    }
}
