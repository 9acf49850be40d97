/*
 * Drives the login screen's account flows against the server that StartTest starts for the class:
 * e-mail sign-up, sign-in through Twitter and Facebook, and the forgotten-password mail. signUp
 * fills the sign-up form and leaves the submit click to the caller, who goes through toastAfter so
 * each step is judged by the toast it raises. Accounts are seeded on StartTest.server before the
 * screens open. Results are read from started activities, PrefsStore and the codes the server
 * records.
 */
package com.zalriro.actofit.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.MainActivity;
import com.zalriro.actofit.activity.PersonaldataActivity;
import com.zalriro.actofit.activity.SettingActivity2;
import com.zalriro.actofit.activity.SignActivityEn;
import com.zalriro.actofit.activity.newactivity.AccountsLoginEn;
import com.zalriro.actofit.activity.newactivity.FindOutThePassword;
import com.zalriro.actofit.activity.newactivity.SetLeftOrRightHand;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.Platform;
import unnamed.PrefsStore;

/** Accounts from the login screen: sign-up by e-mail, and the forgotten-password mail. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * Shares StartTest's server and exit guard, so the matching StartTest.stopServer below must
     * run to put the previous security manager back.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StartTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
    }

    /**
     * Returns the text of the first toast shown after click, counted from the number shown before
     * it, so an earlier toast with the same text cannot pass for it; if the click raises no new
     * toast, waitFor's final assertion fails.
     */
    static String toastAfter(Runnable click) throws Exception {
        final int shown = ShadowToast.shownToastCount();
        click.run();
        StartTest.waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Opens the sign-up screen from the login screen and types the same password into both
     * password fields, so a mismatch never arises here; the form is left unsubmitted.
     */
    static SignActivityEn signUp(AccountsLoginEn login, String email, String pwd) {
        login.findViewById(R.id.sign_up).performClick();
        SignActivityEn sign = PostTest.open(login, SignActivityEn.class);
        ((EditText) sign.findViewById(R.id.edt_signup)).setText(email);
        ((EditText) sign.findViewById(R.id.edt_signup_pass)).setText(pwd);
        ((EditText) sign.findViewById(R.id.edt_signup_con)).setText(pwd);
        return sign;
    }

    @Test
    public void emailSignUpSignsInAndTheNewAccountStartsTheOnboardingAndATakenEmailIsRefused() throws Exception {
        // This address is registered first so the first sign-up below is refused as taken.
        StartTest.server.addAccount("amy@mail.test", "secret1");
        AccountsLoginEn login = Robolectric.buildActivity(AccountsLoginEn.class).setup().get();
        SignActivityEn taken = signUp(login, "amy@mail.test", "secret2");
        assertEquals("This e-mail address is already registered", toastAfter(() -> taken.findViewById(R.id.sign_up).performClick()));
        assertNull(shadowOf(taken).getNextStartedActivity());

        final SignActivityEn sign = signUp(login, "carl@mail.test", "newpass1");
        assertEquals("Registered successfully, logging in...", toastAfter(() -> sign.findViewById(R.id.sign_up).performClick()));
        StartTest.waitFor(sign::isFinishing); // signed in with the new account: back to the login screen
        // The login screen is opened from what the sign-up screen started, and AccountTest.login
        // then signs carl in with the new password.
        PostTest.open(sign, AccountsLoginEn.class);
        assertEquals(SetLeftOrRightHand.class.getName(), StartTest.next(AccountTest.login("carl@mail.test", "newpass1")));
    }

    @Test
    public void twitterAndFacebookSignInWithTheAccountTheyHandOverAndWithoutOneTheScreenStays() throws Exception {
        final AccountsLoginEn login = Robolectric.buildActivity(AccountsLoginEn.class).setup().get();
        login.findViewById(R.id.twitter).performClick(); // no account handed over: cancelled
        // The spinner going away marks the end of the cancelled attempt; only then is it checked
        // that nothing was started.
        StartTest.waitFor(() -> login.findViewById(R.id.loadView).getVisibility() == View.GONE);
        assertNull(StartTest.next(login));
        assertFalse(login.isFinishing());
        for (int platform : new int[]{R.id.twitter, R.id.facebook}) {
            // Each platform hands over its own user id, built from the button's resource id, so
            // the two sign-ins do not share an id.
            Platform.setTestAccount("u" + platform, "token", "Tia", "f", "");
            login.findViewById(platform).performClick();
            // next only peeks, and getNextStartedActivity below takes the intent off the list, so
            // the second round waits for a start of its own.
            StartTest.waitFor(() -> StartTest.next(login) != null);
            assertEquals(SetLeftOrRightHand.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        }
        PersonaldataActivity data = AccountTest.personalData(Robolectric.buildActivity(SettingActivity2.class).setup().get());
        data.findViewById(R.id.ib_right).performClick(); // the profile saved once: no onboarding from now on
        StartTest.waitFor(data::isFinishing);
        // sex is set to -1 first, so the value 1 read afterwards can only come from this repeated
        // sign-in.
        PrefsStore.putInt(login, "sex", -1);
        login.findViewById(R.id.facebook).performClick(); // the same account again: its profile is read
        StartTest.waitFor(() -> MainActivity.class.getName().equals(StartTest.next(login)));
        assertEquals(1, PrefsStore.getInt(login, "sex", -1)); // "f": counted as female
        // Puts the platforms' handed-over account back to all nulls after the loop above set one.
        Platform.setTestAccount(null, null, null, null, null);
    }

    @Test
    public void forgottenPasswordMailsACodeToARegisteredAddressOnly() throws Exception {
        // A registered address for the second half; the first half uses one the server does not
        // know.
        StartTest.server.addAccount("bob@mail.example", "oldpass1");
        AccountsLoginEn login = Robolectric.buildActivity(AccountsLoginEn.class).setup().get();
        login.findViewById(R.id.forget_password).performClick();
        // FindOutThePassword is built from the intent the login screen started, so it gets that
        // intent's extras.
        final FindOutThePassword find = Robolectric.buildActivity(FindOutThePassword.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        EditText address = find.findViewById(R.id.phonenum);
        address.setText("nobody@mail.example");
        assertEquals("This e-mail address is not registered", toastAfter(() -> find.findViewById(R.id.send_auth).performClick()));
        // A refused address leaves no code recorded on the server.
        assertNull(StartTest.server.lastCode("nobody@mail.example"));

        address.setText("bob@mail.example");
        assertEquals("A verification code was sent to bob@mail.example",
                toastAfter(() -> find.findViewById(R.id.send_auth).performClick()));
        assertNotNull(StartTest.server.lastCode("bob@mail.example"));
        // After a code is sent the screen closes itself.
        StartTest.waitFor(find::isFinishing);
    }
}
