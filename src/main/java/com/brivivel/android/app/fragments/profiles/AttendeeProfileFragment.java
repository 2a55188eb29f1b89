/*
 * Fetches the attendee from the server once per fragment and keeps it in a BehaviorSubject, so a
 * recreated view gets the latest value again. Each view creation binds three things.
 * AttendeeInfoController receives this fragment as its AttendeeProfileHost. The vCard button is
 * rebound whenever the attendee or the hub settings change. The contact-scan button is shown only
 * while the profile is the user's own.
 */
package com.brivivel.android.app.fragments.profiles;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.ContactScanFragment;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.providers.datasets.AppSettingsProvider;
import com.brivivel.android.app.providers.datasets.UserAttendeeProvider;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.brivivel.android.app.ui.navigation.ContentTypes;
import com.brivivel.android.app.ui.navigation.ParametrizedFragment;
import com.brivivel.android.app.ui.navigation.params.AttendeeParams;
import com.brivivel.android.app.ui.navigation.params.BaseFragmentParams;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;
import com.github.clans.fab.FloatingActionButton;
import com.jakewharton.rxbinding.view.RxView;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;

/**
 * Profile of the attendee named in its AttendeeParams, fetched from the server and shown by
 * AttendeeInfoController; its button adds the attendee to the contacts (AttendeeVCardController).
 * On the user's own profile "contact scan" shows the user's barcode.
 */
public class AttendeeProfileFragment extends BaseAppFragment
        implements ParametrizedFragment<AttendeeParams>, AttendeeProfileHost, AppStageInjectable {

    @BindView(R.id.vcard_button)
    FloatingActionButton vCardButton;
    @BindView(R.id.contact_scan_button)
    View contactScanButton;

    @Inject AttendeeInfoController infoController;
    @Inject RpcApi rpcApi;
    @Inject UserAttendeeProvider userAttendeeProvider;
    @Inject AppSettingsProvider appSettingsProvider;

    /**
     * Replays the last attendee to each new subscriber, such as a view created after the fetch. It
     * stays empty if the fetch fails, so nothing bound to it is drawn.
     */
    private final BehaviorSubject<Attendee> attendee = BehaviorSubject.create();
    /**
     * Created with the fragment rather than injected; only the vCard binding below uses it.
     */
    private final AttendeeVCardController vCardController = new AttendeeVCardController();

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_attendee_profile;
    }

    /**
     * Read from the parameters on every call; used for the fetch and the isMe comparison.
     */
    private String attendeeId() {
        AttendeeParams params = getContentParams(this);
        return params.attendeeId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched in onCreate rather than onViewCreated, so one request serves every view the
        // fragment creates. Errors go only to userError and never reach the subject, so streams
        // combined with it do not end.
        addOnDestroySubscription(rpcApi.fetchAttendee(attendeeId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(attendee::onNext,
                        e -> Utils.userError(getActivity(), e, getString(R.string.unknown_error), "attendee not loaded")));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes this fragment as host, so the controller reads getAttendeeObservable and isMe
        // from here.
        addOnDestroyViewSubscription(infoController.bindView(view, getBaseActivity(), this));
        // combineLatest waits until both the attendee and the hub settings have emitted. After
        // that, each change to either one rebinds the button with the attendee's badge and the
        // current settings.
        addOnDestroyViewSubscription(Observable.combineLatest(attendee, appSettingsProvider.hubSettingsUpdates(), Pair::create)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(shown -> vCardController.bindVCardButton(vCardButton, shown.first.badge, shown.second,
                        getBaseActivity())));
        // RxView.visibility turns true into VISIBLE and false into GONE.
        addOnDestroyViewSubscription(isMe().subscribe(RxView.visibility(contactScanButton)));
        // Opens ContactScanFragment through the content switcher.
        contactScanButton.setOnClickListener(v -> contentSwitcher().switchContent(ContentTypes.FRAGMENT,
                BaseFragmentParams.create(ContactScanFragment.newInstance())));
    }

    @Override
    public Observable<Attendee> getAttendeeObservable() {
        return attendee.asObservable();
    }

    @Override
    public Observable<Boolean> isMe() {
        // A null user attendee gives false. Results are moved to the main thread because they
        // drive view visibility.
        return userAttendeeProvider.attendeeObservable()
                .map(me -> me != null && attendeeId().equals(me.id))
                .observeOn(AndroidSchedulers.mainThread());
    }
}
