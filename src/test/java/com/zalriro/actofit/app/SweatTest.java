package com.zalriro.actofit.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.SignActivity;
import com.zalriro.actofit.activity.newactivity.MySweatActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sweat points: the daily sign-in earns them, the sweat screen shows them and its prizes ask for them. */
@RunWith(RobolectricTestRunner.class)
public class SweatTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
    }

    static String signOnce(SignActivity sign) throws Exception {
        final int shown = ShadowToast.shownToastCount();
        sign.findViewById(R.id.activity_sign_btn_sign).performClick();
        StartTest.waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void dailySignInEarnsSweatThatIsTooLittleForAPrize() throws Exception {
        StartTest.signIn(); // the first login earns 20
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        assertEquals(sign.getString(R.string.qiandao1), signOnce(sign));
        assertEquals(100, shadowOf(sign).getResultCode());
        assertEquals(sign.getString(R.string.qiandao2), signOnce(sign)); // once a day

        MySweatActivity sweat = Robolectric.buildActivity(MySweatActivity.class).setup().get();
        final GridView grid = sweat.findViewById(R.id.mysweat_gridview);
        StartTest.waitFor(() -> grid.getAdapter() != null);
        assertEquals("30", MySweatActivity.prizes.errDesc.Score);
        assertEquals(View.VISIBLE, grid.getVisibility());
        View row = grid.getAdapter().getView(0, null, grid); // the cheapest prize: 120
        shadowOf(sweat.getApplication()).clearNextStartedActivities();
        row.findViewById(R.id.item_award_listview_tv_exchange).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(sweat.getString(R.string.sweat_not_enough),
                ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(sweat.getString(R.string.not_enough) + "90" + sweat.getString(R.string.sweat),
                ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        assertNull(shadowOf(sweat).getNextStartedActivity());
    }
}
