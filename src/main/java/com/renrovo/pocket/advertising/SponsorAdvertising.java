/*
 * Shows a sponsor banner as a single image in a RelativeLayout, choosing the URL from the
 * advertising parameters. The choice uses the image name, "Adv_Big" on tablets and "Adv_Small"
 * otherwise, together with a density bucket taken from the display.
 */
package com.renrovo.pocket.advertising;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import com.renrovo.pocket.utils.ScreenUtils;
import com.renrovo.tdmf.AdvertisingExtension;
import com.renrovo.tdmf.advertising.Advertising;
import com.renrovo.tdmf.advertising.IAdvertising;
import com.renrovo.ui.BindableStretchyImageView;
import com.google.gson.internal.LinkedTreeMap;

import java.util.List;

public class SponsorAdvertising implements IAdvertising {

    private Context context;

    public SponsorAdvertising(Context context) {
        this.context = context;
    }

    @Override
    public Advertising getAdvertisingFor(AdvertisingExtension advertising) {
        RelativeLayout layout = new RelativeLayout(context);
        // Each image is a Gson-decoded map expected to hold "Name", "Size" and "Url".
        List<LinkedTreeMap<String, String>> images = (List<LinkedTreeMap<String, String>>) advertising.Parameters.get("Images");
        BindableStretchyImageView view = new BindableStretchyImageView(context);
        view.setSource(getImageUrl(images, ScreenUtils.isTablet(context) ? "Adv_Big" : "Adv_Small", getDefaultSize()));
        layout.addView(view);
        return new Advertising(layout);
    }

    private String getDefaultSize(){
        DisplayMetrics metrics = context.getApplicationContext().getResources().getDisplayMetrics();
        String slot;
        // Low and medium density both use "mdpi", and high uses "hdpi". Any other density,
        // including densities above xhdpi, uses "xhdpi".
        switch (metrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
            case DisplayMetrics.DENSITY_MEDIUM:
                slot ="mdpi";
                break;
            case DisplayMetrics.DENSITY_HIGH:
                slot ="hdpi";
                break;
            default:
                slot ="xhdpi";
                break;
        }
        return slot;
    }

    /**
     * Returns the Url of the first image whose name matches ignoring case and whose size matches
     * exactly. For example, "adv_small" matches "Adv_Small" but "HDPI" does not match "hdpi". When
     * nothing matches, the result is the empty string.
     */
    public String getImageUrl(List<LinkedTreeMap<String, String>> images, String name, String size) {
        for(LinkedTreeMap<String, String> map : images) {
            if (map.get("Name").equalsIgnoreCase(name) && map.get("Size").equals(size)) {
                return map.get("Url");
            }
        }
        return "";
    }

    @Override
    public void pauseAdv() {

    }

    @Override
    public void resumeAdv() {

    }

    @Override
    public void cleanAdv() {

    }
}
