/*
 * Drives the settings, sign-in, onboarding and password screens under Robolectric against a server
 * that StartTest starts once for the class. Each test clicks real views and the latest dialog,
 * then uses StartTest.waitFor to wait for server replies. It then checks screen text, toasts and
 * values in PrefsStore. The static helpers text, personalData, swipeToLast and login are
 * package-visible. login clears the record of started activities before it clicks, so
 * StartTest.next reflects only that sign-in.
 */
package com.zalriro.actofit.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.CropImageActivity;
import com.zalriro.actofit.activity.MainActivity;
import com.zalriro.actofit.activity.PersonaldataActivity;
import com.zalriro.actofit.activity.SettingActivity2;
import com.zalriro.actofit.activity.newactivity.AccountsLoginEn;
import com.zalriro.actofit.activity.newactivity.AlterPassword;
import com.zalriro.actofit.activity.newactivity.SetLeftOrRightHand;
import com.zalriro.actofit.activity.newactivity.SetNameAndIcon;
import com.zalriro.actofit.activity.newactivity.SetSexActivity;
import com.zalriro.actofit.activity.newactivity.SetUserHeight;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.time.Period;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.PrefsStore;

/** The account in the settings: the profile saved to the server and read back, and a password change. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * All tests in the class share one server instance, so an account added by one test stays on
     * that server for the rest.
     */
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

    /**
     * Returns only after the sex field has text, so callers can read every profile field without
     * racing the load.
     */
    static PersonaldataActivity personalData(SettingActivity2 settings) throws Exception {
        settings.findViewById(R.id.tv_personal_data).performClick();
        final PersonaldataActivity data = PostTest.open(settings, PersonaldataActivity.class);
        StartTest.waitFor(() -> !text(data, R.id.tv_sex).isEmpty()); // the profile came from the server
        return data;
    }

    /** A long upward swipe on a picker wheel: it stops at the last item. */
    static void swipeToLast(View wheel) {
        // Every event has time 0 and x 5. The move and the up go 100000 px above the down point,
        // far past any wheel's length, so the wheel stops at its end.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 0, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, -100000, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, -100000, 0));
    }

    @Test
    public void profileSavedInPersonalDataIsReadBackFromTheServer() throws Exception {
        StartTest.signIn();
        SettingActivity2 settings = Robolectric.buildActivity(SettingActivity2.class).setup().get();
        PersonaldataActivity data = personalData(settings);
        assertEquals(data.getString(R.string.female), text(data, R.id.tv_sex)); // the new account's sex is 0
        // The name is edited in a dialog: typing into its input and pressing its OK applies the
        // name to the screen.
        data.findViewById(R.id.tv_name).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_input)).setText("Amy Shuttle");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        data.findViewById(R.id.iv_male).performClick();
        data.findViewById(R.id.rl_birthday).performClick(); // the picker starts at 1990-7-16
        swipeToLast(ShadowDialog.getLatestDialog().findViewById(R.id.pv_month)); // December, the day back to 1
        // Month first, then day: the month swipe resets the day, so the day swipe ends on that
        // month's last day.
        swipeToLast(ShadowDialog.getLatestDialog().findViewById(R.id.pv_day));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // The right header button saves the profile, and the screen finishes once the save is
        // done.
        data.findViewById(R.id.ib_right).performClick();
        StartTest.waitFor(data::isFinishing); // saved; no racket to hand the batting hand to
        assertEquals(data.getString(R.string.mainactivity_text1), ShadowToast.getTextOfLatestToast());
        assertEquals(0, PrefsStore.getInt(data, "sex", -1)); // the calories count him as male from now on

        // A fresh screen loads from the server again, so these checks cover the round trip and not
        // just local state.
        PersonaldataActivity again = personalData(settings);
        assertEquals("Amy Shuttle", text(again, R.id.tv_name));
        assertEquals(again.getString(R.string.male), text(again, R.id.tv_sex));
        assertEquals("1990-12-31", text(again, R.id.tv_birthday));
        again.findViewById(R.id.ib_right).performClick(); // saved again, the birthday untouched
        StartTest.waitFor(again::isFinishing);
        // Age is whole years from the birthday to today, taken from Period.getYears; someone aged
        // 30 years and 11 months counts as 30.
        assertEquals(Period.between(LocalDate.of(1990, 12, 31), LocalDate.now()).getYears(),
                PrefsStore.getInt(again, "age", -1));
        // A third load shows that saving without opening the picker leaves the birthday as it was.
        assertEquals("1990-12-31", text(personalData(settings), R.id.tv_birthday));
        final AccountsLoginEn login = login("amy@mail.example", "secret1");
        StartTest.waitFor(() -> PrefsStore.getInt(login, "sex", -1) == 0); // a sign-in counts him as male
    }

    @Test
    public void firstSignInWalksTheOnboardingToMainAndSavesTheProfile() throws Exception {
        // The new account has no profile, so signing in leads into onboarding at the hand screen.
        StartTest.server.addAccount("dee@mail.example", "firstpw1");
        SetLeftOrRightHand hand = PostTest.open(login("dee@mail.example", "firstpw1"), SetLeftOrRightHand.class);
        hand.findViewById(R.id.left).performClick();
        SetSexActivity sex = PostTest.open(hand, SetSexActivity.class);
        sex.findViewById(R.id.fmale).performClick();
        SetUserHeight height = PostTest.open(sex, SetUserHeight.class);
        ((NumberPicker) height.findViewById(R.id.np_height)).setValue(165);
        height.findViewById(R.id.next).performClick();
        final SetNameAndIcon name = PostTest.open(height, SetNameAndIcon.class);

        name.findViewById(R.id.usericon).performClick(); // the first tap asks for the permissions
        String[] asked = shadowOf(name).getLastRequestedPermission().requestedPermissions;
        shadowOf(name).clearNextStartedActivities(); // the permission dialog
        // Granting the asked permissions in the shadow application, then calling the result
        // callback with an all-zero array, plays the user accepting every permission. Zero is
        // PackageManager.PERMISSION_GRANTED.
        shadowOf(name.getApplication()).grantPermissions(asked);
        name.onRequestPermissionsResult(100, asked, new int[asked.length]); // all granted in the dialog
        ShadowActivity.IntentForResult chooser = shadowOf(name).getNextStartedActivityForResult();
        assertNull(shadowOf(name).peekNextStartedActivityForResult()); // one chooser
        // A real 64x64 JPEG on external storage gives the cropper an image it can decode.
        File photo = new File(Environment.getExternalStorageDirectory(), "Pictures/dee.jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(name).receiveResult(chooser.intent, 88,
                new Intent().putExtra("pictureURI", photo.getPath())); // picked in the gallery list
        // The screen then starts the cropper for a result. The cropper is built with that intent,
        // its OK is pressed, and its result code is passed back as the crop's result.
        ShadowActivity.IntentForResult crop = shadowOf(name).getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        cropper.findViewById(R.id.btn_crop_ok).performClick();
        shadowOf(name).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), null);
        ((EditText) name.findViewById(R.id.username)).setText("Dee Drop");
        name.findViewById(R.id.save).performClick();
        // Onboarding is done once the next started screen is MainActivity.
        StartTest.waitFor(() -> MainActivity.class.getName().equals(StartTest.next(name)));

        PersonaldataActivity data = personalData(Robolectric.buildActivity(SettingActivity2.class).setup().get());
        assertEquals(data.getString(R.string.female), text(data, R.id.tv_sex));
        // The left-hand choice made on the first onboarding screen shows as this background on the
        // batting-left field.
        assertEquals(R.drawable.shap_personal_btn_bcg,
                shadowOf(data.findViewById(R.id.tv_batting_left).getBackground()).getCreatedFromResId());
        // The height is shown with two spaces before the unit.
        assertEquals("165  cm", text(data, R.id.tv_height));
        assertEquals("Dee Drop", text(data, R.id.tv_name));
        // The icon preference holds a URL under the server's /media/ path.
        assertTrue(PrefsStore.getString(data, "currentIcon").startsWith(StartTest.server.baseUrl() + "/media/"));
        assertEquals(1, PrefsStore.getInt(data, "sex", -1)); // counted as female
    }

    static AccountsLoginEn login(String account, String password) throws Exception {
        final AccountsLoginEn login = Robolectric.buildActivity(AccountsLoginEn.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(account);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        // Counting toasts before the click lets the wait below tell a new refusal toast from an
        // older one.
        final int shown = ShadowToast.shownToastCount();
        // Clearing first means StartTest.next reports only a screen that this sign-in starts.
        shadowOf(login.getApplication()).clearNextStartedActivities();
        login.findViewById(R.id.login).performClick();
        // Returns on either outcome: a started screen means success, and a new toast means
        // refusal.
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
        // The old password, the new one and its confirmation are filled in, then saved; the screen
        // finishing marks the change as done.
        alter.findViewById(R.id.save).performClick();
        StartTest.waitFor(alter::isFinishing);

        // The old password now gets no next screen and a refusal toast, while the new one signs
        // in.
        AccountsLoginEn refused = login("bo@mail.example", "oldpass1");
        assertNull(StartTest.next(refused));
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertNotNull(StartTest.next(login("bo@mail.example", "newpass2")));
    }
}
