/*
 * Shows a subscription popup that collects an email and an optional zip code, sends them to a
 * service endpoint on a background task and reports the outcome to the launching activity.
 * onCreate reads the endpoint, token, password, prefill values and dump flag from the intent
 * extras and wires the form and buttons. attemptNetworkCall validates the fields and starts at
 * most one NetworkCallTask, whose onPostExecute either puts the service message on the email field
 * or switches to the success view. mActivityResult and mActivityIntentResult start as canceled and
 * null, become RESULT_OK with the response on success or RESULT_NOTHANKS on dismissal, and are
 * handed to setResult when the popup finishes or back is pressed.
 */
package com.renrovo.cbc.subscriptions.popup.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renrovo.cbc.subscriptions.popup.R;
import com.renrovo.cbc.subscriptions.popup.core.Utils;
import com.renrovo.cbc.subscriptions.popup.model.ServiceResponse;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.jetbrains.annotations.Nullable;

public class PopupActivity extends Activity {

    /**
     * Keys read in onCreate; any missing string extra falls back to an empty string.
     */
    public static final String EXTRA_INPUT_SUBSCRIBER_EMAIL_STRING = "com.renrovo.cbc.subscriptions.popup.extra.string.email";

    public static final String EXTRA_INPUT_SUBSCRIBER_ZIPCODE_STRING = "com.renrovo.cbc.subscriptions.popup.extra.string.zipcode";

    public static final String EXTRA_INPUT_SERVICE_ENDPOINT_STRING = "com.renrovo.cbc.subscriptions.popup.extra.string.endpoint";

    public static final String EXTRA_INPUT_SERVICE_TOKEN_STRING = "com.renrovo.cbc.subscriptions.popup.extra.string.token";

    public static final String EXTRA_INPUT_SERVICE_PASSWORD_STRING = "com.renrovo.cbc.subscriptions.popup.extra.string.password";

    /**
     * Debug: show success and return the response even when the service reports an error
     */
    public static final String EXTRA_INPUT_DUMP_BOOLEAN = "com.renrovo.cbc.subscriptions.popup.extra.bool.dump";

    /**
     * Serializable with the {@link com.renrovo.cbc.subscriptions.popup.model.ServiceResponse} result
     */
    public static final String EXTRA_RETURN_SERVICE_RESPONSE = "com.renrovo.cbc.subscriptions.popup.extra.return.serviceresponse";

    /**
     * Intent action
     */
    public static final String INTENT_ACTION_SUBSCRIBE = "com.renrovo.cbc.subscriptions.popup.intent.action.ACTION_SUBSCRIBE";

    /**
     * Activity result
     */
    public static final int RESULT_NOTHANKS = 79;

    public static final String TAG = NetworkCallTask.class.getSimpleName();

    /**
     * Reference to the current network call
     */
    private NetworkCallTask mNetworkTask = null;

    /**
     * Service endpoint
     */
    private String mServiceEndPoint = "";

    /**
     * Token and password are passed to the task as its second and third parameters, after the
     * endpoint.
     */
    private String mServiceToken = "";

    private String mServicePsw = "";

    /**
     * Entered email
     */
    private AutoCompleteTextView mEmailEditView;

    /**
     * Entered zip code
     */
    private EditText mZipEditView;

    /**
     * Popup activity views
     */
    private View mLoginFormView;

    private View mSuccessView;

    /**
     * Background progress while networking
     */
    private ProgressBar mProgressBar;

    /**
     * When true, a response flagged as an error still takes the success path and is returned to
     * the caller.
     */
    private Boolean mDumpAnswer;

    /**
     * Result code handed to setResult on close, no-thanks or back.
     */
    private int mActivityResult;

    /**
     * Stays null until a call succeeds (or dump is on), so a canceled or no-thanks result carries
     * no response.
     */
    @Nullable
    private Intent mActivityIntentResult;

    /**
     * Activity lifecycle pt1
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_popup);

        // Reset on every creation so a popup that is closed untouched reports canceled with no
        // data.
        mActivityResult = Activity.RESULT_CANCELED;
        mActivityIntentResult = null;

        String email = "";
        String zipCode = "";
        mDumpAnswer = Boolean.FALSE;

        // Extras can be null when the activity is started without any; the defaults above then
        // stay in place.
        final Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            mServiceEndPoint = extras.getString(EXTRA_INPUT_SERVICE_ENDPOINT_STRING, "");
            mServiceToken = extras.getString(EXTRA_INPUT_SERVICE_TOKEN_STRING, "");
            mServicePsw = extras.getString(EXTRA_INPUT_SERVICE_PASSWORD_STRING, "");
            // try to pre-populate the email
            email = extras.getString(EXTRA_INPUT_SUBSCRIBER_EMAIL_STRING, "");
            zipCode = extras.getString(EXTRA_INPUT_SUBSCRIBER_ZIPCODE_STRING, "");
            // and the dump option
            mDumpAnswer = extras.getBoolean(EXTRA_INPUT_DUMP_BOOLEAN, false);
        }

        // set up the signup form.
        this.mEmailEditView = (AutoCompleteTextView) this.findViewById(R.id.popup_email);

        this.mZipEditView = (EditText) this.findViewById(R.id.popup_zipcode);
        this.mZipEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView textView, final int id, final KeyEvent keyEvent) {
                boolean result = false;
                // Only these two actions submit; other actions return false so the keyboard's
                // default handling still runs.
                if (id == R.id.login || id == EditorInfo.IME_ACTION_DONE) {
                    attemptNetworkCall();
                    result = true;
                }
                return result;
            }
        });

        final Button mEmailSignInButton = (Button) this.findViewById(R.id.popup_signmeup_button);
        mEmailSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                attemptNetworkCall();
            }
        });

        mLoginFormView = this.findViewById(R.id.popup_user_form);
        mSuccessView = this.findViewById(R.id.popup_success);

        // the progress indicator
        mProgressBar = (ProgressBar) this.findViewById(R.id.popup_progress);

        // and hide it too
        this.showProgress(false);
        this.showSuccess(false);

        // prefill from parent activity
        this.mEmailEditView.setText(email);
        this.mZipEditView.setText(zipCode);

        // No Thanks button
        final Button noThanksBtn = (Button) this.findViewById(R.id.popup_button_nothanks);
        final SpannableString content = new SpannableString(this.getString(R.string.cbcsub_action_nothanks));
        // Underlining the whole label with flag 0 makes the button read as a link.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        noThanksBtn.setText(content);
        noThanksBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                dismissNoThanks();
            }
        });

        // and finally set up the success 'close' button
        final Button successCloseBtn = (Button) this.findViewById(R.id.popup_success_close_button);
        successCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Returns whatever result the success path stored, normally RESULT_OK with the
                // response.
                setResultAndFinish();
            }
        });
    }

    public void attemptNetworkCall() {
        // A call is already running; returning here keeps repeated taps or IME actions from
        // starting a second task.
        if (mNetworkTask != null) {
            return;
        }
        this.hideKeyboard();

        // Reset errors.
        mEmailEditView.setError(null);
        mZipEditView.setError(null);

        // Store values at the time of the login attempt.
        final String email = mEmailEditView.getText().toString();
        final String zipCode = mZipEditView.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Check for a valid zip code, if the user entered one.
        if (!TextUtils.isEmpty(zipCode) && !isZipValid(zipCode)) {
            mZipEditView.setError(this.getString(R.string.cbcsub_error_invalid_password));
            focusView = mZipEditView;
            cancel = true;
        }

        // Check for a valid email address.
        if (TextUtils.isEmpty(email)) {
            mEmailEditView.setError(this.getString(R.string.cbcsub_error_field_required));
            focusView = mEmailEditView;
            cancel = true;
        } else if (!isUserValid(email)) {
            mEmailEditView.setError(this.getString(R.string.cbcsub_error_invalid_user));
            focusView = mEmailEditView;
            cancel = true;
        }

        // focusView is set in every branch that sets cancel, so it is non-null here.
        if (cancel) {
            focusView.requestFocus();
        } else {
            showProgress(true);
            mNetworkTask = new NetworkCallTask(this, email, zipCode, mDumpAnswer);
            // The parameter order must match doInBackground: endpoint, token, password.
            mNetworkTask.execute(this.mServiceEndPoint, this.mServiceToken, this.mServicePsw);
        }
    }

    private boolean isUserValid(final String email) {
        // The whole string has to match Utils.RFC2822_EMAIL_PATTERN, not just part of it.
        return Utils.RFC2822_EMAIL_PATTERN.matcher(email).matches();
    }

    private boolean isZipValid(final String zipCode) {
        // empty is valid too
        return zipCode.trim().isEmpty() || zipCode == null ? true : Utils.ZIPCODE_PATTERN.matcher(zipCode).matches();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public void showSuccess(final boolean show) {
        // Form and success view are shown one at a time: showing one sets the other to GONE.
        mSuccessView.setVisibility(show ? View.VISIBLE : View.GONE);
        mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public void showProgress(final boolean show) {
        mProgressBar.setIndeterminate(show);
        // INVISIBLE rather than GONE keeps the bar's layout space, so the form does not shift when
        // progress appears.
        mProgressBar.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    private void hideKeyboard() {
        final View view = this.getCurrentFocus();
        // With nothing focused there is no window token to hide the keyboard from, so it is
        // skipped.
        if (view != null) {
            final InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private static Intent createResultIntent(final ServiceResponse response) {
        final Intent intent = new Intent();
        // The response goes in as a Serializable extra under EXTRA_RETURN_SERVICE_RESPONSE for the
        // caller to read in its result handling.
        intent.putExtra(EXTRA_RETURN_SERVICE_RESPONSE, response);
        return intent;
    }

    private void showSuccessAndFillResultOK(final ServiceResponse response) {
        // Only stores the result and switches views; the activity stays open until the success
        // close button or back is pressed.
        mActivityIntentResult = PopupActivity.createResultIntent(response);
        mActivityResult = RESULT_OK;
        this.showSuccess(true);
    }

    private void dismissNoThanks() {
        // Replaces the result code but leaves any stored result intent as it is.
        mActivityResult = RESULT_NOTHANKS;
        this.setResultAndFinish();
    }

    private void setResultAndFinish() {
        // result
        this.setResult(mActivityResult, mActivityIntentResult);
        // and close us
        this.finish();
    }

    /**
     * The asynch way to go....
     * <p>
     * Parameters
     * 1- input: URL
     * 2- input: signmeup URL token param
     * 3- input: signmeup URL password param
     * Results
     * 1- progress: null
     * 2- result: {@link com.renrovo.cbc.subscriptions.popup.model.ServiceResponse}
     */
    public class NetworkCallTask extends AsyncTask<String, Void, ServiceResponse> {
        private final String mEmail;
        private final String mZipCode;
        private final Context mContext;
        private final Boolean mDump;

        NetworkCallTask(final Context context, final String email, final String zipCode, final Boolean dump) {
            this.mEmail = email;
            this.mZipCode = zipCode;
            this.mContext = context;
            this.mDump = dump;
        }

        /* (non-Javadoc)
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected ServiceResponse doInBackground(final String... params) {
            // Expects at least three parameters; fewer would throw ArrayIndexOutOfBoundsException.
            final String serviceEndPoint = params[0];
            final String signmeupToken = params[1];
            final String signmeupPassword = params[2];
            // response
            ServiceResponse response = ServiceResponse.Builder.aResponse().build();
            HttpURLConnection urlConnection = null;
            try {
                final URL url = new URL(serviceEndPoint);
                urlConnection = (HttpURLConnection) url.openConnection();
                response = Utils.serviceCall(urlConnection, signmeupToken, signmeupPassword, this.mEmail, this.mZipCode);
            }
            catch (final FileNotFoundException e) {
                Log.e(NetworkCallTask.class.getSimpleName(), "File not found error", e);
            }
            catch (final IOException e) {
                Log.e(NetworkCallTask.class.getSimpleName(), "IO error", e);
            }
            finally {
                // Runs after a success or a caught exception; the check covers a failure before
                // openConnection returned.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(final ServiceResponse response) {
            // Runs on the main thread and clears the in-flight guard so the user can try again.
            mNetworkTask = null;
            showProgress(false);

            // With dump off, an error response keeps the form open and shows the service message
            // on the email field; with dump on, the same response is returned as RESULT_OK.
            if (response.isError && !this.mDump) {
                PopupActivity.this.mEmailEditView.setError(response.message);
                PopupActivity.this.mEmailEditView.requestFocus();
            } else {
                showSuccessAndFillResultOK(response);
            }
        }

        @Override
        protected void onCancelled() {
            // Clears the guard and hides progress without touching the stored result.
            mNetworkTask = null;
            showProgress(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Back also delivers the current result, so pressing back after a success still returns
        // RESULT_OK with the response.
        this.setResult(mActivityResult, mActivityIntentResult);
        super.onBackPressed();
    }
}
