/*
 * Collects a text and an optional image uri, shows a checkbox for each connected social network,
 * and on send passes the text, the picture, the chosen networks and their labels to
 * LocalTimelineManager before closing. The image uri travels in the fragment arguments, so image()
 * reads it again on each call and it survives recreation of the fragment. Each checkbox carries
 * its SocialNetwork as its tag, and send() reads that tag back.
 */
package com.brivivel.android.app.fragments.create_post;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidsocialnetworks.lib.SocialNetwork;
import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.timeline.attachment.Attachment;
import com.brivivel.android.app.providers.timeline.LocalTimelineManager;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * New timeline post, or a photo with its title when an image uri is given, optionally shared to
 * the social networks the user is signed in to. LocalTimelineManager shows it in the timeline at
 * once and sends it; one that can't be sent waits in the timeline's failed-posts bar.
 */
public class SendMessageFragment extends BaseAppFragment implements AppStageInjectable {

    /**
     * Bundle key of the image uri: arguments() writes it and image() reads it.
     */
    private static final String ARG_IMAGE = "image";

    @Inject LocalTimelineManager localTimelineManager;

    @BindView(R.id.message) EditText message;
    @BindView(R.id.image) ImageView image;
    @BindView(R.id.share_networks) ViewGroup shareNetworks;

    public static SendMessageFragment newInstance(Uri imageOrNull) {
        SendMessageFragment fragment = new SendMessageFragment();
        fragment.setArguments(arguments(imageOrNull));
        return fragment;
    }

    /**
     * A null uri is stored as null. image() then returns null, which selects a text post instead
     * of a photo.
     */
    static Bundle arguments(Uri imageOrNull) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_IMAGE, imageOrNull);
        return args;
    }

    /**
     * Needs the arguments that newInstance sets. Without them getArguments() is null and this call
     * throws.
     */
    protected Uri image() {
        return getArguments().getParcelable(ARG_IMAGE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_send_message;
    }

    @Override
    public boolean startInModalMode() {
        return true;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.share_something);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With an image the view is made visible and Picasso loads the uri into it. Without one
        // the view keeps the visibility set in its layout.
        if (image() != null) {
            image.setVisibility(View.VISIBLE);
            Picasso.with(getContext()).load(image()).into(image);
        }
        // Only networks that are both initialized and connected get a checkbox. Its label is the
        // app's name for the network's id, and its tag holds the network object for send().
        for (SocialNetwork network : socialNetworkManager.getInitializedSocialNetworks()) {
            if (network.isConnected()) {
                CheckBox share = new CheckBox(getContext());
                share.setText(Utils.getBrivivelSocialNetworkById(network.getID()).name());
                share.setTag(network);
                shareNetworks.addView(share);
            }
        }
    }

    /** A post needs a text; a photo may go without a title. */
    @OnClick(R.id.send)
    void onSend() {
        // The text is trimmed, so a message of only spaces counts as empty. With an image, an
        // empty title is allowed and is sent as an empty string.
        String text = message.getText().toString().trim();
        if (text.isEmpty() && image() == null) {
            message.setError(getString(R.string.message_is_empty));
            return;
        }
        // The post is sent before the screen closes, because send() reads the checkboxes, and
        // those go away with the view.
        send(text);
        closeFragment();
    }

    protected void send(String text) {
        List<SocialNetwork> networks = new ArrayList<>();
        Map<String, Boolean> sharedTo = new HashMap<>();
        // Every child of shareNetworks is cast to CheckBox, so any other kind of view added there
        // would throw. Each checked box adds its network and maps its label to true. Two networks
        // with the same label leave a single map entry.
        for (int i = 0; i < shareNetworks.getChildCount(); i++) {
            CheckBox share = (CheckBox) shareNetworks.getChildAt(i);
            if (share.isChecked()) {
                networks.add((SocialNetwork) share.getTag());
                sharedTo.put(share.getText().toString(), true);
            }
        }
        // The attachment list is always empty here. The photo is passed to createPhoto as a
        // separate argument.
        List<Attachment> attachments = new ArrayList<>();
        if (image() == null) {
            localTimelineManager.createPost(text, attachments, networks, sharedTo);
        } else {
            localTimelineManager.createPhoto(text, image(), attachments, networks, sharedTo);
        }
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
