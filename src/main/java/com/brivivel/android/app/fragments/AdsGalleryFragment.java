/*
 * Shows one advertisement as a swipeable pager of its images, under a header that describes the
 * ad's target and a button that opens the ad's URL. newInstance puts the Advertisement into the
 * arguments as JSON. onCreate reads it back with the injected ObjectMapper and builds the pager
 * adapter. onViewCreated fills the header, loads the target's icon and wires the clicks. Tapping
 * an image fades the controls in or out, and tapping the target reports the click through
 * keenHelper and opens the speaker, sponsor or exhibitor screen. The inner adapter reuses page
 * layouts from a pool and keeps each page's loads in a CompositeSubscription stored as the view's
 * tag.
 */
package com.brivivel.android.app.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.Pools;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;

import com.brivivel.android.app.BaseBrivivelApplication;
import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.ads.AdsTarget;
import com.brivivel.android.app.model.ads.Advertisement;
import com.brivivel.android.app.model.config.Image;
import com.brivivel.android.app.model.features.items.Exhibitor;
import com.brivivel.android.app.model.features.items.Speaker;
import com.brivivel.android.app.model.features.items.Sponsor;
import com.brivivel.android.app.ui.navigation.ContentTypes;
import com.brivivel.android.app.ui.navigation.params.ExhibitorParams;
import com.brivivel.android.app.ui.navigation.params.SpeakerParams;
import com.brivivel.android.app.ui.navigation.params.SponsorParams;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.AvatarLoader;
import com.brivivel.android.app.utils.IntentUtils;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.widget.BrivivelButton;
import com.brivivel.android.app.widget.progress.MaterialProgressView;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.subscriptions.CompositeSubscription;

public class AdsGalleryFragment extends BaseAppFragment implements AppStageInjectable {

    /**
     * Key for the page index, used both in the arguments and in saved instance state.
     */
    private static final String SELECTED_ITEM = "selected_item";
    /**
     * Argument key under which the advertisement is kept as a JSON string.
     */
    private static final String PARAM_ADVERTISEMENT = "ad_serialized";

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_ads_gallery;
    }

    /**
     * onCreate parses the arguments through this mapper, so injection has to have happened before
     * onCreate runs.
     */
    @Inject ObjectMapper objectMapper;
    @Inject KeenHelper keenHelper;

    @BindView(R.id.controls_view_group)
    ViewGroup mControlsViewGroup;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.ads_title)
    TextView adsTitle;
    @BindView(R.id.ads_subtitle)
    TextView adsSubtitle;
    @BindView(R.id.ads_sub_subtitle)
    TextView adsSubSubtitle;
    @BindView(R.id.target_image_view)
    RoundedImageView mTargetImageView;
    @BindView(R.id.ads_button)
    BrivivelButton mAdsButton;
    @BindView(R.id.time_tv)
    View timeTV;
    @BindView(R.id.target_view) View mTargetView;
    @BindDimen(R.dimen.speaker_icon_size)
    int speakerIconSize;
    @BindDimen(R.dimen.sponsor_icon_width)
    int sponsorIconWidth;
    @BindDimen(R.dimen.sponsor_icon_height)
    int sponsorIconHeight;

    private PagerAdapter mAdapter;
    /**
     * Page to show when the view is built: the saved index after a recreation, otherwise the index
     * given to newInstance.
     */
    private int mSelected;

    private Advertisement mAdvertisement;
    /**
     * Placeholder cache handed to AvatarLoader when the target is a speaker.
     */
    private AvatarLoader.Cache avatarCache = new AvatarLoader.Cache();

    /**
     * The advertisement is serialized with the given mapper so it travels in the arguments as a
     * String; a JsonProcessingException is passed to Utils.throwUnchecked.
     */
    public static AdsGalleryFragment newInstance(Advertisement advertisement,
                                                 int selected,
                                                 ObjectMapper objectMapper) {
        try {
            final Bundle bundle = new Bundle();
            bundle.putInt(SELECTED_ITEM, selected);
            bundle.putString(PARAM_ADVERTISEMENT, objectMapper.writeValueAsString(advertisement));
            final AdsGalleryFragment fragment = new AdsGalleryFragment();
            fragment.setArguments(bundle);
            return fragment;
        } catch (JsonProcessingException e) {
            Utils.throwUnchecked(e);
            return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Parses the JSON that newInstance wrote; the next line dereferences the result, so the
        // arguments must hold a readable advertisement.
        mAdvertisement = Utils.swallowExceptions(() -> objectMapper.readValue(getArguments().getString(PARAM_ADVERTISEMENT), Advertisement.class));

        List<Image> images = mAdvertisement.attrs.images;

        // Saved state wins over the arguments: opened at index 2, swiped to 4 and then recreated,
        // the fragment restores page 4, because onSaveInstanceState stored the pager's position.
        mSelected = savedInstanceState != null ? savedInstanceState.getInt(SELECTED_ITEM) : getArguments().getInt(SELECTED_ITEM);

        mAdapter = new AdsGalleryPagerAdapter(images);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Reads the pager's live position rather than mSelected, so swipes made since the view was
        // built are kept.
        outState.putInt(SELECTED_ITEM, mViewPager.getCurrentItem());
    }

    /**
     * An alpha of exactly 1 counts as shown and fades to 0; any other value, including one caught
     * mid-animation, fades to 1. The group is made visible first so that a fade-in from GONE can
     * be seen. After the 200 ms animation a hidden group ends GONE and stops receiving touches.
     */
    private void toggleControls() {
        //1 - visible, 0 - invisible
        boolean isVisible = mControlsViewGroup.getAlpha() == 1;
        mControlsViewGroup.setVisibility(View.VISIBLE);
        float finalAlpha = isVisible ? 0 : 1;
        mControlsViewGroup.animate()
                .alpha(finalAlpha)
                .setDuration(200)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {

                        // Pinning the final alpha fixes the value the next toggle compares with 1.
                        mControlsViewGroup.setAlpha(finalAlpha);
                        mControlsViewGroup.setVisibility(isVisible ? View.GONE : View.VISIBLE);
                    }
                });
    }

    @Override
    public boolean isBelowToolbar() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The header texts and the icon URL all come from this target, each read through
        // Utils.nullSafe.
        final AdsTarget target = mAdvertisement.entities.target;

        timeTV.setVisibility(View.GONE);
        final String subtitle = Utils.nullSafe(target::getSubtitle);
        final String subsubtitle = Utils.nullSafe(target::getSubsubtitle);
        Utils.setValueOrHide(subtitle, adsSubtitle);
        Utils.setValueOrHide(subsubtitle, adsSubSubtitle);
        adsTitle.setText(Utils.nullSafe(target::getTitle));
        adsTitle.setTextColor(Color.WHITE);
        adsSubtitle.setTextColor(Color.WHITE);

        RequestCreator creator = Picasso.with(getContext())
                .load(Utils.nullSafe(target::getIconUrl));

        // A speaker gets a square speakerIconSize frame drawn as a borderless oval, with an
        // AvatarLoader placeholder used both while loading and on error. Any other target gets a
        // sponsorIconWidth by sponsorIconHeight rounded frame and the organization placeholder.
        if (target instanceof Speaker) {
            mTargetImageView.getLayoutParams().height = speakerIconSize;
            mTargetImageView.getLayoutParams().width = speakerIconSize;
            mTargetImageView.invalidate();
            mTargetImageView.setBackground(null);
            mTargetImageView.setBorderWidth(0.0F);
            mTargetImageView.setCornerRadius(0.0F);
            mTargetImageView.setOval(true);
            Drawable placeholderDrawable = AvatarLoader
                    .with(getContext())
                    .forItem((Speaker) target)
                    .resize(speakerIconSize)
                    .placeholderCache(avatarCache, this)
                    .placeholder();

            creator.error(placeholderDrawable)
                    .placeholder(placeholderDrawable);
        } else {
            mTargetImageView.getLayoutParams().height = sponsorIconHeight;
            mTargetImageView.getLayoutParams().width = sponsorIconWidth;
            mTargetImageView.invalidate();
            mTargetImageView.setBackgroundResource(R.drawable.bg_icon_rounded_border_small_radius);
            mTargetImageView.setBorderWidth(R.dimen.border_size);
            mTargetImageView.setCornerRadiusDimen(R.dimen.radius_small);
            mTargetImageView.setOval(false);

            creator.error(R.drawable.placeholder_organization)
                    .placeholder(R.drawable.placeholder_organization);
        }
        creator.into(mTargetImageView);

        // Two pages kept on each side of the current one means at most five pages exist at once.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mAdapter);
        // The index is applied after setAdapter, so the pager already knows how many pages there
        // are.
        mViewPager.setCurrentItem(mSelected);

        final Advertisement.AdAttrs adAttrs = mAdvertisement.attrs;
        final String url = adAttrs.url;

        mAdsButton.setText(adAttrs.button);
        // The click is reported before the browser is opened with the ad's URL.
        mAdsButton.setOnClickListener(v -> {
            keenHelper.reportAdsAction(mAdvertisement);
            IntentUtils.openBrowser(getActivity(), url);
        });

        // Each of the three known target kinds reports its feature id, type and id together with
        // the ad id and the source "ad", then switches content; a target of any other type does
        // nothing when tapped.
        mTargetView.setOnClickListener(v -> {
            if (target instanceof Speaker) {
                final Speaker item = (Speaker) target;
                keenHelper.reportObjectDetails(item.featureId, item.type, item.id,
                        mAdvertisement.id, "ad");
                getBaseActivity()
                        .contentSwitcher()
                        .switchContent(ContentTypes.SPEAKER, SpeakerParams.create(item));
            } else if (target instanceof Sponsor) {
                final Sponsor item = (Sponsor) target;
                keenHelper.reportObjectDetails(item.featureId, item.type, item.id,
                        mAdvertisement.id, "ad");
                contentSwitcher().switchContent(ContentTypes.SPONSOR, SponsorParams.create(item));
            } else if (target instanceof Exhibitor) {
                final Exhibitor item = (Exhibitor) target;
                keenHelper.reportObjectDetails(item.featureId, item.type, item.id,
                        mAdvertisement.id, "ad");
                contentSwitcher().switchContent(ContentTypes.EXHIBITOR, ExhibitorParams.create(item));
            }
        });
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }

    /**
     * One page per image; each page is a details_photo_item layout that is reused through the pool
     * once the pager destroys it.
     */
    public class AdsGalleryPagerAdapter extends PagerAdapter {

        /**
         * Holds up to 10 released page layouts; acquire returns null when it is empty, and
         * instantiateItem then inflates a fresh layout.
         */
        private Pools.Pool<RelativeLayout> pool = new Pools.SimplePool<>(10);
        private List<Image> images;

        AdsGalleryPagerAdapter(List<Image> images) {
            this.images = images;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RelativeLayout item = pool.acquire();

            if (item == null) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                item = (RelativeLayout) inflater.inflate(R.layout.details_photo_item, container, false);
            }

            final View retryContainer = item.findViewById(R.id.retry_container);
            final SubsamplingScaleImageView photoView = item.findViewById(R.id.image_view);
            final MaterialProgressView progressView = item.findViewById(R.id.progress);
            final View retryHolder = item.findViewById(R.id.retry_holder);

            // Limits zoom so the image is never shown at fewer than 80 dpi.
            photoView.setMinimumDpi(80);

            // Set again on every use, so a pooled layout's tap always toggles this fragment's
            // controls.
            photoView.setOnClickListener(v -> toggleControls());

            final Uri photoUri = Uri.parse(images.get(position).getURL());
            // Holds both the progress stream and the image load for this page. destroyItem cancels
            // them together, and so does the view's teardown, for pages the pager never destroys.
            final CompositeSubscription subscriptions = new CompositeSubscription();
            addOnDestroyViewSubscription(subscriptions);

            // Progress values update a view, so they are observed on the main thread.
            subscriptions.add(
                    BaseBrivivelApplication.getApp(getActivity()).getImageLoadingProgress(photoUri)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(progressView::setProgressValue)
            );

            // Written as an Action0 so the retry listener can run the same steps again through
            // call(). Each attempt resets progress to 0, hides the retry holder and adds its own
            // subscription to the page's composite. The retry container is made non-clickable
            // during a load; the error path shows the retry holder and sets a listener there,
            // which makes the container clickable again.
            new Action0() {

                @Override
                public void call() {
                    retryContainer.setClickable(false);
                    retryHolder.setVisibility(View.GONE);
                    progressView.setProgressValue(0);
                    progressView.show();

                    subscriptions.add(
                            RxUtils.loadImageBitmapObservable(getActivity(), photoUri)
                                    .subscribe(bitmap -> {
                                        photoView.setImage(ImageSource.cachedBitmap(bitmap));
                                        progressView.hide();
                                    }, error -> {
                                        progressView.hide();
                                        retryHolder.setVisibility(View.VISIBLE);
                                        retryContainer.setOnClickListener(v -> call());
                                    })
                    );
                }
            }.call();

            // destroyItem finds the subscriptions to cancel through this tag; a pooled layout gets
            // a new tag each time it is reused.
            item.setTag(subscriptions);
            container.addView(item, 0);
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            final RelativeLayout layout = (RelativeLayout) object;
            // The tag is the CompositeSubscription that instantiateItem stored for this page.
            final Subscription subscription = (Subscription) layout.getTag();
            // Cancelling before the layout returns to the pool keeps a late progress or bitmap
            // callback from writing into a layout that may already show another page.
            subscription.unsubscribe();
            container.removeView(layout);
            // When the pool already holds 10 layouts, release does not keep this one.
            pool.release(layout);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as the key, so a page matches only its
            // own view.
            return view.equals(o);
        }
    }
}
