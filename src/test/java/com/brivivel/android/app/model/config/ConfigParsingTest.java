/*
 * Parses one config JSON string with the app's object mapper and checks that each feature entry
 * becomes its own feature type. It also checks that the items inside the features are sorted and
 * linked back to their feature.
 */
package com.brivivel.android.app.model.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.base.UnknownFeature;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.guide.WebViewFeature;
import com.brivivel.android.app.model.features.guide.list.AboutFeature;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.model.features.items.Speaker;
import com.brivivel.android.app.utils.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.threeten.bp.ZoneId;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfigParsingTest {

    /**
     * Speakers are listed out of priority order and sessions out of start order, so the assertions
     * show sorting; the last feature has a type and a key with no matching class.
     */
    private static final String CONFIG = "{\"data\":{\"type\":\"event\",\"features\":["
            + "{\"type\":\"feature-speakers\",\"id\":\"sp\",\"name\":\"Speakers\",\"sorting\":\"group\","
            + " \"groups\":[{\"id\":\"g1\",\"name\":\"Keynotes\"}],"
            + " \"speakers\":[{\"id\":\"b\",\"name\":\"Bea\",\"priority\":{\"manual\":2}},"
            + "  {\"id\":\"a\",\"name\":\"Al\",\"groupId\":\"g1\",\"priority\":{\"manual\":1}}]},"
            + "{\"type\":\"feature-schedule\",\"id\":\"sc\",\"name\":\"Schedule\","
            + " \"settings\":{\"timeZone\":\"Europe/Berlin\"},"
            + " \"days\":[{\"id\":\"d1\",\"date\":\"2026-05-04\",\"sessions\":["
            + "  {\"id\":\"late\",\"title\":\"Late\",\"startTime\":\"2026-05-04T15:00:00\"},"
            + "  {\"id\":\"early\",\"title\":\"Early\",\"startTime\":\"2026-05-04T09:00:00\"}]}]},"
            + "{\"type\":\"feature-about\",\"id\":\"ab\",\"name\":\"About\",\"sections\":[]},"
            + "{\"type\":\"feature-webview\",\"id\":\"wv\",\"name\":\"Web\",\"url\":\"http://127.0.0.1/\"},"
            + "{\"type\":\"feature-new-kind\",\"id\":\"x\",\"unknownKey\":1}]}}";

    @Test
    public void parsesFeaturesOfSeveralTypesAndLinksTheirItems() throws Exception {
        AppStageConfig config = JsonUtils.buildObjectMapper().readValue(CONFIG, AppStageConfig.class);

        assertTrue(config.data instanceof EventConfigDetails);
        List<Feature> features = config.data.features;
        assertEquals(5, features.size());
        assertTrue(features.get(0) instanceof SpeakersFeature.SimpleSpeakersFeature);
        assertTrue(features.get(1) instanceof ScheduleFeature);
        assertTrue(features.get(2) instanceof AboutFeature);
        assertTrue(features.get(3) instanceof WebViewFeature);
        // The unrecognised type becomes UnknownFeature instead of failing the parse, so all five
        // features are kept.
        assertTrue(features.get(4) instanceof UnknownFeature);

        SpeakersFeature speakers = (SpeakersFeature) config.data.getFeatureById("sp");
        // Speaker a has manual priority 1 and b has 2, so a comes first; its groupId g1 is
        // resolved to the group name Keynotes and the feature id sp is set on it.
        Speaker first = speakers.speakers().get(0);
        assertEquals("a", first.id);
        assertEquals("Keynotes", first.groupName);
        assertEquals("sp", first.featureId);
        assertTrue(speakers.isGrouped());

        ScheduleFeature schedule = config.data.getFeaturesByClass(ScheduleFeature.class).get(0);
        // Session early starts at 09:00 and late at 15:00 the same day, so early sorts first; it
        // takes the schedule's timeZone setting and the feature id sc.
        Session firstSession = schedule.days.get(0).sessions.get(0);
        assertEquals("early", firstSession.id);
        assertEquals(ZoneId.of("Europe/Berlin"), firstSession.zoneId);
        assertEquals("sc", firstSession.featureId);
    }
}
