/*
 * Three callbacks with no arguments: dismissal, positive click and negative click.
 */
package com.renrovo.pocket.ui;

public interface IMessageDialogListener {
    void onDismiss();

    void onPositiveButtonClick();

    void onNegativeButtonClick();
}
