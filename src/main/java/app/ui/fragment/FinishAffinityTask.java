/*
 * Runnable that checks the HtmlFragment's shouldShowAd flag when it runs and, if the flag is true,
 * finishes the fragment's activity along with the activities below it in its task that share its
 * affinity.
 */
package app.ui.fragment;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;

public final class FinishAffinityTask implements Runnable {

    public final HtmlFragment owner;

    public FinishAffinityTask(HtmlFragment htmlFragment) {
        this.owner = htmlFragment;
    }

    @Override
    public final void run() {
        HtmlFragment fragment = this.owner;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        if (fragment.shouldShowAd) {
            Activity lifecycleActivity = fragment.getActivity();
            // getActivity returns null once the fragment is detached, so running this after
            // detachment throws here.
            Intrinsics.checkNotNull(lifecycleActivity);
            lifecycleActivity.finishAffinity();
        }
    }
}
