package app.ui.gift;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import ixbezo.cucumbering.ui.widget.LoadingWidget;

public final class LoadingClickListener implements View.OnClickListener {

    public final LoadingWidget widget;

    public LoadingClickListener(LoadingWidget loadingWidget) {
        this.widget = loadingWidget;
    }

    @Override
    public final void onClick(View view) {
        LoadingWidget loadingWidget = this.widget;
        Intrinsics.checkNotNullParameter(loadingWidget, "this$0");
        // The click is forwarded only when a retry listener is set and retryEnabled is true.
        // Otherwise the click is ignored.
        if (loadingWidget.getOnRetryClickListener() != null && loadingWidget.retryEnabled) {
            View.OnClickListener onRetryClickListener = loadingWidget.getOnRetryClickListener();
            Intrinsics.checkNotNull(onRetryClickListener);
            // The original view is passed through to the retry listener.
            onRetryClickListener.onClick(view);
        }
    }
}
