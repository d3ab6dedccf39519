package com.renrovo.pocket.interactive;

import com.renrovo.tdmf.ui.BindableFragment;

/**
 * "Photogallery" screen: its layout (fragment_photogallery) holds a BindablePhotoGallery bound to
 * the "CurrentItem" projection, so the pager starts at the current photo.
 */
public class PhotoGalleryFragment extends BindableFragment {
}
