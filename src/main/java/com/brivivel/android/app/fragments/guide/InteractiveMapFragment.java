/*
 * Shows an event floor-map image with tappable booths and a sliding card that lists the items
 * linked to the selected booth. onViewCreated wires the card list, the panel and layout listeners,
 * restores or pins the selection, and then starts the image load. A cached file is reused;
 * otherwise OkHttp downloads it while percent values flow through mProgress to the progress
 * layout. Once the file arrives on the main thread, the map gets the image, the booths and this
 * fragment as its selection listener, and Picasso samples a small copy to tint the panel. Fixed
 * mode (both fixedItem and fixedBooth given) pins the card to one booth and item, and there the
 * panel rests collapsed instead of hidden.
 */
package com.brivivel.android.app.fragments.guide;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.BoothContentAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.data.GuideItem;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.features.items.Booth;
import com.brivivel.android.app.model.features.items.Exhibitor;
import com.brivivel.android.app.model.features.items.InteractiveMap;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.model.features.items.Speaker;
import com.brivivel.android.app.model.features.items.Sponsor;
import com.brivivel.android.app.ui.navigation.ContentTypes;
import com.brivivel.android.app.ui.navigation.params.ExhibitorParams;
import com.brivivel.android.app.ui.navigation.params.SessionParams;
import com.brivivel.android.app.ui.navigation.params.SpeakerParams;
import com.brivivel.android.app.ui.navigation.params.SponsorParams;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.widget.InteractiveMapView;
import com.brivivel.android.app.widget.ProgressLayout;
import com.brivivel.android.app.widget.ProgressLayout.State;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelSlideListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ByteString;
import okio.ForwardingSource;
import okio.Okio;

import rx.Observable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.Subscriptions;

@FragmentWithArgs
public class InteractiveMapFragment extends BaseAppFragment implements
        AppStageInjectable, InteractiveMapView.BoothSelectionListener {
    /**
     * Anchor fractions handed to setAnchorPoint: 0.6 normally, and 1 in fixed mode, where
     * anchoring slides the card over its whole range.
     */
    private static final float ANCHOR_POINT = 0.6f;
    private static final float ANCHOR_POINT_FIXED = 1f;
    private static final String SELECTED_BOOTH_KEY = "SELECTED_BOOTH_KEY";
    private static final String SELECTED_BOOTH_CONTENT_KEY = "SELECTED_BOOTH_CONTENT_KEY";
    /**
     * Lower bound for the parallax offset, as a fraction of the panel layout's height; see the
     * layout listener below.
     */
    private static final float MIN_PARALLAX_FACTOR = 0.02f;

    /**
     * Set by InteractiveMapFragment_MembersInjector when injectMembers runs.
     */
    @Inject
    OkHttpClient okHttpClient;
    @Inject
    KeenHelper keenHelper;
    /**
     * Required: supplies the image URL and the booths drawn on the map.
     */
    @Arg
    InteractiveMap interactiveMap;
    /**
     * Optional; fixed mode needs both fixedBooth and fixedItem, but fixedBooth alone already
     * redirects every booth tap in onBoothClick.
     */
    @Arg(required = false)
    Booth fixedBooth;
    @Arg(required = false)
    Parcelable fixedItem;

    @BindView(R.id.map_view) InteractiveMapView mMapView;
    @BindView(R.id.progress_layout) ProgressLayout mProgressLayout;

    @BindView(R.id.sliding_card) ViewGroup mSlidingCard;
    @BindView(R.id.booth_name) TextView mBoothName;
    @BindView(R.id.booth_number) TextView mBoothNumber;
    @BindView(R.id.booth_content_container) ListView mBoothContentContainer;
    @BindView(R.id.sliding_up_layout) SlidingUpPanelLayout mSlidingUpLayout;

    /**
     * Chosen once per created view from isInFixedMode.
     */
    private float mAnchorPoint;

    private BoothContentAdapter mBoothAdapter;
    /**
     * Booth currently shown on the card, or null when none is; onBoothClick compares it by
     * reference, and it is saved to the state bundle only when it is set.
     */
    private Booth mSelectedBooth;

    /**
     * Created once per fragment instance, not per view, so it outlives recreated views and replays
     * the latest percent to a new subscriber.
     */
    public InteractiveMapFragment() {
        mProgress = BehaviorSubject.create();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_interactive_map;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAnchorPoint = isInFixedMode() ? ANCHOR_POINT_FIXED : ANCHOR_POINT;

        // Limits zoom so the map is never drawn at more than 80 dpi of image pixels.
        mMapView.setMinimumDpi(80);

        final String imageUrl = interactiveMap.getImageUrl();

        // With no URL the error state shows and nothing below runs: no adapter, listeners or
        // download.
        if (TextUtils.isEmpty(imageUrl)) {
            mProgressLayout.switchState(State.ERROR);
            return;
        }

        mBoothAdapter = new BoothContentAdapter(getActivity());
        mBoothContentContainer.setAdapter(mBoothAdapter);

        // Rows open a detail screen only when fixedItem is absent; with it, the transparent
        // selector keeps taps from highlighting.
        if (fixedItem == null) {
            mBoothContentContainer.setOnItemClickListener((parent, row, position, id) -> {
                // The item's class picks the content type; anything that is not a Speaker,
                // Exhibitor or Sponsor is handled as a Session.
                final Object item = mBoothAdapter.getItem(position);
                if (item instanceof Speaker) {
                    Speaker speaker = (Speaker) item;
                    contentSwitcher().switchContent(ContentTypes.SPEAKER, SpeakerParams.create(speaker));
                } else if (item instanceof Exhibitor) {
                    Exhibitor exhibitor = (Exhibitor) item;
                    contentSwitcher().switchContent(ContentTypes.EXHIBITOR, ExhibitorParams.create(exhibitor));
                } else if (item instanceof Sponsor) {
                    Sponsor sponsor = (Sponsor) item;
                    contentSwitcher().switchContent(ContentTypes.SPONSOR, SponsorParams.create(sponsor));
                } else {
                    Session session = (Session) item;
                    contentSwitcher().switchContent(ContentTypes.SESSION, SessionParams.create(session));
                }

                // Reported only while a booth is selected, because its id goes into the report.
                if (mSelectedBooth != null) {
                    final GuideItem guideItem = (GuideItem) item;
                    keenHelper.reportObjectDetails(
                            guideItem.getFeatureId(),
                            guideItem.getType(),
                            guideItem.getId(),
                            mSelectedBooth.id,
                            "object");
                }
            });
        } else {
            mBoothContentContainer.setSelector(new ColorDrawable(Color.TRANSPARENT));
        }

        mSlidingUpLayout.setAnchorPoint(mAnchorPoint);
        // Dragging sets keep-focus on the map; each settled state clears it and may recentre the
        // map above the card's current top.
        mSlidingUpLayout.addPanelSlideListener(new PanelSlideListener() {

            @Override
            public void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {
                mMapView.clearKeepFocusOnBooth();

                switch (newState) {
                    case ANCHORED:
                        mMapView.centerOnBooth(mSelectedBooth, mSlidingCard.getTop());
                        break;
                    case COLLAPSED:
                        // Collapsed recentres only outside fixed mode, expanded only inside it,
                        // where it centres on fixedBooth.
                        if (!isInFixedMode()) {
                            mMapView.centerOnBooth(mSelectedBooth, mSlidingCard.getTop());
                        }
                        break;
                    case EXPANDED:
                        if (isInFixedMode()) {
                            mMapView.centerOnBooth(fixedBooth, mSlidingCard.getTop());
                        }
                        break;
                }
            }

            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                mMapView.setKeepFocusOnBooth();
            }
        });

        // Recomputes parallax on every layout. Example: height 1000 and anchor 0.6 give max(20,
        // 400) = 400; in fixed mode anchor 1 gives max(20, 0) = 20.
        View.OnLayoutChangeListener listener = (v, left, top, right, bottom,
                                           oldLeft, oldTop, oldRight, oldBottom) -> {
            final ViewGroup.LayoutParams lp = mSlidingCard.getLayoutParams();
            // Checking first avoids calling setLayoutParams, which requests another layout, on
            // every pass of this listener.
            if (isInFixedMode() && lp.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mSlidingCard.setLayoutParams(lp);
            }
            int height = mSlidingUpLayout.getHeight();
            int minParallax = (int) (MIN_PARALLAX_FACTOR * height);
            int anchorParallax = (int) (height * (1f - mAnchorPoint));
            int parallax = Math.max(minParallax, anchorParallax);
            mSlidingUpLayout.setParallaxOffset(parallax);
        };
        mSlidingUpLayout.addOnLayoutChangeListener(listener);

        // A view made again (e.g. on return from an item) has a new, empty card: no booth is on it.
        mSelectedBooth = null;
        if (isInFixedMode()) {
            // wrapped from the first layout on, when the panel decides whether the map is hidden
            mSlidingCard.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The map marks fixedBooth, then onBoothClick fills the card and anchors the panel.
            mMapView.setFixedBooth(fixedBooth.id);
            onBoothClick(fixedBooth);
        } else {
            if (savedInstanceState != null) {
                final Booth booth = savedInstanceState.getParcelable(SELECTED_BOOTH_KEY);
                // onBoothClick ignores a null booth and otherwise refills the card from the
                // parent; the saved rows are used only when that yields nothing.
                onBoothClick(booth);

                if (mBoothAdapter.getItems() == null || mBoothAdapter.getItems().isEmpty()) {
                    ArrayList<Parcelable> savedItems = savedInstanceState.getParcelableArrayList(SELECTED_BOOTH_CONTENT_KEY);
                    mBoothAdapter.swap(savedItems);
                }
            }
        }

        // Cancels a pending background-colour load when the view goes away.
        addOnDestroyViewSubscription(Subscriptions.create(() -> Picasso.with(getActivity()).cancelRequest(bgColorTarget)));

        // Keeps only the newest percent if the main thread falls behind the thread that reads the
        // download.
        final Observable<Integer> progressObservable = mProgress.asObservable()
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread());
        addOnDestroyViewSubscription(progressObservable.subscribe(mProgressLayout::setProgress));

        loadInteractiveMapImage(imageUrl);
    }

    @Override
    public void onStart() {
        super.onStart();
        mMapView.showAllAndHideAnimation();
    }

    @Override
    public boolean onBackPressed() {
        // The resting state is COLLAPSED in fixed mode and HIDDEN otherwise; back is consumed
        // whenever the panel is anywhere else.
        final PanelState fixedState = getCollapsedState();
        if (mSlidingUpLayout.getPanelState() != fixedState) {
            if (!isInFixedMode()) {
                mMapView.cancelSelection();
            } else {
                mSlidingUpLayout.setPanelState(fixedState);
            }
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.location_event);
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        // Booth and card rows are saved together and read back by the restore branch in
        // onViewCreated.
        if (mSelectedBooth != null) {
            out.putParcelable(SELECTED_BOOTH_KEY, mSelectedBooth);
            out.putParcelableArrayList(SELECTED_BOOTH_CONTENT_KEY,
                    new ArrayList<>(mBoothAdapter.getItems()));
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the map view's image resources before the base class tears the view down.
        mMapView.recycle();
        super.onDestroyView();
    }

    @Override
    public void onCancelSelection() {
        mSelectedBooth = null;
        mSlidingUpLayout.setPanelState(getCollapsedState());
    }

    @Override
    public void onBoothClick(Booth booth) {
        if (booth == null) {
            return;
        }

        if (fixedBooth != null) {
            booth = fixedBooth;
        }

        if (mSelectedBooth != booth) {
            mSelectedBooth = booth;
            mBoothName.setText(booth.name);
            mBoothNumber.setText(booth.number);
            mBoothAdapter.swap(getLinks(booth));
        }

        if (mSlidingUpLayout.getPanelState()
                != SlidingUpPanelLayout.PanelState.ANCHORED) {
            mSlidingUpLayout.setPanelState(
                    SlidingUpPanelLayout.PanelState.ANCHORED);
        } else {
            mMapView.centerOnBooth(mSelectedBooth, mSlidingCard.getTop());
        }
    }

    private void loadInteractiveMapImage(String imageUrl) {
        // Cleared so a retry tap cannot start a second load while this one runs.
        mProgressLayout.setOnRetryClickListener(null);
        mProgressLayout.switchState(State.PROGRESS);

        // getImageFile runs now, on the calling thread, since Single.just takes a ready value; an
        // existing file skips the network.
        addOnDestroyViewSubscription(Single.just(getImageFile(imageUrl))
                .flatMap(file -> {
                    if (file.exists()) {
                        return Single.just(file);
                    } else {
                        return loadImageToDisc(imageUrl, file);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((File imageFile) -> {
                        mProgressLayout.switchState(State.CONTENT);
                        mMapView.setOnImageEventListener(new SubsamplingScaleImageView.DefaultOnImageEventListener() {
                            @Override
                            public void onReady() {
                                if (isInFixedMode()) {
                                    mMapView.centerOnBooth(fixedBooth,
                                            mSlidingCard.getTop());
                                } else if (mSelectedBooth != null) {
                                    mMapView.centerOnBooth(mSelectedBooth,
                                            mSlidingCard.getTop());
                                }
                            }

                            @Override
                            public void onImageLoadError(Exception e) {
                                // Deleting the file that failed to decode makes the retry download
                                // it again instead of reusing it.
                                imageFile.delete();
                                mProgressLayout.setEmptyDrawable(
                                        getResources().getDrawable(R.drawable.ic_restart));
                                mProgressLayout.switchState(State.ERROR,
                                        getString(R.string.sorry_image_processing_error));
                                mProgressLayout.setOnRetryClickListener(v ->
                                        loadInteractiveMapImage(imageUrl));
                            }
                        });
                        mMapView.setImage(ImageSource.uri(imageFile.getPath()));
                        mMapView.setBooths(interactiveMap.booths);
                        mMapView.setBoothSelectionListener(this);
                        // A 100x100 copy is enough for the average colour that tints the panel.
                        Picasso.with(getActivity())
                            .load(imageFile)
                            .resize(100, 100)
                            .into(bgColorTarget);
                    },
                    e -> {
                        mProgressLayout.setEmptyDrawable(
                                getResources().getDrawable(R.drawable.ic_restart));
                        mProgressLayout.switchState(State.ERROR,
                                getString(R.string.connection_failed));
                        // Each retry calls this method again and adds a new subscription.
                        mProgressLayout.setOnRetryClickListener(v ->
                                loadInteractiveMapImage(imageUrl));
                    }));
    }

    // The image is cached on disk under a name derived from its URL.
    private File getImageFile(String imageUrl) {
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // files dir is used.
        File externalFilesDir = getActivity().getExternalFilesDir(null);
        if (externalFilesDir == null) {
            externalFilesDir = getActivity().getFilesDir();
        }
        // The URL-safe Base64 alphabet has no '/', so the name is a single path segment, and the
        // same URL always maps to the same file.
        String fileName = ByteString.encodeUtf8(imageUrl).base64Url();
        return new File(externalFilesDir, fileName);
    }

    private Single<File> loadImageToDisc(String imageUrl, File file) {
        Request request = new Request.Builder().url(imageUrl).build();
        return RxUtils.fromOkCall(okHttpClient.newCall(request)).map((Response response) -> {
            try {
                if (!response.isSuccessful()) {
                    // Thrown inside the try so the catch below also closes the response and
                    // deletes the file.
                    throw new RuntimeException("UnSuccessful response");
                }

                final ResponseBody body = response.body();
                final long contentLength = body.contentLength();
                final BufferedSource source = body.source();

                // Publishes the download progress in percent while the body is read.
                final BufferedSource bufferedSource = Okio.buffer(new ForwardingSource(source) {
                    long bytesRead = 0;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long count = super.read(sink, byteCount);
                        // The end of the stream (-1) and an unknown or zero length report nothing.
                        if (count != -1 && contentLength > 0) {
                            bytesRead += count;
                            // Example: 500 of 2000 bytes gives 100 * 500 / 2000 = 25; multiplying
                            // first in long arithmetic keeps small fractions from becoming 0.
                            final int progress = (int) (100 * bytesRead / contentLength);
                            mProgress.onNext(progress);
                        }
                        return count;
                    }
                });

                // Closing the sink flushes its buffered bytes into the file before the file is
                // returned; it is closed on a failed read too.
                try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                    bufferedSource.readAll(sink);
                }
                // Closing the forwarding source closes the response body under it.
                bufferedSource.close();

                return file;

            } catch (Exception e) {
                // Releases the connection of a failed or unsuccessful response.
                response.close();
                file.delete();
                throw new RuntimeException(e);
            }
        });
    }

    /**
     * In fixed mode the card holds only fixedItem. Otherwise the parent fragment must implement
     * ItemsProvider, and the given booth, not the selected one, supplies the link ids.
     */
    private List<Parcelable> getLinks(Booth booth) {
        if (isInFixedMode()) {
            return Collections.singletonList(fixedItem);
        }
        return ((ItemsProvider) getParentFragment()).getItemsById(booth.links);
    }

    /**
     * Both arguments are needed; either one alone leaves normal selection behaviour in place.
     */
    private boolean isInFixedMode() {
        return fixedItem != null && fixedBooth != null;
    }

    private PanelState getCollapsedState() {
        return isInFixedMode() ? PanelState.COLLAPSED : PanelState.HIDDEN;
    }

    /**
     * Implemented by the parent fragment to turn a booth's link ids into the items shown on the
     * card.
     */
    interface ItemsProvider {
        List<Parcelable> getItemsById(List<String> ids);
    }

    private BehaviorSubject<Integer> mProgress;

    /**
     * Kept in a field because Picasso holds targets weakly, and the same reference lets
     * cancelRequest find the load.
     */
    private final Target bgColorTarget = new Target() {

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // Both this check and the one in the animator skip tinting when the bound layout
            // reference is null.
            if (mSlidingUpLayout == null) {
                return;
            }
            final int toValue = Utils.getAverageColor(bitmap);
            // A memory-cache hit is applied at once; any other source fades from white to the
            // average colour.
            if (from == Picasso.LoadedFrom.MEMORY) {
                mSlidingUpLayout.setBackgroundColor(toValue);
            } else {
                final ValueAnimator va = ValueAnimator.ofObject(
                        new ArgbEvaluator(), Color.WHITE, toValue);
                va.addUpdateListener(animation -> {
                    if (mSlidingUpLayout == null) {
                        return;
                    }
                    int color = (Integer) animation.getAnimatedValue();
                    mSlidingUpLayout.setBackgroundColor(color);
                });
                va.start();
            }
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };
}
