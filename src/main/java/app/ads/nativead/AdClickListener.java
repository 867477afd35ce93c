/*
 * Click handler that opens a DudeModel's link through AppUtils, using the context captured when
 * the listener was built.
 */
package app.ads.nativead;

import android.content.Context;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import app.data.AppUtils;
import ixbezo.cucumbering.data.model.DudeModel;

public final class AdClickListener implements View.OnClickListener {

    public final Context context;
    public final DudeModel dudeModel;

    public AdClickListener(Context context, DudeModel dudeModel) {
        this.context = context;
        this.dudeModel = dudeModel;
    }

    @Override
    public final void onClick(View view) {
        Context context = this.context;
        DudeModel dudeModel = this.dudeModel;
        Intrinsics.checkNotNullParameter(context, "$context");
        Intrinsics.checkNotNullParameter(dudeModel, "$dudeModel");
        // The URL is read at click time, so it reflects the model as it is then, not when the
        // listener was made.
        String url = dudeModel.getUrl();
        Intrinsics.checkNotNullParameter(context, "context");
        // A null URL throws here, so nothing is opened.
        Intrinsics.checkNotNull(url);
        // Fills in the link's placeholders before opening it.
        AppUtils.openUrl(context, url.replace("{SOURCE}", "1").replace("{ADS_TYPE}", "native"));
    }
}
