/*
 * Base screen for showing one guide item in detail, where subclasses supply the item, its texts,
 * documents, rating type and how to pull item data out of the app config. onCreateView inflates a
 * shared layout plus optional header and action-bar stubs; onViewCreated shows the item at once
 * from getItem, then re-renders on each distinct app config, updating feature id and type, the
 * rating panel, title, subtitle, description, documents and booth map links. Sections are rebuilt
 * by clearing and re-adding child views, and updateDescriptionExpansion runs after documents and
 * after booths so the description's collapsed or expanded state reflects which sections below it
 * are visible.
 */
package com.brivivel.android.app.fragments.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.ModalActivity;
import com.brivivel.android.app.adapters.guide.DocumentsAdapter;
import com.brivivel.android.app.data.GuideItem;
import com.brivivel.android.app.data.Identifiable;
import com.brivivel.android.app.data.reductor.AppConfigs;
import com.brivivel.android.app.data.reductor.meta.AppearanceSettings;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.items.Booth;
import com.brivivel.android.app.model.features.items.FileItem;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.brivivel.android.app.utils.AnimationUtils;
import com.brivivel.android.app.utils.MultipleListenerScrollable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.CustomToolbarTitle;
import com.brivivel.android.app.widget.ExpandablePanel;
import com.brivivel.android.app.widget.FrameWebView;
import com.brivivel.android.app.widget.controller.FollowBookmarkController;
import com.brivivel.android.app.widget.controller.GuideActionFabController;
import com.brivivel.android.app.widget.controller.RatingPanelController;
import com.github.clans.fab.FloatingActionMenu;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.google.auto.value.AutoValue;
import com.yheriatovych.reductor.Cursor;
import com.yheriatovych.reductor.rx.RxStore;

import java.util.List;

import javax.inject.Inject;

import rx.subscriptions.SerialSubscription;

/**
 * T must be both Parcelable and Identifiable; getId from Identifiable keys the rating panel
 * binding.
 */
public abstract class BaseDetailsFragment<T extends Parcelable & Identifiable> extends BaseAppFragment {

    @BindView(R.id.appbar_layout)
    protected AppBarLayout appbarLayout;
    @BindView(R.id.sessions_layout)
    protected LinearLayout mSessionsLayout;
    @BindView(R.id.speakers_layout)
    protected LinearLayout mSpeakersLayout;
    @BindView(R.id.scroll_view)
    ObservableScrollView mScrollView;
    @BindView(R.id.maps_layout)
    LinearLayout mMapsLayout;
    @BindView(R.id.documents_layout)
    LinearLayout mDocumentsLayout;
    @BindView(R.id.documents_header)
    TextView mDocumentsHeader;
    @BindView(R.id.description_view)
    FrameWebView mDescriptionView;
    @BindView(R.id.description_header)
    TextView mDescriptionHeader;
    @BindView(R.id.subtitle_view)
    TextView mSubtitleView;
    @BindView(R.id.title_view)
    TextView mTitleView;
    @BindView(R.id.expandable_description_layout)
    ExpandablePanel mExpandableDescriptionLayout;
    @BindView(R.id.description_show_more)
    View mDescriptionShowMore;
    @BindView(R.id.rating_layout)
    View mRatingLayout;
    @BindView(R.id.toolbar_title_view)
    protected CustomToolbarTitle titleView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.menu_fab)
    protected FloatingActionMenu mMenuFab;
    @BindView(R.id.details_content)
    View detailsContent;
    /**
     * The four sections that can appear below the description; updateDescriptionExpansion
     * collapses the description only when at least one of them is visible.
     */
    @BindViews({R.id.sessions_layout, R.id.speakers_layout, R.id.documents_layout, R.id.maps_layout})
    List<View> belowDescriptionViews;

    @Inject
    protected KeenHelper keenHelper;
    @Inject
    protected RpcApi rpcApi;
    @Inject
    protected FollowBookmarkController bookmarkController;
    @Inject
    protected GuideActionFabController guideActionFabController;
    @Inject
    RatingPanelController ratingPanelController;
    @Inject
    Cursor<AppConfigs.State> configCursor;
    @Inject
    Cursor<AppearanceSettings.Colors> appColorsCursor;

    /**
     * Feature id and type come from the latest config emission; until the first one they are null,
     * so a rating bind from onResume before that passes nulls.
     */
    private String mFeatureId;
    private String mFeatureType;

    /**
     * Holds the current rating panel binding so a rebind from onResume or a config change releases
     * the previous one.
     */
    private SerialSubscription ratingSubscription;

    @Override
    public boolean hideSystemToolbar() {
        return true;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.details);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header stub is always inflated, with the stub's own layout when getHeaderLayoutRes
        // returns -1; the action-bar stub is inflated only when a subclass gives a layout.
        View rootView = inflater.inflate(R.layout.fragment_guide_details, container, false);
        ViewStub stub = ButterKnife.findById(rootView, R.id.details_header_stub);
        int headerLayoutRes = getHeaderLayoutRes();
        if (headerLayoutRes != -1) {
            stub.setLayoutResource(headerLayoutRes);
        }
        stub.inflate();
        ViewStub actionBarStub = ButterKnife.findById(rootView, R.id.details_action_bar);
        int actionBarLayoutRes = getActionBarLayoutRes();
        if (actionBarLayoutRes != -1) {
            actionBarStub.setLayoutResource(actionBarLayoutRes);
            actionBarStub.inflate();
        }
        // Binding must come after both stubs are inflated, otherwise views that live inside the
        // stubbed layouts could not be found.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        MultipleListenerScrollable scrollable = new MultipleListenerScrollable(mScrollView);
        Utils.hideFABOnScroll(mMenuFab, scrollable);

        // Shows the item immediately with a null config; the config subscription below repeats
        // showDetails with a real config.
        final T item = getItem();
        if (item != null) {
            showDetails(null, item);
        }

        // Colors are read once when the view is created, not observed, so later color changes need
        // a new view.
        AppearanceSettings.Colors colors = appColorsCursor.getState();
        toolbar.setBackgroundColor(colors.background());
        toolbar.setNavigationIcon(Utils.tintedDrawable(getContext(), R.drawable.ic_arrow_back, colors.foreground()));
        toolbar.setNavigationOnClickListener(v -> closeFragment());
        titleView.setTextColor(colors.text());

        // distinctUntilChanged skips re-rendering when the mapped appConfig equals the last one,
        // and the subscription ends with the view.
        addOnDestroyViewSubscription(
                RxStore.asObservable(this.configCursor)
                        .map(AppConfigs.State::appConfig)
                        .distinctUntilChanged()
                        .subscribe(appConfig -> {
                            // Feature id and type must be stored before updateRatingPanel, which
                            // passes them to the rating controller; setupBoothes runs last so the
                            // final expansion decision sees the map section's visibility.
                            ItemData<T> itemData = extractItemData(appConfig);
                            mFeatureId = itemData.featureId();
                            mFeatureType = itemData.featureType();

                            updateRatingPanel();

                            showDetails(appConfig, itemData.item());
                            setupBoothes(itemData.item(), appConfig, itemData.attachedBoothes());
                        })
        );
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebinds on each resume so the panel reflects state that may have changed while the
        // fragment was paused.
        updateRatingPanel();
    }

    private void updateRatingPanel() {
        // Takes the item from getItem, not from the config's ItemData, so a subclass's getItem
        // decides what is rated.
        T item = getItem();
        if (shouldShowRating() && item != null) {
            // The SerialSubscription is created once per view and registered for its teardown.
            // set() unsubscribes the previous binding.
            if (ratingSubscription == null || ratingSubscription.isUnsubscribed()) {
                ratingSubscription = new SerialSubscription();
                addOnDestroyViewSubscription(ratingSubscription);
            }
            ratingSubscription.set(
                    ratingPanelController.bind(
                            mRatingLayout, item.getId(), getRatingType(item), mFeatureId, mFeatureType, getBaseActivity())
            );
        } else {
            // Hidden both when a subclass disables rating and when there is no item yet.
            mRatingLayout.setVisibility(View.GONE);
        }
    }

    protected boolean shouldShowRating() {
        return true;
    }

    /**
     * Called for each distinct app config; the returned item, booths and feature id and type drive
     * one full re-render.
     */
    protected abstract ItemData<T> extractItemData(AppStageConfig config);

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_guide_details;
    }

    /**
     * -1 means no custom header layout; any other value replaces the stub's layout before
     * inflation.
     */
    protected int getHeaderLayoutRes() {
        return -1;
    }

    /**
     * -1 means the action-bar stub is left uninflated.
     */
    protected int getActionBarLayoutRes() {
        return -1;
    }

    protected abstract T getItem();

    protected abstract String getItemTitle(T item);

    protected abstract String getSubtitle(T item);

    protected abstract String getDescription(T item);

    protected abstract List<FileItem> getDocuments(T item);

    protected abstract String getRatingType(T item);

    /**
     * cfg is null on the first call from onViewCreated; the base version does not read it, but
     * overrides must allow for that.
     */
    protected void showDetails(AppStageConfig cfg, T item) {
        Utils.setValueOrHide(getItemTitle(item), mTitleView);
        Utils.setValueOrHide(getSubtitle(item), mSubtitleView);

        setupDescription(item);
        setupDocuments(item);
    }

    /**
     * Booths are grouped by runs of equal featureId, not globally: featureIds A, A, B, A produce
     * headers A, B, A with booths under each. cfg must be non-null here, since each new run looks
     * its feature up in cfg.data.
     */
    private void setupBoothes(final T item, AppStageConfig cfg, List<Booth> attachedBooths) {
        // Clearing first keeps repeated config emissions from stacking duplicate rows.
        mMapsLayout.removeAllViews();

        if (attachedBooths != null && !attachedBooths.isEmpty()) {
            mMapsLayout.setVisibility(View.VISIBLE);

            Context ctx = getActivity();
            LayoutInflater inflater = LayoutInflater.from(ctx);
            String lastParentFeatureId = null;
            for (final Booth b : attachedBooths) {
                if (!b.featureId.equals(lastParentFeatureId)) {
                    lastParentFeatureId = b.featureId;
                    Feature feature = cfg.data.getFeatureById(lastParentFeatureId);
                    View mapTitleView = Utils.generateTitle(ctx, mMapsLayout, feature.name());
                    // The header's top is relative to mMapsLayout, so the layout's own top is
                    // added; a layout at 800 with a header at 120 scrolls to 920.
                    mapTitleView.setOnClickListener(v -> onHeaderClick(mMapsLayout.getTop() + v.getTop()));
                    // Same tag as createSectionHeader uses for its headers.
                    mapTitleView.setTag("sticky");
                    mMapsLayout.addView(mapTitleView);
                }
                View mapView = inflater.inflate(R.layout.adapter_item_interactive_map_location, mMapsLayout, false);
                TextView locationNameTv = ButterKnife.findById(mapView, R.id.booth_name_text_view);
                TextView numberView = ButterKnife.findById(mapView, R.id.booth_number);

                // mutate gives this row its own drawable state, so tinting one pin with the
                // booth's color does not recolor pins shared through the same resource.
                Drawable pin = ctx.getResources().getDrawable(R.drawable.ic_map_pin).mutate();
                pin = DrawableCompat.wrap(pin);
                DrawableCompat.setTint(pin, b.color);
                ((ImageView) ButterKnife.findById(mapView, R.id.map_icon_pin)).setImageDrawable(pin);

                locationNameTv.setText(b.name);
                numberView.setText(b.number);
                // Reports the opening only when the item is a GuideItem and keenHelper was
                // injected, then opens the interactive map of the booth's parent in a modal
                // activity, fixed on this booth and item.
                mapView.setOnClickListener(v -> {
                    if (item instanceof GuideItem) {
                        if (keenHelper != null) {
                            GuideItem guideItem = (GuideItem) item;
                            keenHelper.reportObjectDetails(
                                    b.featureId, b.type, b.id, guideItem.getId(), "object");
                        }
                    }
                    InteractiveMapFragment fragment = new InteractiveMapFragmentBuilder(b.parent)
                            .fixedBooth(b).fixedItem(item).build();
                    startActivity(ModalActivity.intent(getBaseActivity(), fragment));
                });
                mMapsLayout.addView(mapView);
            }
        } else {
            mMapsLayout.setVisibility(View.GONE);
        }

        // Runs after the map section's visibility is settled, because that visibility feeds the
        // expansion decision.
        updateDescriptionExpansion();
    }

    private void setupDescription(final T item) {
        final String description = getDescription(item);
        // The first click expands the panel, fades out the show-more view, then makes the panel
        // unclickable and the web view clickable so later taps reach the description content.
        mExpandableDescriptionLayout.setOnClickListener(v -> {
            mExpandableDescriptionLayout.expand();

            ObjectAnimator animator = AnimationUtils.fadeOut(mDescriptionShowMore);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Alpha is reset to 1 after hiding so the view is opaque if a later render
                    // makes it visible again.
                    mDescriptionShowMore.setVisibility(View.GONE);
                    mDescriptionShowMore.setAlpha(1f);
                }
            });

            animator.setDuration(300).start();
            mExpandableDescriptionLayout.setClickable(false);
            mDescriptionView.setClickable(true);
        });
        // A description of only whitespace counts as empty and hides the description views.
        if (!TextUtils.isEmpty(description) && !TextUtils.isEmpty(description.trim())) {
            mDescriptionView.loadHtml(description);
            mDescriptionView.setVisibility(View.VISIBLE);
            mDescriptionHeader.setVisibility(View.VISIBLE);
            // This initial state follows the panel's own isExpandable, but
            // updateDescriptionExpansion later overrides it based on the sections below.
            mExpandableDescriptionLayout.setClickable(mExpandableDescriptionLayout.isExpandable());
            mDescriptionShowMore.setVisibility(mExpandableDescriptionLayout.isExpandable() ?
                    View.VISIBLE : View.GONE);
            mDescriptionView.setClickable(!mExpandableDescriptionLayout.isExpandable());
        } else {
            mDescriptionView.setVisibility(View.GONE);
            mDescriptionHeader.setVisibility(View.GONE);
            mDescriptionShowMore.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the document rows on each render by clearing the layout first, then shows or hides
     * both header and list together.
     */
    private void setupDocuments(final T item) {
        final List<FileItem> fileItems = getDocuments(item);
        mDocumentsLayout.removeAllViews();
        if (fileItems != null && !fileItems.isEmpty()) {
            mDocumentsHeader.setVisibility(View.VISIBLE);
            mDocumentsLayout.setVisibility(View.VISIBLE);
            // One holder is reused for every row: ButterKnife.bind re-points its fields at each
            // new row view just before bindDocumentView fills it.
            DocumentsAdapter.DocumentViewHolder holder = new DocumentsAdapter.DocumentViewHolder();
            LayoutInflater inflater = LayoutInflater.from(mDocumentsLayout.getContext());
            for (FileItem doc : fileItems) {
                View view = inflater.inflate(R.layout.adapter_item_document, mDocumentsLayout, false);
                ButterKnife.bind(holder, view);
                DocumentsAdapter.bindDocumentView(holder, doc, mDocumentsLayout.getContext(), keenHelper);
                mDocumentsLayout.addView(view);
            }
        } else {
            mDocumentsHeader.setVisibility(View.GONE);
            mDocumentsLayout.setVisibility(View.GONE);
        }

        // Called here as well as after booths so the state is right even if only the documents
        // change.
        updateDescriptionExpansion();
    }

    /**
     * Does nothing while the description is hidden; otherwise expands it fully without animation
     * when nothing below is visible, or collapses it behind the show-more view when something is.
     */
    protected void updateDescriptionExpansion() {
        if (mDescriptionView.getVisibility() != View.VISIBLE) { return; }

        boolean belowDescriptionViewsAreEmpty = true;
        for (View view : belowDescriptionViews) {
            // The flag is recomputed per view and the loop stops at the first visible one, so it
            // stays true only if all four sections are not VISIBLE.
            belowDescriptionViewsAreEmpty = view.getVisibility() != View.VISIBLE;
            if (!belowDescriptionViewsAreEmpty) {
                break;
            }
        }

        if (belowDescriptionViewsAreEmpty) {
            mExpandableDescriptionLayout.expand(false);

            mDescriptionShowMore.setVisibility(View.GONE);
            mExpandableDescriptionLayout.setClickable(false);
            mDescriptionView.setClickable(true);
        } else {
            mExpandableDescriptionLayout.collapse(false);

            mDescriptionShowMore.setVisibility(View.VISIBLE);
            mExpandableDescriptionLayout.setClickable(true);
            mDescriptionView.setClickable(false);
        }
    }

    /**
     * Returns a header that is not yet added to container; the caller adds it. Clicking scrolls to
     * container's top plus the header's top, as the header's top is relative to container.
     */
    protected TextView createSectionHeader(String text, ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        TextView sectionTitleView = (TextView)
                inflater.inflate(R.layout.adapter_item_section_header, container, false);
        sectionTitleView.setOnClickListener(v -> onHeaderClick(container.getTop() + v.getTop()));
        sectionTitleView.setTag("sticky");
        sectionTitleView.setText(text);
        return sectionTitleView;
    }

    /**
     * Hides only on null or empty text; a whitespace-only value leaves the view visible.
     */
    protected static void hideIfEmpty(String value, View view) {
        view.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
    }

    @OnClick({R.id.description_header, R.id.documents_header})
    protected void onHeaderClick(View headerView) {
        // Uses the header's top directly, so scrolling is exact only when the header's parent sits
        // at the top of the scroll content.
        onHeaderClick(headerView.getTop());
    }

    private void onHeaderClick(int y) {
        mScrollView.smoothScrollTo(0, y);
    }

    /**
     * Value type bundling what extractItemData pulls from the config; create is the only way shown
     * to build one.
     */
    @AutoValue
    public static abstract class ItemData<T extends Identifiable> {
        protected ItemData() {}

        public abstract T item();
        public abstract List<Booth> attachedBoothes();
        public abstract String featureId();
        public abstract String featureType();

        /**
         * Narrows T further than the class does, requiring Parcelable as well as Identifiable.
         */
        public static <T extends Identifiable & Parcelable> ItemData<T> create(T item, List<Booth> attachedBoothers, String featureId, String featureType) {
            return new AutoValue_BaseDetailsFragment_ItemData<>(item, attachedBoothers, featureId, featureType);
        }
    }
}
