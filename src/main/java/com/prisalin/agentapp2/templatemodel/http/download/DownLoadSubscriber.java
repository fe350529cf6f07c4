/*
 * Forwards each stream event to a ProgressCallBack, mapping onNext to onSuccess and onComplete to
 * onCompleted. If the callback is null, every event does nothing.
 */
package com.prisalin.agentapp2.templatemodel.http.download;

import com.prisalin.agentapp2.BaseSubscriber;

public class DownLoadSubscriber<T> extends BaseSubscriber<T> {
        private ProgressCallBack fileCallBack;

        public DownLoadSubscriber(ProgressCallBack fileCallBack) {
            this.fileCallBack = fileCallBack;
        }

        @Override
        public void onStart() {
            // The superclass start logic runs before the callback hears of the start.
            super.onStart();
            if (null != fileCallBack){
                fileCallBack.onStart();
            }
        }

        @Override
        public void onError(Throwable e) {
            // Unlike onStart, errors are not passed to super, so BaseSubscriber's own onError
            // handling is skipped.
            if (null!= fileCallBack){
                fileCallBack.onError(e);
            }
        }

        @Override
        public void onNext(T t) {
            if (null!=fileCallBack){
                fileCallBack.onSuccess(t);
            }
        }

        @Override
        public void onComplete() {
            if (null!=fileCallBack){
                fileCallBack.onCompleted();
            }
        }
    }
