/*
 * Drives the login flow under Robolectric against a local LoginServer. Each test starts
 * AuthActivity and takes the intent it starts for a result. It opens LoginActivity with that
 * intent and submits the form through signIn. It then checks field errors, which activities finish
 * and whether the token flag reached shared preferences. One server serves the whole class, so
 * openLogin resets it before each test. tokenReadsBackWhole instead builds a request URL and
 * decrypts its t parameter.
 */
package cl.tvn.copaamerica.auth.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import cl.tvn.copaamerica.auth.R;
import cl.tvn.copaamerica.auth.core.Blowfish;
import cl.tvn.copaamerica.auth.core.EjecutaBase64;

import com.renrovo.pocket.interactive.AuthActivity;
import com.renrovo.stubs.LoginServer;

import java.net.URL;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * A premium item's AuthActivity starts the login; the token is stored only after a success
 * answer of the login service (the stand-in on 127.0.0.1, which refuses unless the test says so).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static LoginServer server;

    private AuthActivity auth;
    private Intent loginIntent;
    private LoginActivity login;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new LoginServer();
        server.start(LoginServer.PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void openLogin() {
        // The server is static and shared, so a test that switched it to success would otherwise
        // leak that answer into the next test.
        server.setAnswerSuccess(false);
        server.setUser("12345678-9", "premium");
        auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        // The same intent is kept so that signIn can hand the login's result back to AuthActivity
        // against it.
        loginIntent = shadowOf(auth).getNextStartedActivityForResult().intent;
        login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
    }

    @Test
    public void emptyUserIsRefusedBeforeAnyRequest() throws Exception {
        int requests = server.getRequests();
        signIn("", "secret");
        assertEquals(login.getString(R.string.error_field_required), field(R.id.login_username).getError().toString());
        // An unchanged request count shows the empty user was caught before anything was sent.
        assertEquals(requests, server.getRequests());
        assertFalse(login.isFinishing());
        assertFalse(tokenStored());
    }

    @Test
    public void refusedAnswerShowsItsMappedErrorAndStoresNoToken() throws Exception {
        signIn("12.345.678-9", "secret");
        // The server refuses by default, so this error comes from the refused answer and shows on
        // the password field.
        assertEquals(login.getString(R.string.error_login_three), field(R.id.login_password).getError().toString());
        assertFalse(login.isFinishing());
        assertFalse(tokenStored());
    }

    @Test
    public void successWithoutTheProductStoresNoToken() throws Exception {
        server.setAnswerSuccess(true);
        // With no product for the user, a success answer alone must not finish the login or store
        // the token.
        server.setUser("12345678-9", null);
        signIn("12.345.678-9", "secret");
        assertFalse(login.isFinishing());
        assertFalse(tokenStored());
    }

    @Test
    public void onlyASuccessAnswerStoresTheToken() throws Exception {
        server.setAnswerSuccess(true);
        signIn("12.345.678-9", "secret");
        assertNull(field(R.id.login_password).getError());
        assertTrue(login.isFinishing());
        assertTrue(tokenStored());
        // AuthActivity finishes once signIn has passed it the login's result.
        assertTrue(auth.isFinishing());
    }

    /** The service reads the token as a query parser does: it decrypts to the request's date and the whole 32-character password. */
    @Test
    public void tokenReadsBackWhole() throws Exception {
        String password = "abcdefghijklmnopqrstuvwxyz012345";
        // Tries users 12345670, 12345671 and so on until the query holds a plus sign, raw or
        // escaped, the case a query parser can misread.
        for (int user = 0; ; user++) {
            String query = new URL(EjecutaBase64.getUrlEncriptada(login, login.getString(R.string.URL_AU), "1234567" + user, password)).getQuery();
            if (query.contains("+") || query.contains("%2B")) {
                Matcher request = Pattern.compile("a=(.*)&d=(.*)&t=(.*)").matcher(query);
                assertTrue(request.matches());
                // URLDecoder.decode turns a raw plus into a space and %2B into a plus, so the
                // token decrypts only if the URL escaped it correctly.
                byte[] plain = Blowfish.decryptBlowFishBase64(URLDecoder.decode(request.group(3), "UTF-8"), login.getString(R.string.PASS_BLOWFISH).getBytes());
                // NUL characters are removed so zero fill after the text does not stop endsWith
                // from matching.
                String token = new String(plain, "UTF-8").replace("\0", "");
                assertTrue(token.startsWith(request.group(1) + login.getString(R.string.APLICACION) + request.group(2)));
                assertTrue(token.endsWith(password));
                return;
            }
            // Fails if none of users 0 to 200 gives a plus sign, so the loop cannot run forever.
            assertTrue(user < 200);
        }
    }

    private EditText field(int id) {
        return (EditText) login.findViewById(id);
    }

    /**
     * Fills the form, taps sign in, waits for the answer and hands the login's result to
     * AuthActivity as the framework would.
     */
    private void signIn(String user, String password) throws InterruptedException {
        field(R.id.login_username).setText(user);
        field(R.id.login_password).setText(password);
        login.findViewById(R.id.login_signin_button).performClick();
        // Waits up to 10 seconds while progress shows, sleeping 20 ms so the request thread runs,
        // then idling the main looper so the posted answer is handled; a timeout ends the loop
        // without failing.
        long end = System.currentTimeMillis() + 10000;
        while (login.findViewById(R.id.login_progress).isShown() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ShadowActivity shadow = shadowOf(login);
        // A login still open must not have set a result, and RESULT_CANCELED is what an activity
        // reports when none was set.
        if (login.isFinishing())
            shadowOf(auth).receiveResult(loginIntent, shadow.getResultCode(), shadow.getResultIntent());
        else
            assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
    }

    private boolean tokenStored() {
        // A missing key reads as false, so a login that never wrote the flag counts as no token.
        return auth.getSharedPreferences("tokenpreference", Context.MODE_MULTI_PROCESS).getBoolean("tokenvalue", false);
    }
}
