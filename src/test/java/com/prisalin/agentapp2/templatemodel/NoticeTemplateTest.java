/*
 * Exercises the notice-template requests of SendSmsNewNetManager against StandInGateway: adding,
 * listing, putting in use and deleting templates, plus one check of the download progress events.
 * Answer is a callback that collects successful responses and lets a test block until the first
 * one arrives. Each request gets its own Answer, since await returns the first response collected.
 * pickUpTemplates and titled read the list again on each call, so they see changes made earlier in
 * the same test. The download test registers a subscriber on the default EventBus around reading a
 * ProgressResponseBody and checks the last state posted.
 */
package com.prisalin.agentapp2.templatemodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.function.sendsms.net.AddTemplateRes;
import com.prisalin.agentapp2.function.sendsms.net.DeleteTemplateRes;
import com.prisalin.agentapp2.function.sendsms.net.SearchTemplatesRes;
import com.prisalin.agentapp2.function.sendsms.net.SetCurrentTemplateRes;
import com.prisalin.agentapp2.function.sendsms.net.manager.SendSmsNewNetManager;
import com.prisalin.agentapp2.templatemodel.http.download.DownLoadStateBean;
import com.prisalin.agentapp2.templatemodel.http.download.ProgressResponseBody;
import com.prisalin.loginmodule.StandInGateway;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

/**
 * Notice templates against the gateway stand-in, through the requests the template screens send:
 * a store's own template waits for review and can't be used, a system one is put in use, and only
 * the store's own can be deleted.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class NoticeTemplateTest {

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        StandInGateway.start();
        StandInGateway.login("13800000001", "Parcel#2024a");
    }

    @After
    public void tearDown() {
        StandInGateway.stop();
    }

    /**
     * Only onTrueMsg is overridden; refusals still arrive here, with isResult false in the body,
     * as the refusal checks below rely on.
     */
    private abstract static class Answer<Res> extends ResponseCallback2<Object, Res> {
        final List<Res> got = new ArrayList<>();

        @Override
        public void onTrueMsg(Object request, Res response) {
            got.add(response);
        }

        /**
         * Returns the first response received; any later response to the same Answer is never
         * read.
         */
        Res await(String what) throws InterruptedException {
            StandInGateway.await(what, () -> !got.isEmpty());
            return got.get(0);
        }
    }

    /** The SMS pick-up templates as the template list asks for them. */
    private static List<SearchTemplatesRes.Response.DataBean.RowsBean> pickUpTemplates() throws InterruptedException {
        Answer<SearchTemplatesRes> list = new Answer<SearchTemplatesRes>() { };
        // The arguments match what the template list sends, so the rows are the ones that screen
        // would show.
        SendSmsNewNetManager.searchMsgOrVoiceTemplates(list, 1, 10, 0, "all", 0);
        return list.await("the template list").getBody().getData().getRows();
    }

    private static SearchTemplatesRes.Response.DataBean.RowsBean titled(String title) throws InterruptedException {
        for (SearchTemplatesRes.Response.DataBean.RowsBean row : pickUpTemplates()) {
            if (title.equals(row.getTemplateTitle())) {
                return row;
            }
        }
        // Failing with the title in the message makes a missing template clear at once, instead of
        // a null failing later.
        throw new AssertionError(title + " not listed");
    }

    @Test
    public void aNewTemplateWaitsForReviewWhileASystemOneIsPutInUse() throws Exception {
        Answer<AddTemplateRes> add = new Answer<AddTemplateRes>() { };
        SendSmsNewNetManager.addMsgOrVoiceTemplate(add, "Weekend pick-up", "包裹已到[门店名称]，取件码[取件码]", 0, 0);
        assertTrue(add.await("the new template").getBody().isResult());
        SearchTemplatesRes.Response.DataBean.RowsBean added = titled("Weekend pick-up");
        // Status 0 is a template still waiting for review.
        assertEquals(0, added.getStatus());

        Answer<SetCurrentTemplateRes> useNew = new Answer<SetCurrentTemplateRes>() { };
        SendSmsNewNetManager.setCurrentVoiceTemplate(useNew, added.getId(), 0, 0);
        // A template under review can't be put in use, so the request is refused.
        assertFalse(useNew.await("the refusal").getBody().isResult());

        SearchTemplatesRes.Response.DataBean.RowsBean system = titled("Pick-up notice");
        Answer<SetCurrentTemplateRes> use = new Answer<SetCurrentTemplateRes>() { };
        SendSmsNewNetManager.setCurrentVoiceTemplate(use, system.getId(), 0, 0);
        assertTrue(use.await("the template in use").getBody().isResult());
        for (SearchTemplatesRes.Response.DataBean.RowsBean row : pickUpTemplates()) {
            // After the switch only the system template has enable 1 and every other row 0; the
            // title is the assertion message, so a failure names the row.
            assertEquals(row.getTemplateTitle(), row.getId() == system.getId() ? 1 : 0, row.getEnable());
        }
    }

    /** The download states that the bus hands on. */
    public static class States {
        /**
         * Collects each state posted while this object is registered, in the order received.
         */
        final List<DownLoadStateBean> got = new ArrayList<>();

        /**
         * EventBus calls this public annotated method for each DownLoadStateBean posted on the
         * default bus.
         */
        @Subscribe
        public void onState(DownLoadStateBean state) {
            got.add(state);
        }
    }

    @Test
    public void aDownloadReadToItsEndReportsItsBytesAndTag() throws Exception {
        States states = new States();
        EventBus.getDefault().register(states);
        try {
            // The wrapped body holds 10000 zero bytes tagged with the file name, and reading it
            // all through bytes drives the progress states.
            ResponseBody body = new ProgressResponseBody(ResponseBody.create(MediaType.parse("audio/mpeg"), new byte[10000]), "voice.mp3");
            assertEquals(10000, body.bytes().length);
        } finally {
            // Unregistering in finally keeps this subscriber off the shared default bus even when
            // reading fails.
            EventBus.getDefault().unregister(states);
        }
        assertFalse(states.got.isEmpty());
        // Only the last state is checked: once the body is read to its end, total and loaded are
        // both 10000.
        DownLoadStateBean last = states.got.get(states.got.size() - 1);
        assertEquals(10000, last.getTotal());
        assertEquals(10000, last.getBytesLoaded());
        assertEquals("voice.mp3", last.getTag());
    }

    @Test
    public void onlyTheStoresOwnTemplateIsDeleted() throws Exception {
        Answer<DeleteTemplateRes> deleteSystem = new Answer<DeleteTemplateRes>() { };
        SendSmsNewNetManager.deleteMsgOrVoiceTemplate(deleteSystem, titled("Pick-up notice").getId(), 0);
        // A system template can't be deleted, so the request is refused.
        assertFalse(deleteSystem.await("the refusal").getBody().isResult());

        Answer<DeleteTemplateRes> deleteOwn = new Answer<DeleteTemplateRes>() { };
        // The store's own template is already on the gateway; this test does not add it.
        SendSmsNewNetManager.deleteMsgOrVoiceTemplate(deleteOwn, titled("Evening pick-up").getId(), 0);
        assertTrue(deleteOwn.await("the deletion").getBody().isResult());
        for (SearchTemplatesRes.Response.DataBean.RowsBean row : pickUpTemplates()) {
            // The list is read again after the deletion, and no row may still carry the deleted
            // title.
            assertFalse("Evening pick-up".equals(row.getTemplateTitle()));
        }
    }
}
