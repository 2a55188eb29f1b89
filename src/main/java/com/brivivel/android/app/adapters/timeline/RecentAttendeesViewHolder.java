/*
 * Binds a row of recent attendees. It clears the layout and adds one oval RoundedImageView per
 * attendee, sized avatar_size square and loaded through AvatarLoader. A tap goes through the host
 * activity's content switcher to the attendee screen, with that attendee's id.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindDimen;
import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.recent.RecentAttendeeItem;
import com.brivivel.android.app.ui.navigation.ContentTypes;
import com.brivivel.android.app.ui.navigation.params.AttendeeParams;
import com.brivivel.android.app.utils.AvatarLoader;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * A row of the avatars of attendees who joined recently; a tap opens that attendee's profile.
 */
public class RecentAttendeesViewHolder extends TimelineViewHolder {

    @BindView(R.id.recent_attendees)
    LinearLayout attendeesLayout;

    @BindDimen(R.dimen.avatar_size)
    int avatarSize;

    public RecentAttendeesViewHolder(BaseSocialContentAdapter adapter, ViewGroup parent) {
        super(adapter, LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_item_recent_attendees, inflateItemLayout(parent), true));
    }

    @Override
    protected void bindView(TimeLineItem item, Context context) {
        // Views are rebuilt on each bind; without this clear, a recycled row would keep the
        // previous attendees' avatars.
        attendeesLayout.removeAllViews();
        for (Attendee attendee : ((RecentAttendeeItem) item).getItems()) {
            RoundedImageView avatar = new RoundedImageView(context);
            avatar.setOval(true);
            // The lambda captures this loop's attendee, so each avatar opens its own profile.
            avatar.setOnClickListener(v -> getSocialAdapterContainer().getBaseActivity().contentSwitcher()
                    .switchContent(ContentTypes.ATTENDEE, AttendeeParams.create(attendee.id)));
            attendeesLayout.addView(avatar, new LinearLayout.LayoutParams(avatarSize, avatarSize));
            AvatarLoader.with(context).forItem(attendee).resize(avatarSize).into(avatar);
        }
    }
}
