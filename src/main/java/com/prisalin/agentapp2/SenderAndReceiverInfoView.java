package com.prisalin.agentapp2;

import com.prisalin.agentapp2.function.takeexpress.net.ResolveAddressRes;
import com.prisalin.agentapp2.function.takeexpress.net.ResolvePictureAddressRes;
import com.prisalin.agentapp2.function.takeexpress.net.SaveAddressRes;
import com.prisalin.agentapp2.function.takeexpress.net.UpdateAddressRes;
import com.prisalin.modulemarketbase.mvp.MvpView;

/**
 * The sender/receiver form: shows what was read from pasted text or a picture, and hands on the
 * saved or changed address.
 */
public interface SenderAndReceiverInfoView extends MvpView {

    void onResolvePictureAddress(ResolvePictureAddressRes.Response.Data data);

    void onResolveAddress(ResolveAddressRes.Response.Data data);

    void onSaveAddress(SaveAddressRes.Response.Data data);

    void onUpdateAddress(UpdateAddressRes.Response.Data data);

    /** Drops the photo and its cropped copy once the picture has been read. */
    void clearPictureFiles();
}
