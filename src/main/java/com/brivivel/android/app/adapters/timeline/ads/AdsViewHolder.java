/*
 * Binds a sponsored timeline entry: a header for the ad's target (speaker, sponsor or exhibitor)
 * with icon and titles, a caption, and a body chosen by adsType — a banner image, a paged image
 * gallery or a session card. The constructor inflates the shared ad layout and then the body
 * layout into mSponsoredContainer. bindView lazily binds the body views and creates the gallery
 * adapter or session helpers on first use, then fills them for each item. The gallery's current
 * page is kept in the adapter's custom store under the ad id, so it survives recycling. Clicks
 * report to the analytics helper before navigating, opening a link or saving a hide request.
 */
package com.brivivel.android.app.adapters.timeline.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.FullScreenActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.adapters.delegates.SessionDelegate;
import com.brivivel.android.app.adapters.timeline.BaseSocialContentAdapter;
import com.brivivel.android.app.adapters.timeline.TimelineViewHolder;
import com.brivivel.android.app.fragments.AdsGalleryFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.ads.AdsTarget;
import com.brivivel.android.app.model.ads.Advertisement;
import com.brivivel.android.app.model.briefcase.AdsHideBriefcase;
import com.brivivel.android.app.model.features.items.Exhibitor;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.model.features.items.Speaker;
import com.brivivel.android.app.model.features.items.Sponsor;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.ui.navigation.ContentTypes;
import com.brivivel.android.app.ui.navigation.params.ExhibitorParams;
import com.brivivel.android.app.ui.navigation.params.SessionParams;
import com.brivivel.android.app.ui.navigation.params.SpeakerParams;
import com.brivivel.android.app.ui.navigation.params.SponsorParams;
import com.brivivel.android.app.utils.AvatarLoader;
import com.brivivel.android.app.utils.IntentUtils;
import com.brivivel.android.app.utils.JsonUtils;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.BrivivelButton;
import com.brivivel.android.app.widget.BannerImageView;
import com.brivivel.android.app.widget.controller.SessionReminderController;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class AdsViewHolder extends TimelineViewHolder {

    private AvatarLoader.Cache avatarCache;
    /**
     * Fixed for the holder's life; it decides which body layout is inflated and which branches
     * bindView takes.
     */
    private final TimeLineItem.EntryType adsType;
    /**
     * Replaced on each bind. Click and page listeners read this field when they fire, so listeners
     * registered once still act on the currently bound ad.
     */
    private Advertisement mAdvertisement;


    GalleryViewHolder galleryHolder;
    /**
     * Bound for every type except gallery, session included, so the session body layout is
     * expected to contain the banner image view as well.
     */
    BannerViewHolder bannerHolder;
    /**
     * Created once per holder on the first gallery bind and given new images on every later bind.
     */
    AdsGalleryPagerAdapter galleryAdapter;

    /**
     * These session helpers are created on the first session bind and reused after that.
     */
    SessionReminderController sessionReminderController;
    SessionDelegate sessionDelegate;
    SessionDelegate.SessionViewHolder sessionViewHolder;

    @BindView(R.id.caption_text_view)
    TextView mCaptionTextView;

    @BindView(R.id.button)
    BrivivelButton mButton;

    @BindView(R.id.time_text_view)
    TextView mTimeTextView;

    @BindView(R.id.more_button)
    View mMoreButton;

    @BindView(R.id.sponsor_layout)
    View mSponsorLayout;

    @BindView(R.id.target_image_view)
    RoundedImageView mTargetImageView;

    @BindView(R.id.sponsored_container)
    FrameLayout mSponsoredContainer;

    @BindView(R.id.ads_title)
    TextView adsTitle;

    @BindView(R.id.ads_subtitle)
    TextView adsSubtitle;

    @BindView(R.id.ads_sub_subtitle)
    TextView adsSubSubtitle;

    @BindDrawable(R.drawable.error_drawable)
    Drawable mErrorDrawable;

    @BindDimen(R.dimen.speaker_icon_size)
    int speakerIconSize;

    @BindDimen(R.dimen.sponsor_icon_width)
    int sponsorIconWidth;

    @BindDimen(R.dimen.sponsor_icon_height)
    int sponsorIconHeight;

    KeenHelper keenHelper;

    /**
     * ButterKnife targets for views inside the type-specific body in mSponsoredContainer.
     */
    static class GalleryViewHolder {

        @BindView(R.id.pager)
        ViewPager mPager;
    }

    static class BannerViewHolder {

        @BindView(R.id.banner_image_view)
        BannerImageView mBannerImageView;
    }


    public AdsViewHolder(BaseSocialContentAdapter adapter, AvatarLoader.Cache avatarCache,
                         ViewGroup parent, TimeLineItem.EntryType adsType) {

        // createView is static so it can run inside the super call, before this instance exists.
        super(adapter, createView(LayoutInflater.from(parent.getContext()), parent));
        this.avatarCache = avatarCache;
        this.adsType = adsType;
        // Gallery and session types get their own body layouts, and any other type falls back to
        // the banner layout.
        int sponsoredContainerLayoutId = (adsType == TimeLineItem.EntryType.SPONSOR_ADS_GALLERY) ? R.layout.adapter_item_sponsored_gallery : adsType == TimeLineItem.EntryType.SPONSOR_ADS_SESSION ? R.layout.adapter_item_sponsored_session : R.layout.adapter_item_sponsored_banner;
        keenHelper = adapter.getSocialAdapterContainer().getBaseActivity().getKeenHelper();
        LayoutInflater.from(parent.getContext()).inflate(sponsoredContainerLayoutId, mSponsoredContainer, true);
    }

    @Override
    protected void bindView(TimeLineItem item, final Context context) {
        mAdvertisement = (Advertisement) item;

        mTimeTextView.setText(Utils.getRelativeTimeSpanString(
                mAdvertisement.getTimeStamp().getTime(), context));

        final AdsTarget target = mAdvertisement.entities.target;
        // Speaker icons are square at speakerIconSize, while sponsor and exhibitor icons use the
        // separate sponsor width and height.
        mTargetImageView.getLayoutParams().height = (target instanceof Speaker) ? speakerIconSize : sponsorIconHeight;
        mTargetImageView.getLayoutParams().width = (target instanceof Speaker) ? speakerIconSize : sponsorIconWidth;
        mTargetImageView.invalidate();

        String subtitle = Utils.nullSafe(() -> target.getSubtitle());
        String subsubtitle = Utils.nullSafe(() -> target.getSubsubtitle());

        Utils.setValueOrHide(subtitle, adsSubtitle);
        Utils.setValueOrHide(subsubtitle, adsSubSubtitle);

        adsTitle.setText(Utils.nullSafe(() -> target.getTitle()));

        // The target's runtime class picks the destination, with the analytics call made before
        // switching content; a target of any other class does nothing on tap.
        mSponsorLayout.setOnClickListener(view -> {

            BaseAppActivity baseAppActivity = getBaseSocialContentAdapter().getSocialAdapterContainer().getBaseActivity();

            if (target instanceof Speaker) {
                Speaker speaker = (Speaker) target;
                keenHelper.reportObjectDetails(speaker.featureId, speaker.type, speaker.id, mAdvertisement.id, "ad");
                baseAppActivity.contentSwitcher().switchContent(ContentTypes.SPEAKER, SpeakerParams.create(speaker));
            } else if (target instanceof Sponsor) {
                Sponsor sponsor = (Sponsor) target;
                keenHelper.reportObjectDetails(sponsor.featureId, sponsor.type, sponsor.id, mAdvertisement.id, "ad");
                baseAppActivity.contentSwitcher().switchContent(ContentTypes.SPONSOR, SponsorParams.create(sponsor));
            } else if (target instanceof Exhibitor) {
                Exhibitor exhibitor = (Exhibitor) target;
                keenHelper.reportObjectDetails(exhibitor.featureId, exhibitor.type, exhibitor.id, mAdvertisement.id, "ad");
                baseAppActivity.contentSwitcher().switchContent(ContentTypes.EXHIBITOR, ExhibitorParams.create(exhibitor));
            }
        });

        String iconUrl = Utils.nullSafe(() -> target.getIconUrl());
        RequestCreator rc = Picasso.with(context).load(iconUrl);
        if (target instanceof Speaker) {
            // Speakers get an oval image with no border and an avatar placeholder drawn for that
            // speaker through avatarCache; all other targets get a rounded border and the
            // organization placeholder.
            mTargetImageView.setBackground(null);
            mTargetImageView.setOval(true);
            Speaker speaker = (Speaker) target;
            Drawable errorDrawable = AvatarLoader.with(context)
                    .forItem(speaker)
                    .resize(speakerIconSize)
                    .placeholderCache(avatarCache, this)
                    .placeholder();
            rc.error(errorDrawable).placeholder(errorDrawable);
        } else {
            mTargetImageView.setBackgroundResource(R.drawable.bg_icon_rounded_border);
            mTargetImageView.setOval(false);
            rc.error(R.drawable.placeholder_organization).placeholder(R.drawable.placeholder_organization);
        }

        // Starts the load only after the placeholder and error drawables are set on the request.
        rc.into(mTargetImageView);

        Advertisement.AdAttrs attrs = mAdvertisement.attrs;
        mCaptionTextView.setText(attrs.caption);

        //Both Banner or Session share a view
        if (adsType != TimeLineItem.EntryType.SPONSOR_ADS_GALLERY) {

            // Bound once, since adsType cannot change and the body content stays the same for this
            // holder.
            if (bannerHolder == null) {
                bannerHolder = new BannerViewHolder();
                ButterKnife.bind(bannerHolder, mSponsoredContainer);
            }

            // The crop URL is read through nullSafe because the image or its origin may be absent,
            // and mErrorDrawable is passed as the fallback.
            String bannerImageUrl = Utils.nullSafe(() -> attrs.image.origin.cropUrl);
            Utils.loadTimelineImageOrDefault(
                    context, bannerImageUrl, bannerHolder.mBannerImageView, mErrorDrawable);

        } else {

            if (galleryHolder == null) {
                galleryHolder = new GalleryViewHolder();
                ButterKnife.bind(galleryHolder, mSponsoredContainer);
            }

            // The pager listener, page limit, margin and adapter are set up only once per holder.
            if (galleryAdapter == null) {
                galleryAdapter = new AdsGalleryPagerAdapter();
                galleryHolder.mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        // Remembers the selected page under the ad id, so a later bind of the same
                        // ad restores it.
                        getBaseSocialContentAdapter().getCustomStore().put(mAdvertisement.id, position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        // While a page drag is active, swipe-to-refresh is off so it does not take
                        // the gesture.
                        getBaseSocialContentAdapter().getSocialAdapterContainer().disableSwipeToRefresh(state != ViewPager.SCROLL_STATE_IDLE);
                    }
                });
                // Keeps two pages on each side of the current one alive.
                galleryHolder.mPager.setOffscreenPageLimit(2);
                galleryHolder.mPager.setPageMargin(context.getResources()
                        .getDimensionPixelSize(R.dimen.margin_tiny));
                galleryHolder.mPager.setAdapter(galleryAdapter);
            }
            // Images are set before the saved index is checked, so getCount reflects this ad's
            // images.
            galleryAdapter.setImages(mAdvertisement.attrs.images);
            // Replaced on every bind; tapping image i opens the gallery fragment full screen for
            // this ad at index i.
            galleryAdapter.setAdsClickListener(i -> {
                AdsGalleryFragment fragment = AdsGalleryFragment.newInstance(mAdvertisement, i, JsonUtils.buildObjectMapper());
                Intent intent = FullScreenActivity.intent(getBaseSocialContentAdapter().getSocialAdapterContainer().getBaseActivity(), fragment);
                getBaseSocialContentAdapter().getContext().startActivity(intent);
            });

            // For example, a stored index of 3 for an ad that now has 2 images fails 3 < 2 and
            // falls back to 0. A missing or non-Integer value also gives 0.
            Object pageIndex = getBaseSocialContentAdapter().getCustomStore().get(mAdvertisement.id);

            int savedIndex = 0;
            if (pageIndex != null && pageIndex instanceof Integer) {
                savedIndex = (Integer) pageIndex;
                if (savedIndex >= galleryHolder.mPager.getAdapter().getCount())
                    savedIndex = 0;
            }

            //restore value into ViewPager
            galleryHolder.mPager.setCurrentItem(savedIndex);

            //save value into AdapterData
            getBaseSocialContentAdapter().getCustomStore().put(mAdvertisement.id, savedIndex);
        }

        // Banner and gallery ads show a call-to-action button, while session ads hide it and fill
        // the session card instead.
        if (adsType != TimeLineItem.EntryType.SPONSOR_ADS_SESSION) {
            mButton.setVisibility(View.VISIBLE);

            // An app ad uses googlePlay whether or not it is empty, and a document ad uses fileurl
            // only when it is non-empty; otherwise attrs.url is used.
            String url = attrs.url;

            if (Advertisement.TYPE_APP.equals(mAdvertisement.type)) {
                url = attrs.googlePlay;
            } else if (Advertisement.TYPE_DOCUMENT.equals(mAdvertisement.type) && !TextUtils.isEmpty(attrs.fileurl)) {
                url = attrs.fileurl;
            }

            mButton.setText(attrs.button);

            // Copied into an effectively final local so the click lambda can capture it.
            String finalUrl = url;
            mButton.setOnClickListener(view -> {
                getBaseSocialContentAdapter().getSocialAdapterContainer().getBaseActivity().getKeenHelper().reportAdsAction(mAdvertisement);
                IntentUtils.openBrowser(context, finalUrl);
            });
        } else {
            mButton.setVisibility(View.GONE);
            fillSession(mAdvertisement, context);
        }

        mMoreButton.setOnClickListener(view -> {
            PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
            popupMenu.getMenu().add(context.getString(R.string.hide)).setOnMenuItemClickListener(menuItem -> {
                // Saves a hide request carrying the ad id; nothing in this holder removes the item
                // from the list.
                getBaseSocialContentAdapter().getSocialAdapterContainer().getBaseActivity().getBriefcaseHelper().save(new AdsHideBriefcase(mAdvertisement.id));
                return true;
            });
            popupMenu.show();
        });
    }

    /**
     * Binds the ad's session into the shared container and makes the whole container open that
     * session.
     */
    private void fillSession(Advertisement advertisement, Context context) {
        Session session = advertisement.attrs.session;
        BaseAppActivity baseAppActivity = getBaseSocialContentAdapter().getSocialAdapterContainer().getBaseActivity();

        if (sessionReminderController == null) {
            sessionReminderController = baseAppActivity.getAppStageComponent().getSessionReminderController();
            // Only runs when the controller is first fetched, so later binds reuse whatever
            // sessions it already holds.
            sessionReminderController.updateSessions();
        }
        if (sessionDelegate == null) {
            sessionDelegate = SessionDelegate.attachedSession(context, sessionReminderController);
        }
        if (sessionViewHolder == null) {
            sessionViewHolder = new SessionDelegate.SessionViewHolder(mSponsoredContainer);
        }

        // Binds at position 0, and the callback ignores the position it receives, reporting an ad
        // action for this advertisement.
        sessionDelegate.bindSessionViewHolder(sessionViewHolder, session, 0, position -> keenHelper.reportAdsAction(advertisement));

        mSponsoredContainer.setOnClickListener(view -> {
            // The tap reports the ad action and the object details before switching to the session
            // screen.
            keenHelper.reportAdsAction(advertisement);
            keenHelper.reportObjectDetails(session.featureId, session.type, session.id, advertisement.id, "ad");
            baseAppActivity.contentSwitcher().switchContent(ContentTypes.SESSION, SessionParams.create(session));
        });
    }

    private static View createView(LayoutInflater inflater, ViewGroup parent) {
        // Inflates the shared ad layout into the item layout from inflateItemLayout and attaches
        // it there.
        return inflater.inflate(R.layout.adapter_item_sponsored_ad, inflateItemLayout(parent), true);
    }

}
