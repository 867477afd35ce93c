/*
 * Observer that hands an AdLoadResult to a BaseFragment and decides whether that fragment can show
 * content. A non-null result becomes the fragment's repository; if its items are present and
 * non-empty, the fragment binds data, otherwise the host activity handles back. A null result
 * finishes the host activity.
 */
package app.ui.fragment;

import android.app.Activity;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import app.model.AdLoadResult;
import ixbezo.cucumbering.data.model.DudeModel;

public final class ChangeObserver implements Observer {

    public final BaseFragment owner;

    public ChangeObserver(BaseFragment baseFragment) {
        this.owner = baseFragment;
    }

    @Override
    public final void onChanged(Object item) {
        BaseFragment baseFragment = this.owner;
        AdLoadResult adLoadResult = (AdLoadResult) item;
        Intrinsics.checkNotNullParameter(baseFragment, "this$0");
        if (adLoadResult != null) {
            // Stored before the checks, so even an empty result replaces the previous repository.
            baseFragment.repository = adLoadResult;
            Intrinsics.checkNotNull(adLoadResult);
            if (adLoadResult.getItems() != null) {
                AdLoadResult repository = baseFragment.repository;
                Intrinsics.checkNotNull(repository);
                List<DudeModel> list = repository.getItems();
                Intrinsics.checkNotNull(list);
                // Example: a result whose items are null or an empty list skips bindData and falls
                // through to onBackPressed.
                if (!list.isEmpty()) {
                    baseFragment.bindData();
                    return;
                }
            }
            ComponentActivity hostActivity = baseFragment.hostActivity;
            Intrinsics.checkNotNull(hostActivity);
            hostActivity.onBackPressed();
        } else {
            // hostActivity must be set by now, or checkNotNull throws instead of finishing.
            Activity hostActivity = baseFragment.hostActivity;
            Intrinsics.checkNotNull(hostActivity);
            hostActivity.finish();
        }
    }
}
