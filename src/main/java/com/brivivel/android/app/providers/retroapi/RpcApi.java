/*
 * Turns each backend call into a typed JSON-RPC request. A public method supplies the Jackson
 * result type and the params, and call() wraps them in an RpcRequest and hands it, with one shared
 * headers object, to RpcApiClient. Header values are stored as lambdas, so the app and event ids,
 * the access hash and the session token are read each time RpcHeaders builds headers, not once at
 * construction. Paged results use streamOf to bind StreamResponse to the item class, and list
 * results build a collection type instead.
 */
package com.brivivel.android.app.providers.retroapi;

import android.support.annotation.Nullable;

import com.brivivel.android.app.dagger.AppStageScope;
import com.brivivel.android.app.dagger.annotations.AppId;
import com.brivivel.android.app.dagger.annotations.EventId;
import com.brivivel.android.app.model.DeviceInfo;
import com.brivivel.android.app.model.PollsListResponse;
import com.brivivel.android.app.model.Rating;
import com.brivivel.android.app.model.SocialNetwork;
import com.brivivel.android.app.model.StreamResponse;
import com.brivivel.android.app.model.ads.Advertisement;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.attendee.AttendeesConfig;
import com.brivivel.android.app.model.attendee.LeaderboardAttendee;
import com.brivivel.android.app.model.briefcase.Briefcase;
import com.brivivel.android.app.model.chat.Message;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.config.Appearance;
import com.brivivel.android.app.model.events.Event;
import com.brivivel.android.app.model.events.EventsFetchConfig;
import com.brivivel.android.app.model.features.items.NewsItem;
import com.brivivel.android.app.model.features.items.Tweet;
import com.brivivel.android.app.model.notifications.Notification;
import com.brivivel.android.app.model.profile.BadgeAttributes;
import com.brivivel.android.app.model.profile.LoginResponse;
import com.brivivel.android.app.model.profile.Profile;
import com.brivivel.android.app.model.profile.tags.BadgeTagsListResponse;
import com.brivivel.android.app.model.requestademo.HubSettings;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;
import com.brivivel.android.app.model.timeline.TimelineDetails;
import com.brivivel.android.app.model.timeline.attachment.Attachment;
import com.brivivel.android.app.persistance.Persister;
import com.brivivel.android.app.persistance.StorageKeys;
import com.brivivel.android.app.rpc.RpcApiClient;
import com.brivivel.android.app.rpc.RpcHeaders;
import com.brivivel.android.app.rpc.RpcRequest;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;

import okhttp3.OkHttpClient;
import rx.Single;
import rx.functions.Func0;

/**
 * The backend's calls: each method posts the JSON-RPC method of its own name, with the stage's
 * headers read at call time.
 */
@AppStageScope
public class RpcApi {

    /**
     * Built here from the injected OkHttp client and the same mapper that builds the result types
     * below.
     */
    private final RpcApiClient client;

    /**
     * One object, made once in the constructor and sent with every call.
     */
    private final RpcHeaders headers;

    /**
     * Builds the generic result types (lists and StreamResponse pages) and turns a briefcase into
     * a JSON tree.
     */
    private final ObjectMapper mapper;

    @Inject
    public RpcApi(OkHttpClient okHttpClient, ObjectMapper mapper, @AppId String appId,
                  @Nullable @EventId String eventId, Persister persister) {
        this.client = new RpcApiClient(okHttpClient, mapper);
        this.mapper = mapper;
        // Each value is a supplier that RpcHeaders calls every time headers are built, so changes
        // in the persister reach the next request. A supplier that returns null leaves its header
        // out.
        Map<String, Func0<String>> values = new HashMap<>();
        values.put("X-App-Id", () -> appId);
        // eventId may be null, and then no X-Event-Id header is sent.
        values.put("X-Event-Id", () -> eventId);
        // Read anew for each request, so an access hash saved after startup is sent from the next
        // call on.
        values.put("X-Access-Hash", () -> persister.read(StorageKeys.ACCESS_HASH));
        // the server binds a login to this token, made once per install
        values.put("X-Session-Token", () -> {
            String token = persister.read(StorageKeys.SESSION_TOKEN);
            // When nothing is stored, a random UUID is made and written back before it is
            // returned, so the following requests read and send that same token.
            if (token == null) {
                token = UUID.randomUUID().toString();
                persister.write(StorageKeys.SESSION_TOKEN, token);
            }
            return token;
        });
        this.headers = new RpcHeaders(values);
    }

    /**
     * Every public method goes through here. The params keep their order in the RpcRequest,
     * resultType tells the client what to decode the result into, and the one shared headers
     * object is attached.
     */
    private <T> Single<T> call(Type resultType, String method, Object... params) {
        return client.call(new RpcRequest(method, params), resultType, headers);
    }

    /** A page of items and the cursor of the next one. */
    private Type streamOf(Class<?> itemType) {
        // For example, streamOf(Message.class) yields StreamResponse<Message>. Jackson needs the
        // item type spelled out, since a raw class literal cannot carry it.
        return mapper.getTypeFactory().constructParametricType(StreamResponse.class, itemType);
    }

    public Single<AppStageConfig> appConfig() {
        return call(AppStageConfig.class, "appConfig");
    }

    public Single<Appearance> appearance() {
        return call(Appearance.class, "appearance");
    }

    public Single<HubSettings> hubSettings() {
        return call(HubSettings.class, "hubSettings");
    }

    /** Whether the hash is the hub's access code's. */
    public Single<Boolean> checkAccessCode(String accessHash) {
        // The hash goes as the only param, and the answer decodes to a Boolean.
        return call(Boolean.class, "checkAccessCode", accessHash);
    }

    public Single<List<Briefcase>> briefcaseList() {
        // A List<Briefcase> type, because List.class alone would make Jackson decode each element
        // as a plain map.
        return call(mapper.getTypeFactory().constructCollectionType(List.class, Briefcase.class), "briefcaseList");
    }

    public Single<Briefcase> briefcaseSave(Briefcase briefcase) {
        // as a tree, so that it keeps its "type": in the params list it is only an Object
        return call(Briefcase.class, "briefcaseSave", mapper.valueToTree(briefcase));
    }

    /** The average of the users' ratings of an item, from their rating briefcases. */
    public Single<Rating> ratingFetch(String targetId) {
        return call(Rating.class, "ratingFetch", targetId);
    }

    public Single<Object> deviceDescribe(DeviceInfo deviceInfo) {
        // With Object as the result type, any JSON result decodes as a map, list or scalar; the
        // same holds for the other Object calls.
        return call(Object.class, "deviceDescribe", deviceInfo);
    }

    public Single<String> deviceSubscribe(String type, String token) {
        return call(String.class, "deviceSubscribe", type, token);
    }

    public Single<LoginResponse> register(String provider, String email, String password) {
        // Same parameters and result type as login; only the method name differs.
        return call(LoginResponse.class, "register", provider, email, password);
    }

    public Single<Profile> userProfile() {
        return call(Profile.class, "userProfile");
    }

    public Single<Attendee> userAttendee() {
        return call(Attendee.class, "userAttendee");
    }

    public Single<Object> logout() {
        return call(Object.class, "logout");
    }

    public Single<Object> logoutFrom(String sessionToken) {
        // Sends another session's token as a param, unlike logout, which sends nothing beyond the
        // headers.
        return call(Object.class, "logoutFrom", sessionToken);
    }

    public Single<String> profileSettings(String key, Object value) {
        // value is typed Object, so Jackson writes it by its runtime type: a Boolean, a String or
        // a map each serialise as such.
        return call(String.class, "profileSettings", key, value);
    }

    public Single<LoginResponse> login(String provider, String email, String password) {
        return call(LoginResponse.class, "login", provider, email, password);
    }

    /** Mails the link that verifies the profile's email again. */
    public Single<Object> resendVerification() {
        return call(Object.class, "resendVerification");
    }

    /** The new email waits for verification, as after a sign-up. */
    public Single<Object> changeEmail(String email, String password) {
        return call(Object.class, "changeEmail", email, password);
    }

    public Single<Object> changePassword(String oldPassword, String newPassword) {
        return call(Object.class, "changePassword", oldPassword, newPassword);
    }

    /** Mails a link that lets the account's owner set a new password. */
    public Single<Object> resetPassword(String email) {
        return call(Object.class, "resetPassword", email);
    }

    public Single<Profile> updateProfile(BadgeAttributes attrs) {
        return call(Profile.class, "updateProfile", attrs);
    }

    public Single<Object> profileConnect(SocialNetwork socialNetwork, String accountId) {
        return call(Object.class, "profileConnect", socialNetwork, accountId);
    }

    public Single<Object> profileDisconnect(SocialNetwork socialNetwork, String accountId) {
        return call(Object.class, "profileDisconnect", socialNetwork, accountId);
    }

    public Single<StreamResponse<Attendee>> attendeesInitialConfig(AttendeesConfig config) {
        // The config chooses which attendees come back; the recent-attendees aggregator uses it to
        // get the ten who joined last.
        return call(streamOf(Attendee.class), "attendeesInitialConfig", config);
    }

    public Single<LeaderboardAttendee> fetchLeaderboardAttendee(String attendeeId) {
        return call(LeaderboardAttendee.class, "fetchLeaderboardAttendee", attendeeId);
    }

    public Single<Attendee> fetchAttendee(String attendeeId) {
        return call(Attendee.class, "fetchAttendee", attendeeId);
    }

    /** The attendees with points, best first. */
    public Single<StreamResponse<LeaderboardAttendee>> leaderboard() {
        // A page type, like the other stream calls, though no cursor is sent.
        return call(streamOf(LeaderboardAttendee.class), "leaderboard");
    }

    public Single<Message> chatSend(String toBadgeId, String text) {
        return call(Message.class, "chatSend", toBadgeId, text);
    }

    public Single<BadgeTagsListResponse> badgeTagsList() {
        return call(BadgeTagsListResponse.class, "badgeTagsList");
    }

    public Single<StreamResponse<AbstractTimeLineContentItem>> timelineFetch(String cursor) {
        // cursor is the next-page cursor from an earlier StreamResponse, so pages are walked one
        // call at a time.
        return call(streamOf(AbstractTimeLineContentItem.class), "timelineFetch", cursor);
    }

    /** Whether the user now likes it. */
    public Single<Boolean> timelineLike(String contentId) {
        return call(Boolean.class, "timelineLike", contentId);
    }

    /** Gives the new comment's id. */
    public Single<String> timelineComment(String contentId, String text) {
        return call(String.class, "timelineComment", contentId, text);
    }

    public Single<Object> timelineRemove(String contentId) {
        return call(Object.class, "timelineRemove", contentId);
    }

    public Single<Object> timelineComplain(String contentId) {
        return call(Object.class, "timelineComplain", contentId);
    }

    public Single<Object> pollVote(String pollId, String optionId) {
        // Votes for one option of a poll, whether that poll came from pollsForTimeline or from
        // sessionPolls.
        return call(Object.class, "pollVote", pollId, optionId);
    }

    public Single<PollsListResponse> pollsForTimeline() {
        return call(PollsListResponse.class, "pollsForTimeline");
    }

    public Single<TimelineDetails> fetchTimelinePostThread(String postId) {
        return call(TimelineDetails.class, "fetchTimelinePostThread", postId);
    }

    /**
     * Post threads and photo threads use separate method names but decode to the same
     * TimelineDetails type.
     */
    public Single<TimelineDetails> fetchTimelinePhotoThread(String photoId) {
        return call(TimelineDetails.class, "fetchTimelinePhotoThread", photoId);
    }

    /** Gives the new post's id and revision. */
    public Single<String[]> timelineCreatePost(String text, List<Attachment> attachments, Map<String, Boolean> sharedTo) {
        return call(String[].class, "timelineCreatePost", text, attachments, sharedTo);
    }

    public Single<String[]> timelineCreatePhoto(String title, String imageUrl, List<Attachment> attachments,
                                                Map<String, Boolean> sharedTo) {
        // Like timelineCreatePost, with a title and the image's URL added, and the same two-string
        // result.
        return call(String[].class, "timelineCreatePhoto", title, imageUrl, attachments, sharedTo);
    }

    public Single<String[]> timelineEditPost(String id, String rev, String text, List<Attachment> attachments) {
        // rev is the revision being edited; the call answers with a String array, as the create
        // calls do.
        return call(String[].class, "timelineEditPost", id, rev, text, attachments);
    }

    public Single<String[]> timelineEditPhoto(String id, String rev, String text, List<Attachment> attachments) {
        return call(String[].class, "timelineEditPhoto", id, rev, text, attachments);
    }

    public Single<StreamResponse<Message>> chatMessages(String cursor) {
        return call(streamOf(Message.class), "chatMessages", cursor);
    }

    public Single<StreamResponse<Notification>> notifications() {
        // Takes no cursor, so only the first page the server gives can be read; the notifications
        // dataset keeps just its items.
        return call(streamOf(Notification.class), "notifications");
    }

    public Single<StreamResponse<Event>> eventsFetch(String searchQuery, EventsFetchConfig.EventsType eventsType) {
        // Jackson writes the enum by its name unless the enum declares another form.
        return call(streamOf(Event.class), "eventsFetch", searchQuery, eventsType);
    }

    public Single<StreamResponse<Advertisement>> sponsorAds() {
        // Also sends no cursor; the sponsor-ads dataset keeps only the items.
        return call(streamOf(Advertisement.class), "sponsorAds");
    }

    /** The quick polls of a schedule session; votes go through pollVote. */
    public Single<PollsListResponse> sessionPolls(String sessionId) {
        return call(PollsListResponse.class, "sessionPolls", sessionId);
    }

    /** The items of a news feature. */
    public Single<StreamResponse<NewsItem>> newsFetch(String featureId) {
        // featureId picks which feature's feed is read; tweetsFetch below works the same way.
        return call(streamOf(NewsItem.class), "newsFetch", featureId);
    }

    /** The tweets of a twitter feature. */
    public Single<StreamResponse<Tweet>> tweetsFetch(String featureId) {
        return call(streamOf(Tweet.class), "tweetsFetch", featureId);
    }
}
