package com.zalriro.actofit.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.newactivity.AccountsLoginEn;
import com.zalriro.actofit.activity.newactivity.FindOutThePassword;
import com.zalriro.actofit.activity.newactivity.RegistEmail;
import com.zalriro.actofit.activity.newactivity.SetLeftOrRightHand;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Accounts from the login screen: sign-up by e-mail, and the forgotten-password mail. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
    }

    static String toastAfter(Runnable click) throws Exception {
        final int shown = ShadowToast.shownToastCount();
        click.run();
        StartTest.waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    static RegistEmail signUp(AccountsLoginEn login, String email, String pwd) {
        login.findViewById(R.id.sign_up).performClick();
        RegistEmail regist = Robolectric.buildActivity(RegistEmail.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) regist.findViewById(R.id.email)).setText(email);
        ((EditText) regist.findViewById(R.id.password)).setText(pwd);
        ((EditText) regist.findViewById(R.id.comfirm)).setText(pwd);
        return regist;
    }

    @Test
    public void emailSignUpSignsInToTheFirstLoginScreensAndATakenEmailIsRefused() throws Exception {
        AccountsLoginEn login = Robolectric.buildActivity(AccountsLoginEn.class).setup().get();
        RegistEmail taken = signUp(login, "amy@mail.example", "secret2");
        assertEquals("This account is already registered", toastAfter(() -> taken.findViewById(R.id.regist).performClick()));
        assertNull(shadowOf(taken).getNextStartedActivity());

        final RegistEmail regist = signUp(login, "carl@mail.example", "newpass1");
        regist.findViewById(R.id.regist).performClick();
        StartTest.waitFor(regist::isFinishing); // signed in: the sign-up screens close
        assertEquals(SetLeftOrRightHand.class.getName(), shadowOf(regist).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordMailsACodeToARegisteredAddressOnly() throws Exception {
        StartTest.server.addAccount("bob@mail.example", "oldpass1");
        AccountsLoginEn login = Robolectric.buildActivity(AccountsLoginEn.class).setup().get();
        login.findViewById(R.id.forget_password).performClick();
        final FindOutThePassword find = Robolectric.buildActivity(FindOutThePassword.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        EditText address = find.findViewById(R.id.phonenum);
        address.setText("nobody@mail.example");
        assertEquals("This e-mail address is not registered", toastAfter(() -> find.findViewById(R.id.send_auth).performClick()));
        assertNull(StartTest.server.lastCode("nobody@mail.example"));

        address.setText("bob@mail.example");
        assertEquals("A verification code was sent to bob@mail.example",
                toastAfter(() -> find.findViewById(R.id.send_auth).performClick()));
        assertNotNull(StartTest.server.lastCode("bob@mail.example"));
        StartTest.waitFor(find::isFinishing);
    }
}
