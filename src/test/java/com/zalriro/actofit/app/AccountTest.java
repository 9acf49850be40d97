package com.zalriro.actofit.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.PersonaldataActivity;
import com.zalriro.actofit.activity.SettingActivity2;
import com.zalriro.actofit.activity.newactivity.AccountsLoginEn;
import com.zalriro.actofit.activity.newactivity.AlterPassword;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account in the settings: the profile saved to the server and read back, and a password change. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static PersonaldataActivity personalData(SettingActivity2 settings) throws Exception {
        settings.findViewById(R.id.tv_personal_data).performClick();
        final PersonaldataActivity data = PostTest.open(settings, PersonaldataActivity.class);
        StartTest.waitFor(() -> !text(data, R.id.tv_sex).isEmpty()); // the profile came from the server
        return data;
    }

    @Test
    public void profileSavedInPersonalDataIsReadBackFromTheServer() throws Exception {
        StartTest.signIn();
        SettingActivity2 settings = Robolectric.buildActivity(SettingActivity2.class).setup().get();
        PersonaldataActivity data = personalData(settings);
        assertEquals(data.getString(R.string.female), text(data, R.id.tv_sex)); // the new account's sex is 0
        data.findViewById(R.id.tv_name).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_input)).setText("Amy Shuttle");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        data.findViewById(R.id.iv_male).performClick();
        data.findViewById(R.id.ib_right).performClick();
        StartTest.waitFor(data::isFinishing); // saved; no racket to hand the batting hand to
        assertEquals(data.getString(R.string.mainactivity_text1), ShadowToast.getTextOfLatestToast());

        PersonaldataActivity again = personalData(settings);
        assertEquals("Amy Shuttle", text(again, R.id.tv_name));
        assertEquals(again.getString(R.string.male), text(again, R.id.tv_sex));
    }

    static AccountsLoginEn login(String account, String password) throws Exception {
        final AccountsLoginEn login = Robolectric.buildActivity(AccountsLoginEn.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(account);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        final int shown = ShadowToast.shownToastCount();
        shadowOf(login.getApplication()).clearNextStartedActivities();
        login.findViewById(R.id.login).performClick();
        StartTest.waitFor(() -> StartTest.next(login) != null || ShadowToast.shownToastCount() > shown);
        return login;
    }

    @Test
    public void changedPasswordSignsInAndTheOldOneIsRefused() throws Exception {
        StartTest.server.addAccount("bo@mail.example", "oldpass1");
        assertNotNull(StartTest.next(login("bo@mail.example", "oldpass1")));
        SettingActivity2 settings = Robolectric.buildActivity(SettingActivity2.class).setup().get();
        settings.findViewById(R.id.tv_alter_password).performClick();
        final AlterPassword alter = PostTest.open(settings, AlterPassword.class);
        ((EditText) alter.findViewById(R.id.oldpassword)).setText("oldpass1");
        ((EditText) alter.findViewById(R.id.password)).setText("newpass2");
        ((EditText) alter.findViewById(R.id.comfirm)).setText("newpass2");
        alter.findViewById(R.id.save).performClick();
        StartTest.waitFor(alter::isFinishing);

        AccountsLoginEn refused = login("bo@mail.example", "oldpass1");
        assertNull(StartTest.next(refused));
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertNotNull(StartTest.next(login("bo@mail.example", "newpass2")));
    }
}
