/*
 * Pages a list of ad images in a ViewPager, reusing pooled item layouts and loading each image
 * with a progress wheel and a tap-to-retry state. Taps on a loaded image go to the listener with
 * the page position. instantiateItem stores the page's CompositeSubscription in the view's tag,
 * and destroyItem unsubscribes it before returning the view to the pool. setImages must be called
 * before the pager builds pages, because instantiateItem reads from the list directly.
 */
package com.brivivel.android.app.adapters.timeline.ads;

import android.net.Uri;
import android.support.v4.util.Pools;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.brivivel.android.app.BaseBrivivelApplication;
import com.brivivel.android.app.R;
import com.brivivel.android.app.model.config.Image;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.progress.MaterialProgressView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.subscriptions.CompositeSubscription;

public class AdsGalleryPagerAdapter extends PagerAdapter {

    /**
     * Holds up to 10 detached layouts released by destroyItem; instantiateItem tries the pool
     * first and inflates only when it is empty.
     */
    private Pools.Pool<RelativeLayout> pool = new Pools.SimplePool<>(10);
    private List<Image> images;
    /**
     * Read when an image is tapped, not when it loads, so a listener replaced after the page is
     * built still receives the click.
     */
    private AdsClickListener adsClickListener = null;

    public void setAdsClickListener(AdsClickListener adsClickListener) {
        this.adsClickListener = adsClickListener;
    }

    /**
     * Any object not found in the image list, or every object when the list is null, is reported
     * as POSITION_NONE, which makes the pager destroy and rebuild that page after
     * notifyDataSetChanged.
     */
    @Override
    public int getItemPosition(Object object) {
        if (images != null) {
            int index = images.indexOf(object);
            return index == -1 ? POSITION_NONE : index;
        }
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        RelativeLayout view = pool.acquire();
        if (view == null) {
            // Inflated without a parent because container.addView attaches it below.
            view = (RelativeLayout) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.timeline_photo_item, null);
        }

        final MaterialProgressView progressWheel = view.findViewById(R.id.progress_wheel);
        final View retryHolder = view.findViewById(R.id.retry_holder);
        RoundedImageView imageView = view.findViewById(R.id.image_view);
        final View itemView = view;

        View footerView = view.findViewById(R.id.timeline_photo_footer);
        // A pooled view may come from any earlier page, so the footer and text of the shared photo
        // layout are hidden again on every reuse.
        footerView.setVisibility(View.GONE);
        view.findViewById(R.id.text).setVisibility(View.GONE);

        final Uri uri = Uri.parse(images.get(position).getURL());

        // Holds both the progress and the load subscriptions for this page; it is kept in the view
        // tag so destroyItem can cancel both at once.
        final CompositeSubscription subscriptions = new CompositeSubscription();
        subscriptions.add(BaseBrivivelApplication.getApp(container.getContext())
                .getImageLoadingProgress(uri)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ProgressValueAction.create(progressWheel)));

        // Starts or restarts the load. The view is made unclickable during loading, and success or
        // failure later installs a click listener, which makes it clickable again.
        Action0 showAction = new Action0() {
            @Override
            public void call() {
                itemView.setClickable(false);
                retryHolder.setVisibility(View.GONE);
                // Resets the wheel so a retry does not begin at the progress left by the failed
                // attempt.
                progressWheel.setProgressValue(0);
                progressWheel.show();

                subscriptions.add(Utils.loadTimelineImageObservable(container.getContext(), uri, imageView).subscribe(bitmap -> {
                    progressWheel.hide();

                    itemView.setOnClickListener(v -> {
                        if (null != adsClickListener)
                            adsClickListener.onAdClicked(position);
                    });
                }, throwable -> {
                    progressWheel.hide();
                    retryHolder.setVisibility(View.VISIBLE);
                    // On failure a tap reruns this action, adding a fresh load subscription to the
                    // same composite.
                    itemView.setOnClickListener(v -> call());
                }));
            }
        };

        showAction.call();
        view.setTag(subscriptions);
        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Cancels pending progress and load work before the view is pooled, so a late result
        // cannot write into a view reused for another position.
        RelativeLayout view = (RelativeLayout) object;
        ((Subscription) view.getTag()).unsubscribe();
        container.removeView(view);
        pool.release(view);
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are the views themselves, so matching is by the view object returned from
        // instantiateItem.
        return view.equals(object);
    }

    public void setImages(List<Image> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    public interface AdsClickListener {
        void onAdClicked(int position);
    }
}
