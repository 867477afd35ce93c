package app.ui.fragment;

import android.app.Activity;

import h.k.c.j_2;

/**
 * When shouldShowAd is set, finishes the fragment's activity and every activity below it in the
 * same task. Otherwise it does nothing.
 */
public final class FinishAffinityTask implements Runnable {

    public final HtmlFragment owner;

    public FinishAffinityTask(HtmlFragment htmlFragment) {
        this.owner = htmlFragment;
    }

    @Override
    public final void run() {
        HtmlFragment fragment = this.owner;
        int i = HtmlFragment.DEFAULT_INDEX;
        j_2.e(fragment, "this$0");
        if (fragment.shouldShowAd) {
            Activity lifecycleActivity = fragment.getLifecycleActivity();
            j_2.c(lifecycleActivity);
            lifecycleActivity.finishAffinity();
        }
    }
}
