/*
 * The constructor injects the API and finds the three buttons. setContent picks the item and
 * attach wires the buttons, so both must run before a tap. Like sends a request and hands its
 * result to onLike; reply calls onComment. More opens a menu whose remove and report choices ask
 * for confirmation before sending their requests. All requests share one subscription set, which
 * detach cancels. Errors are shown through the activity that was current when the request started.
 */
package com.brivivel.android.app.mvp.timeline;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.View;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.brivivel.android.app.utils.Utils;

import javax.inject.Inject;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Drives the like, reply and "more" buttons under a post or photo (ids likeButton, replyButton and
 * moreButton in the given view). Like, remove and complain go to the server; comment and edit are
 * left to the listener, which also hears how each server action ended.
 */
public class SocialActionHelper {

    public interface SocialActionListener {
        void onLike(boolean isAdd);

        void onRemove();

        void onComment();

        void onEdit();

        void onComplain();
    }

    @Inject RpcApi rpcApi;

    private final View likeButton;
    private final View replyButton;
    private final View moreButton;

    /**
     * The click handlers read this only when a button is tapped, so setContent can swap the item
     * without attaching again.
     */
    private SocialContentWrapper content;
    private boolean isPhoto;
    private boolean isMine;

    private BaseAppActivity activity;
    private SocialActionListener listener;
    private CompositeSubscription requests = new CompositeSubscription();

    public SocialActionHelper(AppStageComponent component, View view) {
        component.inject(this);
        likeButton = view.findViewById(R.id.likeButton);
        replyButton = view.findViewById(R.id.replyButton);
        moreButton = view.findViewById(R.id.moreButton);
    }

    public void setContent(SocialContentWrapper content, boolean isPhoto, boolean isMine) {
        this.content = content;
        this.isPhoto = isPhoto;
        this.isMine = isMine;
    }

    public SocialContentWrapper getContent() {
        return content;
    }

    public void attach(BaseAppActivity activity, SocialActionListener listener) {
        this.activity = activity;
        this.listener = listener;
        // call's type parameter resolves to Boolean here, so the server's answer itself becomes
        // onLike's isAdd.
        likeButton.setOnClickListener(v -> call(rpcApi.timelineLike(content.getId()), listener::onLike));
        replyButton.setOnClickListener(v -> listener.onComment());
        moreButton.setOnClickListener(this::showMoreMenu);
    }

    /**
     * Drops the listener and the requests still running, so their results reach nobody.
     */
    public void detach() {
        requests.unsubscribe();
        // A fresh set is needed because an unsubscribed CompositeSubscription cancels anything
        // added later, which would kill every request after a re-attach.
        requests = new CompositeSubscription();
        likeButton.setOnClickListener(null);
        replyButton.setOnClickListener(null);
        moreButton.setOnClickListener(null);
        activity = null;
        listener = null;
    }

    /**
     * The user's own content can be edited or removed; anyone else's can be reported.
     */
    private void showMoreMenu(View anchor) {
        PopupMenu popup = new PopupMenu(activity, anchor);
        if (isMine) {
            // Each string resource id doubles as its menu item id, which the click listener below
            // compares against.
            popup.getMenu().add(Menu.NONE, R.string.edit, Menu.NONE, R.string.edit);
            popup.getMenu().add(Menu.NONE, R.string.remove, Menu.NONE, R.string.remove);
        } else {
            popup.getMenu().add(Menu.NONE, R.string.report, Menu.NONE, R.string.report);
        }
        popup.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.string.edit) {
                listener.onEdit();
            } else if (item.getItemId() == R.string.remove) {
                confirm(R.string.remove_this_s, () -> call(rpcApi.timelineRemove(content.getId()), r -> listener.onRemove()));
            } else {
                confirm(R.string.report_this_s, () -> call(rpcApi.timelineComplain(content.getId()), r -> listener.onComplain()));
            }
            return true;
        });
        popup.show();
    }

    private void confirm(int questionRes, Runnable action) {
        // The question string receives the photo or message word as its format argument, so the
        // same question fits both kinds of content.
        String what = activity.getString(isPhoto ? R.string.photo : R.string.message);
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(questionRes, what))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> action.run())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private <T> void call(Single<T> request, Action1<T> onSuccess) {
        // The activity is copied into a local so the error handler keeps this request's activity
        // even if the field changes before the error arrives.
        BaseAppActivity activity = this.activity;
        // Results are delivered on the main thread because the callbacks reach the listener and
        // the activity's UI.
        requests.add(request.observeOn(AndroidSchedulers.mainThread()).subscribe(onSuccess,
                e -> Utils.userError(activity, e, activity.getString(R.string.error), "social action failed")));
    }
}
