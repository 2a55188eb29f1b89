/*
 * Binds the shared header of a timeline entry: the owner's avatar, badge name, position, company
 * and relative creation time. Position and company are hidden outright when the adapter's hub
 * settings say so; otherwise Utils.setValueOrHide decides per value. Subclasses can hook into
 * onBindExtras, which runs before the header fields are filled, and can override loadAvatar.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentEntry;
import com.brivivel.android.app.utils.AvatarLoader;
import com.brivivel.android.app.utils.Utils;
import com.makeramen.roundedimageview.RoundedImageView;

public class TimeLineHeaderViewHolder extends TimelineViewHolder {

    @BindView(R.id.badge_icon) RoundedImageView badgeIcon;
    @BindView(R.id.badge_name) TextView badgeName;
    @BindView(R.id.badge_position) TextView badgePosition;
    @BindView(R.id.badge_company) TextView badgeCompany;
    @BindView(R.id.time) TextView time;
    @BindView(R.id.badge_layout) View badgeLayout;
    @BindView(R.id.attendee_description_layout) View attendeeDescriptionLayout;

    @BindDimen(R.dimen.icon_size) int iconSize;

    private AvatarLoader.Cache mAvatarCache;

    public TimeLineHeaderViewHolder(BaseSocialContentAdapter adapter,
        AvatarLoader.Cache avatarCache,
        View itemView) {
        super(adapter, itemView);

        mAvatarCache = avatarCache;
    }

    public void bindView(AbstractTimeLineContentEntry entry, Context context) {
        // The base bindView is empty, so passing null is harmless; the header data comes from
        // entry alone.
        super.bindView(null, context);

        onBindExtras();

        time.setText(Utils.getRelativeTimeSpanString(entry.createdAt.getTime(), context));
        fillHeaderViewWithData(entry.owner, context);
    }

    /**
     * Fills headerView with current data
     */
    private void fillHeaderViewWithData(Attendee attendee, Context context) {
        //bind image
        loadAvatar(attendee, context);
        badgeName.setText(attendee.badge.attrs.name);

        String position = attendee.badge.attrs.position;
        String company = attendee.badge.attrs.company;

        // The adapter must be a TimeLineAdapter; any other BaseSocialContentAdapter makes these
        // casts throw ClassCastException.
        boolean hideProfilePosition = ((TimeLineAdapter)getBaseSocialContentAdapter()).getHideProfilePosition();
        boolean hideProfileCompany = ((TimeLineAdapter)getBaseSocialContentAdapter()).getHideProfileCompany();

        // The hub setting wins over the value; only when it is off does an empty value decide
        // visibility.
        if (! hideProfilePosition) {
            Utils.setValueOrHide(position, badgePosition);
        } else {
            badgePosition.setVisibility(View.GONE);
        }

        if (! hideProfileCompany) {
            Utils.setValueOrHide(company, badgeCompany);
        } else {
            badgeCompany.setVisibility(View.GONE);
        }

    }

    /**
     * Hook for subclasses, called on each bind before the time and header fields are set.
     */
    protected void onBindExtras() {
        // nothing
    }

    /**
     * The placeholder cache is shared across holders, and this holder is passed along with it.
     */
    protected void loadAvatar(Attendee attendee, Context context) {
        AvatarLoader.with(context)
                .forItem(attendee)
                .resize(iconSize)
                .placeholderCache(mAvatarCache, this)
                .into(badgeIcon);
    }
}
