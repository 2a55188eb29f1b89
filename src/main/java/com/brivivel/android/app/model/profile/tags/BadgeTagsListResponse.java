/*
 * Wraps the badge tags that the server returns under the "items" key.
 */
package com.brivivel.android.app.model.profile.tags;

import java.util.List;

public class BadgeTagsListResponse {

    public List<BadgeTag> items;
}
