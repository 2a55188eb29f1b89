/*
 * Covers the feed-style features of the "autumn-expo" event against the test backend. It checks
 * the news list and an item's details, the tweet list and the new-tweet screen, a web feature
 * page, and the exhibit map. List screens are read only after loadedList has waited for the
 * adapter to fill, because their items arrive asynchronously. The web and map tests build their
 * expected URLs from the backend's RPC URL, so they match whatever address the server runs on.
 */
package com.brivivel.android.app.fragments.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.brivivel.android.app.AppRun;
import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.WebViewFeatureFragment;
import com.brivivel.android.app.fragments.base.AbstractFeatureFragment;
import com.brivivel.android.app.fragments.schedule.EventStage;
import com.brivivel.android.app.fragments.schedule.StageTest;
import com.brivivel.android.app.model.features.guide.WebViewFeature;
import com.brivivel.android.app.model.features.guide.page.NewsFeature;
import com.brivivel.android.app.model.features.guide.page.TwitterFeature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedsTest extends StageTest {

    @Override
    protected String eventId() {
        return "autumn-expo";
    }

    /**
     * Polls for up to 10 seconds until the adapter has at least one item, then lays out the whole
     * list so every row can be read and clicked.
     */
    private static RecyclerView loadedList(FeedFeatureFragment<?, ?> feed) throws Exception {
        RecyclerView list = feed.getView().findViewById(R.id.recycler_view);
        AppRun.idleUntil("the feed", () -> list.getAdapter().getItemCount() > 0, 10000);
        EventStage.layoutWhole(list);
        return list;
    }

    @Test
    public void theNewsListOpensAnItemsText() throws Exception {
        NewsFeature feature = (NewsFeature) stage.feature("autumn-news");
        NewsQueryFragment screen = AbstractFeatureFragment.create(feature, NewsQueryFragment.class, stage.activity);
        RecyclerView news = loadedList(stage.show(screen));
        // Each news row gives its title and then its time, so two items yield four texts.
        assertEquals(Arrays.asList("Doors open at nine", "October 5, 8:00", "New: a second cafe", "October 4, 18:00"),
                EventStage.texts(news));

        EventStage.click(news.getChildAt(0));
        // The item opens in a modal activity, and that activity's toolbar must carry the "News"
        // title.
        NewsDetailsFragment item = EventStage.modal(stage.activity, NewsDetailsFragment.class);
        assertTrue(EventStage.texts(item.getActivity().findViewById(R.id.toolbar)).contains("News"));
        // Within the details screen the time comes before the title, the reverse of the list row
        // order.
        assertEquals(Arrays.asList("October 5, 8:00", "Doors open at nine"), EventStage.texts(item.getView()));
        assertTrue(EventStage.html(item.getView().findViewById(R.id.web_view)).contains("Registration opens at the West hall."));
    }

    @Test
    public void tweetsListAndANewTweetCountsItsCharactersAndReportsTheRefusal() throws Exception {
        TwitterFeature feature = (TwitterFeature) stage.feature("autumn-tweets");
        TwitterQueryFragment screen = AbstractFeatureFragment.create(feature, TwitterQueryFragment.class, stage.activity);
        RecyclerView tweets = loadedList(stage.show(screen));
        assertEquals(Arrays.asList("Hall maps are in the app. #autumnexpo", "@autumnexpo · October 5, 9:10",
                "Meet us at stand 12! #autumnexpo", "@contoso · October 5, 9:30"), EventStage.texts(tweets));

        shadowOf(stage.activity).clickMenuItem(R.id.new_tweet_menu_item);
        NewTweetFragment tweet = EventStage.modal(stage.activity, NewTweetFragment.class);
        ((EditText) tweet.getView().findViewById(R.id.message)).setText("See you at #autumnexpo");
        EventStage.idle();
        // "See you at #autumnexpo" is 22 characters, and 22 plus the 118 left makes 140. The idle
        // before this lets the counter label update.
        assertEquals("118 characters left", ((TextView) tweet.getView().findViewById(R.id.char_left_text_view)).getText().toString());

        // Sending must end in the latest dialog, which shows the settings message about connecting
        // Twitter instead of a posted tweet.
        shadowOf(tweet.getActivity()).clickMenuItem(R.id.send_send_send);
        EventStage.idle();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(stage.activity.getString(R.string.please_connect_twitter_in_settings), message.getText().toString());
    }

    @Test
    public void theWebFeatureLoadsItsPageFromTheBackend() throws Exception {
        WebViewFeature feature = (WebViewFeature) stage.feature("autumn-web");
        WebViewFeatureFragment web = stage.show(WebViewFeatureFragment.newInstance(feature.name(), feature.url));
        String url = shadowOf((android.webkit.WebView) web.getView().findViewById(R.id.web_view)).getLastLoadedUrl();
        // Replaces the "/v4/" RPC path with the page path, so the feature's URL must point at this
        // same backend.
        assertEquals(server.rpcUrl().replace("/v4/", "/images/floor-plan.html"), url);
        // Fetches the loaded URL over HTTP to prove that the backend serves it with status 200 as
        // text/html.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        assertEquals("text/html", page.getContentType());
    }

    @Test
    public void theExhibitMapShowsItsNameAndPicture() throws Exception {
        ExhibitMapQueryFragment map = stage.show(ExhibitMapQueryFragment.create(stage.feature("autumn-exhibit-map")));
        List<String> title = EventStage.texts(map.getView().findViewById(R.id.toolbar));
        // The title list doubles as the failure message, so a mismatch shows what the toolbar
        // held.
        assertTrue(title.toString(), title.contains("Exhibit map"));
        // The image URL is read straight from the fragment's field and must point at the backend's
        // ground-floor image.
        assertEquals(server.rpcUrl().replace("/v4/", "/images/ground-floor.png"), map.imageUrl);
    }
}
