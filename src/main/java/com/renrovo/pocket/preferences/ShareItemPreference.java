/*
 * Shares a fixed text about the app through the system share sheet when this settings entry is
 * tapped. The text is built once, at construction, from two XML attributes. A URL pattern is
 * filled with the app's package name, and a message pattern is then filled with the app's display
 * name and that URL. A click wraps the stored text in a plain-text ACTION_SEND intent and starts
 * it.
 */
package com.renrovo.pocket.preferences;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;

import com.renrovo.pocket.App;
import com.renrovo.pocket.R;

public class ShareItemPreference extends Preference {

    private String shareData;

    public ShareItemPreference(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    public ShareItemPreference(Context context, AttributeSet attrs){
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ShareItemPreference(Context context){
        super(context);
        initAttributes(context);
    }


    private void initAttributes(Context context) {
        initAttributes(context, null);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        initAttributes(context, attrs, 0);
    }

    /**
     * Example: with shareText "Try %s at %s", shareUrl "store/%s", package "a.b" and app name "X",
     * shareData becomes "Try X at store/a.b".
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ShareItemPreference, defStyle, 0);
        String shareText = attributes.getString(R.styleable.ShareItemPreference_shareText);
        String shareUrlPattern = attributes.getString(R.styleable.ShareItemPreference_shareUrl);
        String packageName = App.getInstance().getPackageName();
        String shareUrl = String.format(shareUrlPattern, packageName);
        String appName = App.getStringBy(R.string.app_name);
        String appAlternativeName = App.getStringBy(R.string.settings_alternative_app_name);
        attributes.recycle();


        // A non-empty alternative name from resources takes priority over app_name. The
        // case-insensitive comparison makes no difference here, because it only tests against the
        // empty string.
        if (appAlternativeName != null && !appAlternativeName.equalsIgnoreCase("")) {
            shareData = String.format(shareText, appAlternativeName, shareUrl);
        }else{
            shareData = String.format(shareText, appName, shareUrl);
        }
    }
 


    @Override
    protected void onClick() {
        super.onClick();
        shareUrl();
    }

    /**
     * This method and createShareIntent are protected, so a subclass can override what is shared
     * or how it is launched.
     */
    protected void shareUrl(){
        Intent shareIntent = createShareIntent();
        getContext().startActivity(shareIntent);
    }

    protected Intent createShareIntent() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareData);
        shareIntent.setType("text/plain");
        return shareIntent;
    }
}
