/*
 * Runnable that closes the WebviewActivity it was built with by calling finish when it runs; that
 * activity must be non-null.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import ixbezo.cucumbering.ui.screen.WebviewActivity;

public final class WebviewCloseTask implements Runnable {

    public final WebviewActivity activity;

    public WebviewCloseTask(WebviewActivity webviewActivity) {
        this.activity = webviewActivity;
    }

    @Override
    public final void run() {
        Intrinsics.checkNotNullParameter(this.activity, "this$0");
        this.activity.finish();
    }
}
