/*
 * Shows, in a modal screen, the names of the people who liked a post or photo thread. When the
 * view is created, it fetches the thread from RpcApi, calling the photo or post variant according
 * to the photo argument. On the main thread it then fills the ListView with the like owners'
 * titles, leaving out hidden likes. The title's number comes from the likesCount argument the
 * caller passes, not from the fetched list.
 */
package com.brivivel.android.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.timeline.TimelineDetails;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The people who liked a post or photo thread. Built with LikesListFragmentBuilder, whose
 * constructor takes the args in field-name order: likesCount, photo, threadId.
 */
@FragmentWithArgs
public class LikesListFragment extends BaseAppFragment implements AppStageInjectable {

    @Arg int likesCount;
    @Arg boolean photo;
    @Arg String threadId;

    @Inject RpcApi rpcApi;

    @BindView(R.id.likes) ListView likes;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_likes_list;
    }

    @Override
    public boolean startInModalMode() {
        return true;
    }

    @Override
    public String getTitle(Context context) {
        // likesCount is used twice: it picks the plural form, and it is the format argument shown
        // inside it.
        return context.getResources().getQuantityString(R.plurals.likes, likesCount, likesCount);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The result is observed on the main thread because it ends in setting an adapter on a
        // view. Any failure goes to Utils.userError with the screen's error text.
        addOnDestroyViewSubscription((photo ? rpcApi.fetchTimelinePhotoThread(threadId) : rpcApi.fetchTimelinePostThread(threadId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(thread -> {
                    List<String> names = new ArrayList<>();
                    for (TimelineDetails.Like like : thread.likes) {
                        // A like with no hidden flag counts as visible, and only a flag whose
                        // status() is true drops it. For example, likes with hidden null, false
                        // and true give two names.
                        if (like.hidden == null || !like.hidden.status()) {
                            names.add(like.owner.getTitle());
                        }
                    }
                    likes.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
                }, e -> Utils.userError(getActivity(), e, getString(R.string.error), "likes not loaded")));
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
