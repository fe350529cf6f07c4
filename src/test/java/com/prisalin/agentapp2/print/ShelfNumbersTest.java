package com.prisalin.agentapp2.print;

import static org.junit.Assert.assertEquals;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.function.pickcode.callback.EditShelfNumberListener;
import com.prisalin.agentapp2.function.pickcode.callback.OnQueryShelfNumberListListener;
import com.prisalin.agentapp2.function.pickcode.mvp.ShelfNumberModel;
import com.prisalin.loginmodule.StandInGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** J85: the point's shelf numbers kept on the server, through the pick-code shelf model. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ShelfNumbersTest {

    private ShelfNumberModel model;
    private final int[] done = new int[3];
    private final EditShelfNumberListener edits = new EditShelfNumberListener() {
        @Override
        public void onAddShelfNumber() {
            done[0]++;
        }

        @Override
        public void onDeleteShelfNumber() {
            done[1]++;
        }

        @Override
        public void onUpdateShelfNumber() {
            done[2]++;
        }
    };

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        StandInGateway.start();
        StandInGateway.login("13800000001", "Parcel#2024a");
        model = new ShelfNumberModel(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        StandInGateway.stop();
    }

    private List<String> shelves() throws InterruptedException {
        Object[] list = {null};
        model.QueryShelfNumberList(new OnQueryShelfNumberListListener() {
            @Override
            public void showState(int operationState) {
            }

            @Override
            public void showShelfNumberList(List<String> shelfNumberList) {
                list[0] = shelfNumberList;
            }
        });
        StandInGateway.await("shelf list", () -> list[0] != null);
        @SuppressWarnings("unchecked") List<String> shelves = (List<String>) list[0];
        return shelves;
    }

    @Test
    public void shelvesAreAddedRenamedAndDeleted() throws Exception {
        assertEquals(Arrays.asList("A-1", "A-2", "A-3", "B-1", "B-2"), shelves());

        model.AddShelfNumber("C-1", edits);
        StandInGateway.await("added", () -> done[0] == 1);
        model.UpdateShelfNumber("C-1", "C-9", edits);
        StandInGateway.await("renamed", () -> done[2] == 1);
        model.DeleteShelfNumber(Arrays.asList("A-1", "B-2"), edits);
        StandInGateway.await("deleted", () -> done[1] == 1);

        assertEquals(Arrays.asList("A-2", "A-3", "B-1", "C-9"), shelves());
    }

    @Test
    public void aShelfThatIsThereIsNotAddedAgain() throws Exception {
        model.AddShelfNumber("A-2", edits);
        StandInGateway.await("refusal", () -> "货架号A-2已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, done[0]);
        assertEquals(Arrays.asList("A-1", "A-2", "A-3", "B-1", "B-2"), shelves());
    }
}
