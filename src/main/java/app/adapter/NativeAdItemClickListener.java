/*
 * Opens the url of the native ad entry at position, looking it up at tap time, so later edits to
 * that entry's url are used.
 */
package app.adapter;

import android.view.View;

import app.data.AppUtils;

public class NativeAdItemClickListener implements View.OnClickListener {

    public final NativeAdAdapter adapter;
    public final int position;

    public NativeAdItemClickListener(NativeAdAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AppUtils.INSTANCE.openUrl(adapter.context, adapter.nativeAds.get(position).url);
    }
}
