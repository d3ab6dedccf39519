/*
 * Opens an email compose screen, prefilled from XML attributes, when this settings entry is
 * tapped. Construction reads the recipient, the subject and a generator class name from the styled
 * attributes. It then creates an instance of that class by reflection to supply the body text. A
 * click builds an ACTION_SEND intent from these three values and starts it through the
 * preference's context.
 */
package com.renrovo.pocket.preferences;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;

import com.renrovo.pocket.R;

public class ContactUsPreference extends Preference {
    
    private static final String TAG = ContactUsPreference.class.getSimpleName();
    private static final String ERROR_MESSAGE = "Error while instancing %s: %s. Using DefaultTextGenerator";
    private String recipient;
    private String subject;
    /**
     * Not null once construction finishes, because a missing or failing class name falls back to
     * DefaultTextGenerator.
     */
    private TextGenerator textGenerator;
    
    public interface TextGenerator{
        public String generate();
    }
    
    /**
     * Fallback generator; its null result leaves the email body empty in the intent.
     */
    private final class DefaultTextGenerator implements TextGenerator{
        @Override
        public String generate() {
            return null;
        }
    }

    public ContactUsPreference(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    public ContactUsPreference(Context context, AttributeSet attrs){
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ContactUsPreference(Context context){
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
     * All three constructors end up here; the shorter overloads pass a null AttributeSet and a
     * zero default style.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ContactUsPreference, defStyle, 0);
        recipient =  attributes.getString(R.styleable.ContactUsPreference_recipient);
        subject = attributes.getString(R.styleable.ContactUsPreference_subject);
        String textGeneratorClassName = attributes.getString(R.styleable.ContactUsPreference_textGenerator);
        // The TypedArray is recycled before the reflective lookup because only the plain strings
        // read from it are needed afterwards.
        attributes.recycle();
        
        textGenerator = getTextGeneratorFrom(textGeneratorClassName);
    }

    /**
     * Resolves the class by its fully qualified name and calls its public no-argument constructor.
     * Any failure is logged as a warning and yields the default generator. This includes a null
     * name when the attribute is absent (Class.forName throws NullPointerException), an unknown
     * class or a missing constructor.
     */
    private TextGenerator getTextGeneratorFrom(String className) {
        try{
            Class<TextGenerator> clazz = (Class<TextGenerator>) Class.forName(className);
            return clazz.newInstance();
        }catch (Exception e){
            String error = String.format(ERROR_MESSAGE, className, e.getMessage());
            Log.w(TAG,error);
            return new DefaultTextGenerator();
        }
    }


    @Override
    protected void onClick() {
        super.onClick();
        showContactUsWindow();
    }

    private void showContactUsWindow() {
        Intent contactUsIntent = getContactUsIntent();
        getContext().startActivity(contactUsIntent);
    }

    private Intent getContactUsIntent() {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // This MIME type aims the chooser at email clients rather than generic text sharing.
        emailIntent.setType("message/rfc822");
        // EXTRA_EMAIL expects a String array, so the single recipient is wrapped in one.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The generator runs on every click, so the body text is computed fresh each time.
        emailIntent.putExtra(Intent.EXTRA_TEXT, textGenerator.generate());
        return emailIntent;
    }
}
