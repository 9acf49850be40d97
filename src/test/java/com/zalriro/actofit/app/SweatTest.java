/*
 * Runs two sweat-point flows end to end under Robolectric against the test server, which is
 * started once for the class. The first flow is a daily sign-in followed by a prize the balance
 * cannot cover. The second is a full redemption through the address form, then the balance, the
 * records and the prize's page. Each step clicks real views and then waits through
 * StartTest.waitFor on a toast, dialog, adapter or label, because the server answers
 * asynchronously. The helpers signOnce and tap both take ShadowToast's count before clicking, so
 * they wait for a toast newer than any earlier one.
 */
package com.zalriro.actofit.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.ExchangeRecordActivity;
import com.zalriro.actofit.activity.MainActivity;
import com.zalriro.actofit.activity.SecondExchangeActivity;
import com.zalriro.actofit.activity.SignActivity;
import com.zalriro.actofit.activity.newactivity.AwardActivity;
import com.zalriro.actofit.activity.newactivity.MySweatActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sweat points: the daily sign-in earns them, the sweat screen shows them, its prizes ask for them and take them. */
@RunWith(RobolectricTestRunner.class)
public class SweatTest {

    /**
     * Runs once before either test; both rely on the server's accounts, prizes and sweat balances.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StartTest.startServer();
    }

    /**
     * Paired with startServer, so the server is stopped once after both tests have run.
     */
    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
    }

    /**
     * Returns the latest toast text after a click on the sign button; the wait ends only once the
     * toast count has grown past the count taken before the click.
     */
    static String signOnce(SignActivity sign) throws Exception {
        final int shown = ShadowToast.shownToastCount();
        sign.findViewById(R.id.activity_sign_btn_sign).performClick();
        StartTest.waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Sweat arithmetic: the first login gives 20 and one sign raises the score to 30, so a sign is
     * worth 10 here. The cheapest prize costs 120, so the dialog must name a shortfall of 120 − 30
     * = 90.
     */
    @Test
    public void dailySignInEarnsSweatThatIsTooLittleForAPrize() throws Exception {
        StartTest.signIn(); // the first login earns 20
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        assertEquals(sign.getString(R.string.qiandao1), signOnce(sign));
        // Checked right after the first, accepted sign; the result after the refused second sign
        // is not asserted.
        assertEquals(100, shadowOf(sign).getResultCode());
        assertEquals(sign.getString(R.string.qiandao2), signOnce(sign)); // once a day

        MySweatActivity sweat = Robolectric.buildActivity(MySweatActivity.class).setup().get();
        final GridView grid = sweat.findViewById(R.id.mysweat_gridview);
        // The prize list is read from the static field only after this wait, so it holds this
        // load's answer rather than an earlier one.
        StartTest.waitFor(() -> grid.getAdapter() != null);
        assertEquals("30", MySweatActivity.prizes.errDesc.Score);
        assertEquals(View.VISIBLE, grid.getVisibility());
        View row = grid.getAdapter().getView(0, null, grid); // the cheapest prize: 120
        // Cleared so the final null check sees only an activity started by the exchange click, not
        // one queued during setup.
        shadowOf(sweat.getApplication()).clearNextStartedActivities();
        row.findViewById(R.id.item_award_listview_tv_exchange).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(sweat.getString(R.string.sweat_not_enough),
                ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(sweat.getString(R.string.not_enough) + "90" + sweat.getString(R.string.sweat),
                ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        // A shortfall stops at the dialog: the exchange click must start no screen.
        assertNull(shadowOf(sweat).getNextStartedActivity());
    }

    /**
     * Clicks a button and asserts the text of the first toast shown after it, waiting in the same
     * way as signOnce.
     */
    static void tap(View button, String toast) throws Exception {
        final int shown = ShadowToast.shownToastCount();
        button.performClick();
        StartTest.waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * A fresh account has its login 20, and the added prize costs 10 with one in stock, so after
     * redeeming it 20 − 10 = 10 remains. With its only item gone, the prize page must then show 0
     * left.
     */
    @Test
    public void prizeRedeemedWithASavedAddressLowersTheSweatAndShowsInTheRecords() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StartTest.server.addAccount("cy@mail.example", "secret3"); // the first login earns 20
        StartTest.server.addPrize("Racket bag", 10, 1);
        AccountTest.login("cy@mail.example", "secret3");
        ActivityController<MainActivity> started = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = started.get();
        main.findViewById(R.id.rb_personal).performClick();
        // Runs the work posted by the tab switch, so the personal tab's views exist before the
        // next lookup.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.frag_personal_tv_sweattime).performClick(); // the prizes of the achieve tab
        shadowOf(Looper.getMainLooper()).idle();
        final GridView grid = main.findViewById(R.id.gv_prizes);
        StartTest.waitFor(() -> grid.getAdapter() != null);
        // The prize added above is taken to be the last item in the grid; its position is reused
        // for the final item click.
        final int bag = grid.getAdapter().getCount() - 1;
        shadowOf(main.getApplication()).clearNextStartedActivities();
        grid.getAdapter().getView(bag, null, grid).findViewById(R.id.item_award_listview_tv_exchange).performClick();
        // This intent builds the address form three times, and each build loads the saved address
        // afresh from the server.
        Intent exchange = shadowOf(main).getNextStartedActivity();

        SecondExchangeActivity form = Robolectric.buildActivity(SecondExchangeActivity.class, exchange).setup().get();
        final View submitNone = form.findViewById(R.id.activity_first_exchange_btn_submit);
        // Waiting for submit to hide confirms the address fetch has answered before the fields are
        // filled.
        StartTest.waitFor(() -> !submitNone.isShown()); // no address yet: nothing to submit
        int[] fields = {R.id.activity_first_exchange_et_name, R.id.activity_first_exchange_et_number,
                R.id.activity_first_exchange_et_province, R.id.activity_first_exchange_et_city, R.id.activity_first_exchange_et_address};
        String[] values = {"Cy Lin", "5550101", "Kent", "Dover", "1 Shore Road"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) form.findViewById(fields[i])).setText(values[i]);
        }
        // The first save of an address answers with the save toast; the form built next from the
        // same intent must show it.
        tap(form.findViewById(R.id.activity_first_exchange_btn_save), form.getString(R.string.dialog_save));

        final SecondExchangeActivity edit = Robolectric.buildActivity(SecondExchangeActivity.class, exchange).setup().get();
        StartTest.waitFor(() -> "Dover".equals(AccountTest.text(edit, R.id.activity_first_exchange_et_city))); // the saved address
        // Fields change only after the edit button; saving an edit answers with its own toast, not
        // the first save's.
        edit.findViewById(R.id.activity_first_exchange_btn_edit).performClick();
        ((EditText) edit.findViewById(R.id.activity_first_exchange_et_address)).setText("2 Shore Road");
        tap(edit.findViewById(R.id.activity_first_exchange_btn_save), edit.getString(R.string.modifyok));

        final SecondExchangeActivity submit = Robolectric.buildActivity(SecondExchangeActivity.class, exchange).setup().get();
        StartTest.waitFor(() -> "2 Shore Road".equals(AccountTest.text(submit, R.id.activity_first_exchange_et_address)));
        // With an address saved, the form offers submit only.
        assertEquals(View.GONE, submit.findViewById(R.id.activity_first_exchange_btn_save).getVisibility());
        submit.findViewById(R.id.activity_first_exchange_btn_submit).performClick();
        final Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_exchange_btn_exchange).performClick();
        // The result dialog replaces the confirm dialog when the server answers, so a different
        // latest dialog means the exchange is done.
        StartTest.waitFor(() -> ShadowDialog.getLatestDialog() != confirm);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals(submit.getString(R.string.remain) + "10" + submit.getString(R.string.sweat),
                ((TextView) done.findViewById(R.id.tv_message)).getText().toString());
        done.findViewById(R.id.tv_confirm).performClick();
        assertTrue(submit.isFinishing());

        // Pausing and resuming the main activity makes its prizes tab reload the balance, now 10.
        started.pause().resume(); // back on the prizes, which reload
        StartTest.waitFor(() -> main.getString(R.string.my_sweat, "10").equals(AccountTest.text(main, R.id.tv_my_sweat)));
        final ListView records = Robolectric.buildActivity(ExchangeRecordActivity.class).setup().get().findViewById(R.id.lv_exchange_record);
        StartTest.waitFor(() -> records.getAdapter() != null);
        assertTrue(records.getAdapter().getItem(0).toString().startsWith("Racket bag\n10 sweat drops"));

        // The bag's cost of 10 equals the balance of 10, so only the empty stock can leave the
        // exchange button disabled.
        grid.performItemClick(null, bag, bag); // the bag's page: none left, though the sweat would do
        final AwardActivity award = PostTest.open(main, AwardActivity.class);
        StartTest.waitFor(() -> award.getString(R.string.award_amount, "0").equals(AccountTest.text(award, R.id.tv_amount)));
        assertFalse(award.findViewById(R.id.bt_exchange).isEnabled());
    }
}
