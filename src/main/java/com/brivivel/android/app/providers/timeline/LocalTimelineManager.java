/*
 * Keeps timeline posts, photo uploads and edits created on this device visible while they travel
 * to the server, and merges them with the server timeline. createPost, createPhoto and edit record
 * an item as SENDING, push a signal through the updates subject and start the RPC. The RPC
 * callbacks then set the status to SENT or FAILED. timeline() combines the dataset stream with
 * that signal, retires local items once the server list contains them, and lists the remaining
 * non-failed local items ahead of server items. getFakeUpdates() turns FAILED items into retry and
 * cancel actions, and destroy() cancels the sends collected here.
 */
package com.brivivel.android.app.providers.timeline;

import Analytics.ImageUploader;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.androidsocialnetworks.lib.SocialNetwork;
import com.brivivel.android.app.R;
import com.brivivel.android.app.analytic.rating.Rater;
import com.brivivel.android.app.dagger.AppStageScope;
import com.brivivel.android.app.model.Hidden;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;
import com.brivivel.android.app.model.timeline.TimeLineDisplayGroup;
import com.brivivel.android.app.model.timeline.TimeLinePhoto;
import com.brivivel.android.app.model.timeline.TimeLinePhotoContentEntry;
import com.brivivel.android.app.model.timeline.TimeLinePost;
import com.brivivel.android.app.model.timeline.TimeLinePostContentEntry;
import com.brivivel.android.app.model.timeline.attachment.Attachment;
import com.brivivel.android.app.providers.datasets.TimelineReactiveDataset;
import com.brivivel.android.app.providers.datasets.UserAttendeeProvider;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.utils.rx.SocialManagerUtils;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

import okio.BufferedSource;
import okio.Okio;

import rx.Observable;
import rx.Single;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;
import timber.log.Timber;

@AppStageScope
public class LocalTimelineManager {

    private final UserAttendeeProvider userAttendeeProvider;
    private final TimelineReactiveDataset timelineDataset;
    private final RpcApi rpcApi;
    private final OkHttpClient mOkClient;

    /**
     * Local items not yet retired by timeline(), in the order they were added. Every change
     * happens under mContentMonitor, and readers first take an ArrayList copy so they iterate over
     * a snapshot.
     */
    private List<AbstractTimeLineContentItem> mFakeContentList;
    private Map<String, ContentEditAction> mEditsMap;

    /**
     * Lock object for mFakeContentList only; mEditsMap uses ConcurrentHashMap instead.
     */
    private Object mContentMonitor = new Object();
    private final Context ctx;

    /**
     * Collects the send, edit and social-share subscriptions so destroy() can stop them together.
     */
    private CompositeSubscription mGlobalSubscription = new CompositeSubscription();

    @Inject
    public LocalTimelineManager(UserAttendeeProvider userAttendeeProvider, RpcApi rpcApi, TimelineReactiveDataset timeLineDataset,
                                OkHttpClient okHttpClient, Context ctx) {
        mFakeContentList = new ArrayList<>();
        // Edits are put on the caller's thread and removed on the dataset's.
        mEditsMap = new ConcurrentHashMap<>();

        this.userAttendeeProvider = userAttendeeProvider;
        this.rpcApi = rpcApi;
        this.timelineDataset = timeLineDataset;
        this.mOkClient = okHttpClient;
        this.ctx = ctx;
    }

    /**
     * Carries no data; each onNext only signals that local state changed. Starting with null makes
     * timeline() and getFakeUpdates() emit as soon as they are subscribed, without waiting for a
     * first change.
     */
    private BehaviorSubject<Void> updates = BehaviorSubject.create((Void) null);

    /**
     * Rebuilt on every updates signal, and switchMap drops the previous list so subscribers see
     * only the current one. Failed local creations come first, then failed edits, each paired with
     * its retry and cancel callbacks.
     */
    public Observable<List<FailedAction>> getFakeUpdates() {
        return updates.switchMap(v -> {
         return Observable.concat(
                        Observable.from(new ArrayList<>(mFakeContentList))
                                .filter(item -> item.status == SendingStatus.FAILED)
                                .map(item -> {
                                    boolean isGroup = item instanceof TimeLineDisplayGroup;
                                    // Example: a failed TimeLineDisplayGroup fills
                                    // your_smth_couldnt_be_sent with the lower-cased photo string,
                                    // and any other failed local item uses the lower-cased message
                                    // string.
                                    String message = ctx.getString(R.string.your_smth_couldnt_be_sent,
                                            isGroup ? ctx.getString(R.string.photo).toLowerCase() : ctx.getString(R.string.message).toLowerCase());
                                    return new FailedAction(message,
                                            () -> retry(item),
                                            () -> cancel(item));
                                }),
                        Observable.from(new ArrayList<>(mEditsMap.values()))
                                .filter(action -> action.status == SendingStatus.FAILED)
                                .map(action -> {
                                    boolean isPhoto = action.isPhoto;
                                    String message = ctx.getString(R.string.your_smth_couldnt_be_edited,
                                            isPhoto ? ctx.getString(R.string.photo).toLowerCase() : ctx.getString(R.string.message).toLowerCase());
                                    return new FailedAction(message,
                                            () -> retry(action),
                                            () -> cancel(action));
                                })
                )
                .toList();
        });
    }

    /**
     * Returns the pending edit for a timeline object id, or null when none is stored. The entry
     * stays until cancel or a newer server revision removes it.
     */
    public ContentEditAction getContentEdit(String id) {
        return mEditsMap.get(id);
    }

    /**
     * Builds a local post stamped with the current time, owned by the current attendee and shown,
     * and adds it to the fake list before sending so it appears at once. The returned subscription
     * is also kept for destroy().
     */
    public Subscription createPost(String text,
                                   List<Attachment> attachments,
                                   List<SocialNetwork> socialNetworks,
                                   Map<String, Boolean> sharedToMap) {
        Attendee attendee = userAttendeeProvider.attendee();

        TimeLinePost post = new TimeLinePost();
        post.entry = new TimeLinePostContentEntry();
        TimeLinePostContentEntry entry = post.entry;
        entry.createdAt = entry.updatedAt = new Date();
        entry.attrs = new TimeLinePostContentEntry.PostAttrs();
        entry.attrs.text = text;
        entry.attachments = attachments;
        entry.owner = attendee;
        entry.hidden = Hidden.shown();
        post.fake = true;
        post.status = SendingStatus.SENDING;
        post.sharedToMap = sharedToMap;

        addFake(post);

        Subscription s = sendPost(post, socialNetworks);
        mGlobalSubscription.add(s);

        return s;
    }

    /**
     * Same flow as createPost, for a single local image wrapped in a one-element
     * TimeLineDisplayGroup. The group and the photo both start as SENDING, because the group
     * status drives failure reporting and the photo status drives removal once the server lists
     * it.
     */
    public Subscription createPhoto(String title,
                                    Uri imageUri,
                                    List<Attachment> attachments,
                                    List<SocialNetwork> socialNetworks,
                                    Map<String, Boolean> sharedToMap) {
        Attendee attendee = userAttendeeProvider.attendee();

        TimeLinePhoto photo = new TimeLinePhoto();
        photo.entry = new TimeLinePhotoContentEntry();
        TimeLinePhotoContentEntry entry = photo.entry;
        entry.createdAt = entry.updatedAt = new Date();
        entry.attrs = new TimeLinePhotoContentEntry.PhotoAttrs();
        entry.attrs.title = title;
        entry.attrs.localImageUri = imageUri;
        entry.attachments = attachments;
        entry.owner = attendee;
        entry.hidden = Hidden.shown();
        photo.fake = true;
        photo.status = SendingStatus.SENDING;
        photo.sharedToMap = sharedToMap;

        TimeLineDisplayGroup photoGroup = new TimeLineDisplayGroup(Arrays.asList(photo));
        photoGroup.status = SendingStatus.SENDING;

        addFake(photoGroup);

        Subscription s = sendPhoto(photoGroup, socialNetworks);
        mGlobalSubscription.add(s);

        return s;
    }

    /**
     * Social networks get the text before the server call, whatever that call's outcome. Retries
     * pass null, so the text is not posted to them again.
     */
    private Subscription sendPost(TimeLinePost post, List<SocialNetwork> socialNetworks) {
        if (socialNetworks != null) {
            for (SocialNetwork sn : socialNetworks) {
                sn.requestPostMessage(post.entry.attrs.text);
            }
        }

        return rpcApi.timelineCreatePost(
                        post.entry.attrs.text, post.entry.attachments, post.sharedToMap)
                .subscribe(idAndRev -> {
                    Rater.postMessage();
                    post.status = SendingStatus.SENT;
                    post.id = idAndRev[0];
                    post.rev = idAndRev[1];
                }, e -> {
                    post.status = SendingStatus.FAILED;
                    updateTimeline();
                });
    }

    private Subscription sendPhoto(TimeLineDisplayGroup photoGroup, List<SocialNetwork> socialNetworks) {
        // Only the first photo is sent; groups built by createPhoto hold exactly one.
        TimeLinePhoto photo = photoGroup.entry.get(0);

        Uri uri = photo.entry.attrs.localImageUri;

        String given = photo.entry.attrs.url;
        Single<String> obs;
        Single<byte[]> imageBytes;

        // the local image is uploaded first unless it already has a remote url
        if (given != null) {
            obs = Single.just(given);
            imageBytes = null;
        } else {
            // cache() lets the upload and the later social-network sharing reuse one read of the
            // content URI.
            imageBytes = readBytes(uri).cache();
            obs = imageBytes.flatMap(arr -> ImageUploader.upload(arr, mOkClient))
                        .map(URL::toString)
                        .doOnSuccess(u -> {
                            // Storing the uploaded URL means a retry after a failed create call
                            // takes the given branch and skips the upload.
                            photo.entry.attrs.url = u;
                        });
        }

        // The create call runs only once the URL is known. A failure in reading, uploading or
        // creating reaches the same error handler.
        return obs.flatMap(url -> rpcApi.timelineCreatePhoto(photo.entry.attrs.title, url, photo.entry.attachments, photo.sharedToMap))
                .subscribe(idAndRev -> {
                    Rater.postPhoto();
                    photoGroup.status = SendingStatus.SENT;
                    photo.status = SendingStatus.SENT;
                    photo.id = idAndRev[0];
                    photo.rev = idAndRev[1];

                    if (socialNetworks != null) {
                        // Sharing starts only after the server has accepted the photo. The temp
                        // file is written once and cached for all networks, and each share is
                        // tracked in mGlobalSubscription so destroy() stops it. Share failures are
                        // only logged.
                        Single<File> fileSingle = imageBytes.flatMap(arr -> RxUtils.saveTempFile(arr, ctx)).cache();

                        for (SocialNetwork sn : socialNetworks) {
                            mGlobalSubscription.add(fileSingle.flatMap(file ->
                                    SocialManagerUtils.sendPhotoObservable(sn, photo.entry.attrs.title, file))
                                    .subscribe(id -> Timber.d("Photo send to SN %s", sn.toString()),
                                            error -> Timber.e(error, "Photo NOT send to SN %s", sn.toString())));

                        }
                    }

                }, e -> {
                    photo.status = SendingStatus.FAILED;
                    photoGroup.status = SendingStatus.FAILED;
                    updateTimeline();
                });
    }

    /**
     * Edits are keyed by object id, so a second edit of the same object replaces the first in the
     * map. The signal lets timeline() and getFakeUpdates() see the SENDING edit before the request
     * starts.
     */
    public Subscription edit(String objectId, String revision, String text, List<Attachment> attachments, boolean isPhoto) {
        ContentEditAction edit = new ContentEditAction(objectId, revision, SendingStatus.SENDING, text, attachments, isPhoto);
        mEditsMap.put(objectId, edit);
        updateTimeline();

        Subscription s = editPostRequest(edit);
        mGlobalSubscription.add(s);

        return s;
    }

    /**
     * isPhoto picks the RPC, and both calls yield an id and a revision. On success the stored
     * revision becomes the returned one, and timeline() compares server revisions against it
     * before dropping the edit.
     */
    private Subscription editPostRequest(ContentEditAction edit) {
        Single<String[]> execute;
        if (edit.isPhoto) {
            execute = rpcApi.timelineEditPhoto(edit.id, edit.rev, edit.text, edit.attachments);
        } else {
            execute = rpcApi.timelineEditPost(edit.id, edit.rev, edit.text, edit.attachments);
        }

        return execute.subscribe(idAndRev -> {
                    edit.status = SendingStatus.SENT;
                    edit.rev = idAndRev[1];
                },
                e -> {
                    edit.status = SendingStatus.FAILED;
                    updateTimeline();
                });
    }

    /**
     * Reads the whole content URI into memory on the io scheduler. The try-with-resources block
     * closes the Okio source, and any failure, including checked I/O exceptions, is rethrown
     * unchecked so it can leave the lambda.
     */
    private Single<byte[]> readBytes(Uri uri) {
        return RxUtils.singleAsync(() -> {
            ContentResolver contentResolver = ctx.getContentResolver();
            try (BufferedSource source = Okio.buffer(Okio.source(contentResolver.openInputStream(uri)))) {
                return source.readByteArray();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, Schedulers.io());
    }

    /**
     * Takes an Object so that both local items and edits from getFakeUpdates() can use it. Each
     * branch sets the status back to SENDING and signals before the request restarts, so the item
     * leaves the failed list and reappears in timeline(). Social networks are not passed again,
     * and any other type gets an empty subscription.
     */
    public Subscription retry(Object entry) {
        if (entry instanceof TimeLinePost) {
            TimeLinePost post = (TimeLinePost) entry;
            post.status = SendingStatus.SENDING;
            updateTimeline();

            Subscription s = sendPost(post, null);
            mGlobalSubscription.add(s);

            return s;
        } else if (entry instanceof TimeLineDisplayGroup) {
            TimeLineDisplayGroup photo = (TimeLineDisplayGroup) entry;
            photo.status = SendingStatus.SENDING;
            updateTimeline();

            Subscription s = sendPhoto(photo, null);
            mGlobalSubscription.add(s);

            return s;
        } else if (entry instanceof ContentEditAction) {
            ContentEditAction edit = (ContentEditAction) entry;
            edit.status = SendingStatus.SENDING;
            updateTimeline();

            Subscription s = editPostRequest(edit);
            mGlobalSubscription.add(s);

            return s;
        } else {
            return Subscriptions.empty();
        }
    }

    /**
     * Removing the item under the lock and then signalling takes it out of both timeline() and the
     * failed list.
     */
    public void cancel(AbstractTimeLineContentItem item) {
        synchronized (mContentMonitor) {
            mFakeContentList.remove(item);
        }

        updateTimeline();
    }

    /**
     * Looks the edit up by object id, so this removes whichever edit is currently stored for that
     * id.
     */
    public void cancel(ContentEditAction edit) {
        mEditsMap.remove(edit.id);
        updateTimeline();
    }

    private void addFake(AbstractTimeLineContentItem item) {
        synchronized (mContentMonitor) {
            mFakeContentList.add(item);
        }
        updateTimeline();
    }

    private void updateTimeline() {
        updates.onNext(null);
    }

    /**
     * Emits the merged timeline whenever the dataset emits or an updates signal arrives. Each
     * dataset list is filtered and used to retire local items and edits, and is then combined with
     * the latest signal. The result is rebuilt from the kept server items plus a fresh snapshot of
     * local items.
     */
    public Observable<List<AbstractTimeLineContentItem>> timeline() {
        return Observable.combineLatest(
                     timelineDataset.getUpdates()
                             .flatMap(items -> {
                                return Observable.from(items)
                                     .filter(item -> {
                                            if (item instanceof TimeLinePost) {
                                                // Posts with empty or whitespace-only text are
                                                // dropped, and nullSafe is given false as the
                                                // fallback.
                                                return Utils.nullSafe(() -> !TextUtils.isEmpty(((TimeLinePost) item).entry.attrs.text.trim()), false);
                                            } else if (item instanceof TimeLineDisplayGroup) {
                                                TimeLineDisplayGroup postGroup = (TimeLineDisplayGroup) item;
                                                // Groups with no photos are dropped; any other
                                                // non-null item passes.
                                                return Utils.nullSafe(() -> !postGroup.entry.isEmpty(), false);
                                            }

                                            return item != null;
                                        }
                                     )
                                     // drop pending fakes and edits that the server data already contains
                                     .doOnNext(item -> {
                                            if (item instanceof TimeLineDisplayGroup) {
                                                TimeLineDisplayGroup update = (TimeLineDisplayGroup) item;

                                                // A local group is retired only when its first photo
                                                // is already SENT and that photo's id matches a
                                                // photo in this server group. A photo still SENDING
                                                // keeps showing even if the ids match.
                                                Observable.from(new ArrayList<>(mFakeContentList))
                                                        .ofType(TimeLineDisplayGroup.class)
                                                        .filter(fake -> {
                                                            for (TimeLinePhoto photo : update.entry) {
                                                                String id = photo.id;
                                                                if (id.equals(fake.entry.get(0).id) && fake.entry.get(0).status == SendingStatus.SENT) {
                                                                    return true;
                                                                }
                                                            }

                                                            return false;
                                                        })
                                                        .subscribe(fake -> {
                                                            synchronized (mContentMonitor) {
                                                                mFakeContentList.remove(fake);
                                                            }
                                                        });

                                                Observable.from(update.entry)
                                                        .filter(photo -> {
                                                            ContentEditAction edit = mEditsMap.get(photo.id);
                                                            // Revisions are compared as strings. A pending edit
                                                            // stored with rev 3 is dropped when the server photo
                                                            // carries rev 4, but it is kept while the server
                                                            // still reports 3.
                                                            return edit != null && photo.rev.compareTo(edit.rev) > 0;
                                                        })
                                                        .subscribe(photo -> {
                                                            mEditsMap.remove(photo.id);
                                                        });

                                            } else if (item instanceof TimeLinePost) {
                                                TimeLinePost update = (TimeLinePost) item;

                                                // Posts follow the same retirement rule: the ids
                                                // must match and the local post must be SENT.
                                                Observable.from(new ArrayList<>(mFakeContentList))
                                                        .ofType(TimeLinePost.class)
                                                        .filter(fake -> update.id.equals(fake.id) && fake.status == SendingStatus.SENT)
                                                        .subscribe(fake -> {
                                                            synchronized (mContentMonitor) {
                                                                mFakeContentList.remove(fake);
                                                            }
                                                            Timber.d("removed pending new post for %s", fake.id);
                                                        });

                                                ContentEditAction edit = mEditsMap.get(update.id);
                                                // Unlike the photo check, a post edit with no stored
                                                // revision is dropped as soon as the post appears in
                                                // the dataset.
                                                if (edit != null && (edit.rev == null || update.rev.compareTo(edit.rev) > 0)) {
                                                    mEditsMap.remove(update.id);

                                                    Timber.d("removed pending edit for %s", update.id);
                                                }
                                            }
                                     })
                                     .toList();
                             }),
                     updates,
                     (i, handle) -> i)
                            .flatMap(updatedItems -> {
                                // Local items go first, leaving out FAILED ones, which
                                // getFakeUpdates() reports instead. distinct keeps the first item
                                // for each id and falls back to the item itself when id is null.
                                // For example, a SENT local post p1 and a server item p1 would
                                // show only the local one, though the step above normally removes
                                // that local post first.
                                Observable<AbstractTimeLineContentItem> fakes = Observable.from(new ArrayList<>(mFakeContentList))
                                        .filter(fake -> {
                                            return fake.status != SendingStatus.FAILED;
                                        });

                                Observable<AbstractTimeLineContentItem> serverItems = Observable.from(updatedItems);

                                    return Observable.concat(fakes, serverItems)
                                            .distinct(i -> i.id != null ? i.id : i)
                                            .toList();
                            });
    }

    /**
     * Cancels every collected subscription, including social shares. An unsubscribed
     * CompositeSubscription also unsubscribes anything added afterwards, so sends started after
     * this call stop at once.
     */
    public void destroy() {
        mGlobalSubscription.unsubscribe();
    }
}
