/*
 * Connects an ID-card upload view to IdCardAuthHelper. upload sends an image for recognition and
 * passes only the recognised name and number, or a no-data result, to the view. submitForm sends
 * real-name verification data and passes only success or failure to the view. Both methods return
 * without calling the model when either the model or the view is missing.
 */
package com.prisalin.agentapp2;

import com.prisalin.modulemarketbase.mvp.BasePresenter;

import java.io.File;

public class UploadPresenter extends BasePresenter<IdCardAuthHelper, UploadView> {

    @Override
    protected void releaseResources() {
    }

    public void upload(File file) {

        // The view is checked again inside each callback, because getView() is read at the moment
        // the callback runs. A result that arrives when it returns null is dropped.
        if(model == null || getView() == null) {
            return;
        }

        // Success and failure of recognition are left empty here, so only onIdentityInfo and
        // onNoData reach the view.
        model.recognizeIdCard(file, new IdCardAuthHelper.AuthCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailed(String message) {

            }

            @Override
            public void onIdentityInfo(String userName, String idCardNum) {

                if (getView() != null) {

                    getView().onIdentityInfo(userName, idCardNum);

                }

            }

            @Override
            public void onNoData() {

                if (getView() != null) {

                    getView().onNoData();

                }

            }
        });

    }

    public void submitForm(
            String frontPath,
            String realName,
            String idCardNum,
            String expire
    ) {

        if(model == null || getView() == null) {
            return;
        }

        // verifyRealName takes the name and card number first and frontPath third, in a different
        // order from submitForm's own parameters. Only success and failure are passed on to the
        // view.
        model.verifyRealName(realName, idCardNum, frontPath, expire, new IdCardAuthHelper.AuthCallback() {
            @Override
            public void onSuccess() {
                if (getView() != null) {

                    getView().onSuccess();

                }

            }

            @Override
            public void onFailed(String message) {
                if (getView() != null) {

                    getView().onFailed(message);

                }
            }

            @Override
            public void onIdentityInfo(String userName, String idCardNum) {

            }

            @Override
            public void onNoData() {

            }
        });

    }


}
