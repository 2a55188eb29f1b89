/*
 * Base for person details screens. Subclasses supply the item and each contact value through
 * abstract hooks typed on Identifiable. This class casts the item to Speaker for
 * BaseDetailsFragment's generic hooks. In showDetails it sets the avatar, binds each contact view
 * to open an email, dialer or browser intent on click, and hides the sessions block when the
 * subclass reports none. The Identifiable overload of showDetails only casts the item and forwards
 * it.
 */
package com.brivivel.android.app.fragments.guide;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.data.Identifiable;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.items.FileItem;
import com.brivivel.android.app.model.features.items.Speaker;
import com.brivivel.android.app.utils.IntentUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Details of a person: an avatar header and a bar of contact links (email, phone, social
 * networks, web), each shown only when the person has it. The hooks take Identifiable so a
 * subclass can read the item as its own type.
 */
public abstract class SocialDetailsFragment extends BaseDetailsFragment<Speaker> {

    @BindView(R.id.avatar) ImageView mAvatarView;
    @BindView(R.id.contact_email) View mEmailView;
    @BindView(R.id.contact_phone) View mPhoneView;
    @BindView(R.id.contact_twitter) View mTwitterView;
    @BindView(R.id.contact_linkedin) View mLinkedinView;
    @BindView(R.id.contact_google) View mGoogleView;
    @BindView(R.id.contact_facebook) View mFacebookView;
    @BindView(R.id.contact_link) View mExtraLinkView;

    protected abstract Identifiable getSpeaker();

    protected abstract String buildSubtitle(Identifiable item);

    protected abstract Drawable getAvatar(Identifiable item);

    protected abstract String getDescription(Identifiable item);

    protected abstract String getEmail(Identifiable item);

    protected abstract String getExtraLink(Identifiable item);

    protected abstract String getFacebook(Identifiable item);

    protected abstract String getGoogle(Identifiable item);

    protected abstract String getLinkedin(Identifiable item);

    protected abstract String getPhone(Identifiable item);

    protected abstract String getTwitter(Identifiable item);

    protected abstract List<FileItem> getFiles(Identifiable item);

    protected abstract boolean hasSessions();

    @Override
    protected int getHeaderLayoutRes() {
        return R.layout.details_social_header;
    }

    @Override
    protected int getActionBarLayoutRes() {
        return R.layout.details_social_action_bar;
    }

    @Override
    protected Speaker getItem() {
        // getSpeaker must return a Speaker, or this cast throws ClassCastException; the overload
        // of showDetails casts the same way.
        return (Speaker) getSpeaker();
    }

    @Override
    protected String getItemTitle(Speaker item) {
        return item.getTitle();
    }

    @Override
    protected String getSubtitle(Speaker item) {
        return buildSubtitle(item);
    }

    @Override
    protected List<FileItem> getDocuments(Speaker item) {
        return getFiles(item);
    }

    @Override
    protected String getRatingType(Speaker item) {
        return item.getType();
    }

    /**
     * This overload does not override anything; it lets callers holding an Identifiable reach the
     * Speaker version below.
     */
    protected void showDetails(AppStageConfig cfg, Identifiable item) {
        showDetails(cfg, (Speaker) item);
    }

    @Override
    protected void showDetails(AppStageConfig cfg, Speaker item) {
        super.showDetails(cfg, item);

        // The local drawable is shown at once and also serves as Picasso's placeholder and error
        // image, so the avatar stays filled while loading and after a failed load.
        Drawable avatar = getAvatar(item);
        mAvatarView.setImageDrawable(avatar);
        // Only a non-empty icon URL starts a network load; otherwise the local drawable is the
        // final image.
        if (!TextUtils.isEmpty(item.getIconUrl())) {
            Picasso.with(getActivity()).load(item.getIconUrl()).placeholder(avatar).error(avatar).into(mAvatarView);
        }

        String email = getEmail(item);
        // Each value is held in a local, so the click lambda opens the same value that decided the
        // view's visibility.
        bindContact(mEmailView, email, () -> IntentUtils.sendEmail(getActivity(), email));
        String phone = getPhone(item);
        bindContact(mPhoneView, phone, () -> IntentUtils.showDialer(getActivity(), phone));
        String twitter = getTwitter(item);
        // A bare handle ("@name" or "name") becomes the profile address.
        bindContact(mTwitterView, twitter, () -> IntentUtils.openBrowser(getActivity(),
                twitter.startsWith("http") ? twitter : "https://twitter.com/" + twitter.replace("@", "")));
        bindLink(mLinkedinView, getLinkedin(item));
        bindLink(mGoogleView, getGoogle(item));
        bindLink(mFacebookView, getFacebook(item));
        bindLink(mExtraLinkView, getExtraLink(item));

        // This only hides: when hasSessions is true, the block keeps whatever visibility it
        // already had.
        if (!hasSessions()) {
            mSessionsLayout.setVisibility(View.GONE);
        }
    }

    private void bindLink(View view, String url) {
        bindContact(view, url, () -> IntentUtils.openBrowser(getActivity(), url));
    }

    /**
     * The listener is set even when the value is empty; whether the view shows is left to
     * hideIfEmpty.
     */
    private static void bindContact(View view, String value, Runnable open) {
        hideIfEmpty(value, view);
        view.setOnClickListener(v -> open.run());
    }
}
