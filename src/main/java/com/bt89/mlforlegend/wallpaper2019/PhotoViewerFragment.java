/*
 * Builds one pager page from its argument bundle, which holds the asset path, title, caption and
 * caption visibility, and asks the shared ImageLoader for the photo. The loader itself is held in
 * a plain field, not in the bundle. setCaptionsVisible writes the choice back into the bundle, so
 * both a rebuilt view and a fade that is still running read the latest choice.
 */
package com.bt89.mlforlegend.wallpaper2019;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of a photo pager: the photo, and a caption panel with its title and caption. A long
 * press on the photo opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_ASSET_PATH = "asset_path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captions_visible";

    /**
     * Null when the system rebuilds the fragment from saved state, because only the bundle is
     * restored.
     */
    private ImageLoader imageLoader;
    /**
     * Null while the fragment has no view; setCaptionsVisible then only records the choice.
     */
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsVisible, ImageLoader imageLoader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        captionPanel.setVisibility(args.getBoolean(ARG_CAPTIONS_VISIBLE) ? View.VISIBLE : View.GONE);

        // A page recreated from saved state was not handed the loader.
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance(getActivity());
        }
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        String assetPath = args.getString(ARG_ASSET_PATH);
        // The tag must be set before loadDrawable, which may start an ImageLoadTask; that task
        // sets the image only if the tag still equals this path when the bitmap arrives.
        photo.setTag(assetPath);
        BitmapDrawable drawable = imageLoader.loadDrawable(assetPath, new ImageLoadTask(photo, assetPath));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // On a cache hit no task was started, so the view is marked as no longer waiting for a
            // load.
            photo.setTag(null);
        }
        // A long press on the photo then opens the hosting activity's context menu.
        getActivity().registerForContextMenu(photo);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        captionPanel = null;
    }

    /** Shows or hides the caption panel, fading it when animate is set. */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        // Recorded even when there is no view, so the next onCreateView builds the panel in the
        // chosen state.
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        // Kept in a final local so the fade listener can still reach the panel after onDestroyView
        // clears the field.
        final View panel = captionPanel;
        // Nothing to do when the panel is already in the asked state, e.g. visible=true while it
        // is VISIBLE.
        if (panel == null || visible == (panel.getVisibility() == View.VISIBLE)) {
            return;
        }
        if (!animate) {
            panel.setVisibility(visible ? View.VISIBLE : View.GONE);
            return;
        }
        // Fades from 0 to 1 when showing and from 1 to 0 when hiding.
        Animation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
        fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        if (visible) {
            // Made visible before the fade so it is drawn while fading in; on hiding it stays
            // visible until the fade ends.
            panel.setVisibility(View.VISIBLE);
        } else {
            fade.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Unless the captions were shown again meanwhile.
                    if (!getArguments().getBoolean(ARG_CAPTIONS_VISIBLE)) {
                        panel.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        // Posted to the panel's queue, so the fade starts after the current message rather than
        // inside this call.
        panel.post(new AnimationStarter(panel, fade));
    }
}
