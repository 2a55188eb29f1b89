/*
 * When the view is created, reads the AboutSection from the screen's navigation params. It hands
 * the section's title to the subclass's setHeaderText and loads the section's content as HTML into
 * the content view. A subclass therefore decides only where the title goes and which layout to
 * use.
 */
package com.brivivel.android.app.fragments.guide;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.features.items.AboutSection;
import com.brivivel.android.app.ui.navigation.ParametrizedFragment;
import com.brivivel.android.app.ui.navigation.params.AboutSectionParams;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.widget.FrameWebView;

/**
 * One about section from the navigation params: the subclass shows its title, this class its
 * HTML content (view content_view of the subclass's layout).
 */
public abstract class BaseAboutSectionFragment extends BaseAppFragment
        implements ParametrizedFragment<AboutSectionParams>, AppStageInjectable {

    @BindView(R.id.content_view)
    FrameWebView mContentView;

    /**
     * Called once from onViewCreated with the section's title. The subclass's views must already
     * be usable at that point.
     */
    protected abstract void setHeaderText(String headerText);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AboutSection section = getContentParams(this).aboutSection();
        setHeaderText(section.title);
        mContentView.loadHtml(section.content);
    }
}
