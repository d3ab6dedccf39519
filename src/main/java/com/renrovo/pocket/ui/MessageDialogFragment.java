/*
 * Shows a title, a message and a set of buttons chosen by a MessageDialogButtons value, and
 * reports the pressed button to an optional IMessageDialogListener. Title, message and buttons are
 * saved to the instance state and read back in onCreateView, so they survive recreation; the
 * listener is not saved, so after recreation through the empty constructor a press only dismisses.
 * Each button handler dismisses first and then calls the listener. The dialog cannot be cancelled
 * except in the None case, where no buttons are shown and back or outside taps close it.
 */
package com.renrovo.pocket.ui;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renrovo.pocket.R;

public class MessageDialogFragment extends DialogFragment {

    private String title;

    private String message;

    private MessageDialogButtons buttons;

    private IMessageDialogListener listener;

    private Button btnPositive = null;

    private Button btnNegative = null;

    private CheckBox checkDoNotShow = null;

    /**
     * Used when the system recreates the fragment; the fields are then filled only from the saved
     * state read in onCreateView.
     */
    public MessageDialogFragment() {
        // empty constructor
    }

    /**
     * Defaults to a single OK button and no listener.
     */
    @SuppressLint("ValidFragment")
    public MessageDialogFragment(final String title, final String message) {
        this.title = title;
        this.message = message;
        this.buttons = MessageDialogButtons.Ok;
        this.listener = null;
    }

    @SuppressLint("ValidFragment")
    public MessageDialogFragment(final String title, final String message,
                                 final MessageDialogButtons buttons,
                                 final IMessageDialogListener listener) {
        this.title = title;
        this.message = message;
        this.buttons = buttons;
        this.listener = listener;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("message", message);
        // putParcelable requires MessageDialogButtons to be a Parcelable.
        outState.putParcelable("buttons", buttons);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No system title bar; the title is shown in the layout's own txt_title view instead.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    /**
     * A subclass may swap the layout, but it must still contain txt_title, txt_message,
     * btn_positive and btn_negative, because onCreateView uses all four without null checks.
     */
    protected int getLayoutResource(){
        return R.layout.dialog_message;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View dialog = inflater.inflate(getLayoutResource(), container, false);

        // With no dialog the fragment is switched to plain view mode, and the later getDialog
        // calls are skipped.
        if (getDialog() == null) {
            this.setShowsDialog(false);
        }

        // Saved values override those given to the constructor; keys missing from the bundle leave
        // the current field values in place.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("title")) {
                title = savedInstanceState.getString("title");
            }
            if (savedInstanceState.containsKey("message")) {
                message = savedInstanceState.getString("message");
            }
            if (savedInstanceState.containsKey("buttons")) {
                buttons = savedInstanceState.getParcelable("buttons");
            }
        }

        if (getDialog() != null) {
            getDialog().setTitle(title);
        }
        // Not cancellable by default; only the None case below turns cancelling back on.
        setCancelable(false);
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
        }

        TextView txtTitle = (TextView)dialog.findViewById(R.id.txt_title);
        txtTitle.setText(title);

        TextView txtMessage = (TextView)dialog.findViewById(R.id.txt_message);
        txtMessage.setText(message);

        btnPositive = (Button)dialog.findViewById(R.id.btn_positive);
        btnNegative = (Button)dialog.findViewById(R.id.btn_negative);

        switch (buttons) {
            case Ok:
                btnPositive.setVisibility(View.VISIBLE);
                btnPositive.setText(getResources().getString(R.string.btn_ok));
                // A single OK button reports onDismiss, not onPositiveButtonClick.
                btnPositive.setOnClickListener(listenerSimpleDismiss);

                btnNegative.setVisibility(View.GONE);
                break;
            case OkCancel:
                btnPositive.setVisibility(View.VISIBLE);
                btnPositive.setText(getResources().getString(R.string.btn_ok));
                btnPositive.setOnClickListener(listenerPositiveClick);

                btnNegative.setVisibility(View.VISIBLE);
                btnNegative.setText(getResources().getString(R.string.btn_cancel));
                btnNegative.setOnClickListener(listenerNegativeClick);
                break;
            case YesNo:
                btnPositive.setVisibility(View.VISIBLE);
                btnPositive.setText(getResources().getString(R.string.btn_yes));
                btnPositive.setOnClickListener(listenerPositiveClick);

                btnNegative.setVisibility(View.VISIBLE);
                btnNegative.setText(getResources().getString(R.string.btn_no));
                btnNegative.setOnClickListener(listenerNegativeClick);
                break;
            // With no buttons the user can leave only by back press or an outside touch, so both
            // are enabled here.
            case None:
                btnPositive.setVisibility(View.GONE);
                btnNegative.setVisibility(View.GONE);

                setCancelable(true);
                if (getDialog() != null) {
                    getDialog().setCanceledOnTouchOutside(true);
                }

                break;
        }

        return dialog;
    }

    /**
     * In all three handlers the dialog is dismissed before the listener runs, and a null listener
     * makes the press a plain dismiss.
     */
    View.OnClickListener listenerSimpleDismiss = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            MessageDialogFragment.this.dismiss();
            if (MessageDialogFragment.this.listener != null) {
                MessageDialogFragment.this.listener.onDismiss();
            }
        }
    };

    View.OnClickListener listenerPositiveClick = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            MessageDialogFragment.this.dismiss();
            if (MessageDialogFragment.this.listener != null) {
                MessageDialogFragment.this.listener.onPositiveButtonClick();
            }
        }
    };

    View.OnClickListener listenerNegativeClick = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            MessageDialogFragment.this.dismiss();
            if (MessageDialogFragment.this.listener != null) {
                MessageDialogFragment.this.listener.onNegativeButtonClick();
            }
        }
    };

}
