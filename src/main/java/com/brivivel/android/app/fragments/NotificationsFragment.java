/*
 * Lists the user's notifications and announcements, marks the unread ones, and opens one when it
 * is tapped. When the view is created, it asks the notifications dataset to update. It then
 * combines the dataset's latest notifications with the latest briefcases from BriefcaseHelper, so
 * a new value from either rebuilds every entry through entries and swaps them into the adapter on
 * the main thread. Read state comes from NotificationsPresenter.readIds over those briefcases. A
 * tap saves a NotificationReadBriefcase for that notification before showing it.
 */
package com.brivivel.android.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.NavigationAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.attendee.AbstractStory;
import com.brivivel.android.app.model.attendee.MentionStory;
import com.brivivel.android.app.model.attendee.ReplyStory;
import com.brivivel.android.app.model.briefcase.Briefcase;
import com.brivivel.android.app.model.briefcase.NotificationReadBriefcase;
import com.brivivel.android.app.model.notifications.Announcement;
import com.brivivel.android.app.model.notifications.Notification;
import com.brivivel.android.app.model.timeline.TimeLinePhotoContentEntry;
import com.brivivel.android.app.mvp.notifications.NotificationIntentFactory;
import com.brivivel.android.app.mvp.notifications.NotificationsPresenter;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.datasets.NotificationsReactiveDataset;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

/**
 * The user's notifications and announcements, the latest first, those not opened yet marked.
 * Opening one marks it read: an announcement shows its text, a story on the user's post or photo
 * opens that post.
 */
public class NotificationsFragment extends BaseAppFragment implements AppStageInjectable {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @Inject NotificationsReactiveDataset notificationsDataset;
    @Inject BriefcaseHelper briefcaseHelper;
    @Inject NotificationIntentFactory notificationIntentFactory;

    /**
     * The adapter is a field created with the fragment, and onViewCreated sets this same instance
     * on each new RecyclerView.
     */
    private final NavigationAdapter adapter = new NavigationAdapter(R.layout.adapter_item_search);

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.notifications);
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setAdapter(adapter);
        notificationsDataset.update();
        // combineLatest emits nothing until both the dataset updates and the briefcase observable
        // have each emitted at least once. After that, either one alone is enough to rebuild the
        // list.
        addOnDestroyViewSubscription(Observable.combineLatest(notificationsDataset.getUpdates(),
                briefcaseHelper.getBriefcaseObservable(), this::entries)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(adapter::swap, e -> Timber.e(e, "notifications not shown")));
    }

    /**
     * Builds one entry per notification: text, relative time, icon and tap action. Unread items
     * wrap their text in R.string.unread_s. Stories take the actor's icon, and other notifications
     * take their event icon.
     */
    private List<NavigationAdapter.Entry> entries(List<Notification> notifications, List<Briefcase> briefcases) {
        Set<String> read = NotificationsPresenter.readIds(briefcases);
        List<NavigationAdapter.Entry> entries = new ArrayList<>();
        for (Notification notification : Utils.emptyIfNull(notifications)) {
            String text = text(notification);
            entries.add(new NavigationAdapter.Entry(
                    read.contains(notification.getId()) ? text : getString(R.string.unread_s, text),
                    Utils.getRelativeTimeSpanString(notification.getTimeStamp().getTime(), getContext()).toString(),
                    notification instanceof AbstractStory
                            ? ((AbstractStory<?>) notification).entry.actor.getIconUrl() : notification.getEventIcon(),
                    () -> open(notification)));
        }
        return entries;
    }

    /**
     * Any notification that is not an Announcement must be an AbstractStory, since it is cast
     * without a check.
     */
    private String text(Notification notification) {
        if (notification instanceof Announcement) {
            return ((Announcement) notification).entry.text;
        }
        AbstractStory<?> story = (AbstractStory<?>) notification;
        String actor = story.entry.actor.getSafeName();
        if (story instanceof MentionStory) {
            return getString(R.string.s_mentioned_you, actor);
        }
        // Replies and likes each choose a photo or post wording by whether the target is a photo
        // entry, which gives four strings. The target owner's first name fills the string, and the
        // actor's name goes in front with a space. For example, a ReplyStory on a photo uses
        // commented_s_photo.
        boolean photo = story.entry.target instanceof TimeLinePhotoContentEntry;
        int action = story instanceof ReplyStory
                ? (photo ? R.string.commented_s_photo : R.string.commented_s_post)
                : (photo ? R.string.liked_s_photo : R.string.liked_s_post);
        return actor + " " + getString(action, story.entry.target.owner.badge.attrs.firstName);
    }

    /**
     * Marks the notification read first, then opens it. A story starts the intent from
     * NotificationIntentFactory. Anything else is cast to Announcement and shown as an alert
     * titled with its event name.
     */
    private void open(Notification notification) {
        briefcaseHelper.save(new NotificationReadBriefcase(notification.getId()));
        if (notification instanceof AbstractStory) {
            startActivity(notificationIntentFactory.createStoryIntent((AbstractStory) notification));
        } else {
            Utils.showAlert(getContext(), notification.getEventName(), ((Announcement) notification).entry.text);
        }
    }
}
