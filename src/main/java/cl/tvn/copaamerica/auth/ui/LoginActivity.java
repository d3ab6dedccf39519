/*
 * Collects a user and password, checks them locally, then hands them to a LoginTask that runs the
 * HTTP call off the UI thread. The task builds the URL with EjecutaBase64, opens an
 * HttpURLConnection and turns the reply into a LoginResponse with Utils.parseResponse.
 * onPostExecute brings that answer back to the UI thread in onLoginAnswer, which either finishes
 * with a result or puts a mapped message on the password field. mLoginTask is the shared state
 * that keeps calls from overlapping.
 */
package cl.tvn.copaamerica.auth.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cl.tvn.copaamerica.auth.R;
import cl.tvn.copaamerica.auth.core.EjecutaBase64;
import cl.tvn.copaamerica.auth.core.Utils;
import cl.tvn.copaamerica.auth.model.LoginResponse;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Pattern;

/**
 * Asks for user and password and checks them with the login service (R.string.URL_AU). Only an
 * answer with codError 0 for a premium user returns RESULT_OK, with the LoginResponse under
 * EXTRA_RETURN_LOGIN_RESPONSE; any other answer is shown here and the screen stays open. Back
 * returns RESULT_CANCELED.
 */
public class LoginActivity extends Activity {

    public static final String EXTRA_RETURN_LOGIN_RESPONSE = "cl.tvn.copaamerica.auth.extra.return.loginresponse";

    public static final String TAG = LoginActivity.class.getSimpleName();

    /**
     * Used for both the connect and the read timeout; running past either throws inside
     * doInBackground, which turns the failure into a NO_ANSWER response.
     */
    private static final int TIMEOUT_MILLIS = 15000;

    /**
     * EjecutaBase64 puts the password in a token field of this many characters.
     */
    private static final int MAX_PASSWORD_LENGTH = 32;

    /**
     * Non-null only while a login call runs. attemptLogin returns early while it is set, and
     * onLoginAnswer or onCancelled set it back to null.
     */
    private LoginTask mLoginTask = null;

    private EditText mUserView;

    private EditText mPasswordView;

    private View mProgressView;

    private View mFormView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A true can_portrait resource locks the screen to portrait; otherwise it follows the
        // sensor between the two landscape sides.
        setRequestedOrientation(getResources().getBoolean(R.bool.can_portrait)
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        setContentView(R.layout.activity_login);

        mUserView = (EditText) findViewById(R.id.login_username);
        mPasswordView = (EditText) findViewById(R.id.login_password);
        mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Only the login action or Done submits; returning false for other actions leaves
                // them to the keyboard.
                if (id == R.id.login || id == EditorInfo.IME_ACTION_DONE) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.login_signin_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });
        mFormView = findViewById(R.id.login_user_form);
        mProgressView = findViewById(R.id.login_progress);
        // Starts with the form shown and the spinner hidden.
        showProgress(false);
    }

    /**
     * Checks the fields and, when they pass, sends them off the UI thread. One call at a time.
     */
    public void attemptLogin() {
        if (mLoginTask != null) {
            return;
        }
        // Old errors are cleared first, so only the problems of this attempt show.
        mUserView.setError(null);
        mPasswordView.setError(null);

        String user = mUserView.getText().toString();
        String password = mPasswordView.getText().toString();
        View focusView = null;

        if (TextUtils.isEmpty(password)) {
            mPasswordView.setError(getString(R.string.error_field_required));
            focusView = mPasswordView;
        } else if (password.length() > MAX_PASSWORD_LENGTH) {
            mPasswordView.setError(getString(R.string.error_invalid_password));
            focusView = mPasswordView;
        }

        // The user checks run after the password checks, so when both fields fail both show
        // errors, but focus lands on the user field because the last assignment to focusView wins.
        if (TextUtils.isEmpty(user)) {
            mUserView.setError(getString(R.string.error_field_required));
            focusView = mUserView;
        } else if (!Utils.isUserValid(user)) {
            mUserView.setError(getString(R.string.error_invalid_user));
            focusView = mUserView;
        }

        if (focusView != null) {
            focusView.requestFocus();
        } else {
            showProgress(true);
            mLoginTask = new LoginTask();
            // The order must match doInBackground: params[0] is the normalized user and params[1]
            // is the raw password.
            mLoginTask.execute(Utils.normalizeUser(user), password);
        }
    }

    private void showProgress(boolean show) {
        // Exactly one of the spinner and the form is visible at a time.
        mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        mFormView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private void onLoginAnswer(LoginResponse response) {
        // Cleared before anything else so that a failed answer allows a new attempt.
        mLoginTask = null;
        showProgress(false);
        // An answer with codError 0 that is not premium takes the else branch, where errorFor
        // looks up code 0 in the mapping.
        if (response.codError == 0 && response.premium) {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RETURN_LOGIN_RESPONSE, response));
            finish();
        } else {
            mPasswordView.setError(errorFor(response.codError));
            mPasswordView.requestFocus();
        }
    }

    /**
     * The message of R.array.error_login_mapping ("code|string name") for the code, or
     * error_incorrect_password for an unlisted code, a user without the product or no answer.
     */
    private String errorFor(int codError) {
        for (String entry : getResources().getStringArray(R.array.error_login_mapping)) {
            // Pattern.quote is needed because a bare "|" is regex alternation and would split
            // between every character. For example, "5|some_name" gives ["5", "some_name"].
            String[] pair = entry.split(Pattern.quote("|"));
            // Entries without exactly one "|" are skipped. Codes are compared as trimmed text, so
            // " -1" matches NO_ANSWER.
            if (pair.length == 2 && pair[0].trim().equals(String.valueOf(codError))) {
                int resId = getResources().getIdentifier(pair[1].trim(), "string", getPackageName());
                // getIdentifier returns 0 for an unknown name; the loop then moves on to later
                // entries.
                if (resId != 0) {
                    return getString(resId);
                }
            }
        }
        return getString(R.string.error_incorrect_password);
    }

    /**
     * Params: normalized user, password. Any failure gives a response with LoginResponse.NO_ANSWER.
     */
    private class LoginTask extends AsyncTask<String, Void, LoginResponse> {

        @Override
        protected LoginResponse doInBackground(String... params) {
            HttpURLConnection connection = null;
            try {
                // Building the URL, opening the connection and parsing all sit inside the try, so
                // any of their exceptions becomes a failed answer instead of a crash.
                String url = EjecutaBase64.getUrlEncriptada(LoginActivity.this, getString(R.string.URL_AU), params[0], params[1]);
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(TIMEOUT_MILLIS);
                connection.setReadTimeout(TIMEOUT_MILLIS);
                return Utils.parseResponse(connection);
            } catch (Exception e) {
                Log.e(TAG, "Login call failed", e);
                // The builder defaults leave codError at NO_ANSWER (-1), so onLoginAnswer can
                // never read a failure as a success.
                return LoginResponse.Builder.aLoginResponse().build();
            } finally {
                // connection is still null when building the URL or opening it threw.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(LoginResponse response) {
            // Runs on the UI thread, which is why the views can be touched there.
            onLoginAnswer(response);
        }

        @Override
        protected void onCancelled() {
            // A cancelled call restores the form and allows a new attempt, but shows no error.
            mLoginTask = null;
            showProgress(false);
        }
    }
}
