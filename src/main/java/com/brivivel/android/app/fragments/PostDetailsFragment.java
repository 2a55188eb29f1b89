package com.brivivel.android.app.fragments;

import android.content.Context;
import android.os.Bundle;

import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.providers.datasets.HubSettingsReactiveDataset;
import com.brivivel.android.app.providers.datasets.TimelineReactiveDataset;
import com.brivivel.android.app.providers.datasets.UserAttendeeProvider;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.brivivel.android.app.providers.timeline.LocalTimelineManager;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.FlowUtils;

import javax.inject.Inject;

/**
 * Details of a post or photo with its comments. Its arguments are read by
 * PostDetailsFragmentBuilder.injectArguments.
 */
public class PostDetailsFragment extends BaseAppFragment implements AppStageInjectable {

    @Inject RpcApi rpcApi;
    @Inject UserAttendeeProvider userAttendeeProvider;
    @Inject HubSettingsReactiveDataset mHubSettingsReactiveDataset;
    @Inject TimelineReactiveDataset timelineDataset;
    @Inject KeenHelper mKeenHelper;
    @Inject FlowUtils mFlowUtils;
    @Inject LocalTimelineManager mLocalTimelineManager;

    boolean isPhotoPost;
    boolean openKeyboard;
    String postId;
    boolean scrollToComments;

    public static PostDetailsFragment newInstance(String postId, boolean isPhoto, boolean openKeyboard) {
        return newInstance(postId, isPhoto, openKeyboard, false);
    }

    public static PostDetailsFragment newInstance(String postId, boolean isPhoto, boolean openKeyboard,
                                                  boolean scrollToComments) {
        return PostDetailsFragmentBuilder.newPostDetailsFragment(isPhoto, openKeyboard, postId, scrollToComments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PostDetailsFragmentBuilder.injectArguments(this);
    }

    @Override
    public boolean startInModalMode() {
        return true;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(isPhotoPost ? R.string.photo : R.string.message);
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
