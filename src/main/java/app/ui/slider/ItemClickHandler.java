package app.ui.slider;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import ixbezo.cucumbering.data.model.DudeModel;

/**
 * Sends the item's URL to the adapter's openAdLink. The URL is read on each click, not at
 * construction.
 */
public final class ItemClickHandler implements View.OnClickListener {

    public final DudeModel item;
    public final SliderAdapter owner;

    public ItemClickHandler(SliderAdapter sliderAdapter, DudeModel dudeModel) {
        this.owner = sliderAdapter;
        this.item = dudeModel;
    }

    @Override
    public final void onClick(View v) {
        Intrinsics.checkNotNullParameter(this.owner, "this$0");
        Intrinsics.checkNotNullParameter(this.item, "$item");
        this.owner.openAdLink(this.item.getUrl());
    }
}
