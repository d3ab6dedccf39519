/*
 * ImageView that loads its picture from a string source through Picasso, can zoom, and runs a
 * bound command on click. The zoom attribute is read once in the constructor. When it is on, a
 * PhotoViewAttacher handles touches, and each touch publishes the current scale through a subject.
 * A non-null click command makes the view clickable and sends clicks to it; null turns clicking
 * off.
 */
package com.renrovo.pocket.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.renrovo.binding.interfaces.ICommand;
import com.renrovo.reactive.ISubject;
import com.renrovo.reactive.Subject;
import com.squareup.picasso.Picasso;

import uk.co.senab.photoview.PhotoViewAttacher;

public class BindableImageView extends ImageView implements View.OnClickListener {

    private String source;
    /**
     * Decided only at construction, from an unnamespaced zoom attribute that defaults to false.
     */
    private boolean zoom = false;
    /**
     * Never null: ICommand.empty stands in when no command is set, so onClick needs no null check.
     */
    private ICommand onClick = ICommand.empty;
    private PhotoViewAttacher zoomAttacher;
    /**
     * Gets the attacher's scale on each touch; callers subscribe through getScaleObservable.
     */
    private ISubject<Float> scaleSubject = new Subject<Float>();

    public BindableImageView(Context context) {
        this(context, null);
    }

    public BindableImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BindableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            zoom = attrs.getAttributeBooleanValue(null, "zoom", false);
        }
        setupZoom();
    }

    @SuppressWarnings("unused")
    public String getSource() {
        return source;
    }

    @SuppressWarnings("unused")
    public void setSource(String source) {
        this.source = source;
        loadWithPicasso();
    }

    private void loadWithPicasso() {

        // Disable Picasso's debug indicators.
        Picasso.with(getContext())
                .setIndicatorsEnabled(false);

        // A null or empty source loads nothing, so the view keeps the image it already has.
        if (source != null && !source.equalsIgnoreCase("")) {

            Picasso.with(getContext())
                    .load(source)
                    .tag(source)
                    .into(this);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The attacher exists only when zoom is on; update makes it recompute for the new
        // drawable.
        if (zoomAttacher != null) zoomAttacher.update();
    }

    private void setupZoom() {
        if (zoom) {
            zoomAttacher = new PhotoViewAttacher(this);
            this.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The scale is published before this event is handled, so it is the scale from
                    // before the touch.
                    scaleSubject.onNext(zoomAttacher.getScale());
                    // Returning the attacher's result lets it consume the gestures it handles.
                    return zoomAttacher.onTouch(v, event);
                }
            });
        }
    }

    public ISubject<Float> getScaleObservable(){
        return scaleSubject;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public ICommand getClick() {
        return onClick;
    }

    public void setClick(ICommand value) {
        if (value == null) {
            setClickable(false);
            setOnClickListener(null);
            onClick = ICommand.empty;
        } else {
            setClickable(true);
            setOnClickListener(this);
            onClick = value;
        }
    }

    @Override
    public void onClick(View v) {
        // The command is always checked and run with a null argument.
        if (onClick.canExecute(null))
            onClick.execute(null);
    }

}
