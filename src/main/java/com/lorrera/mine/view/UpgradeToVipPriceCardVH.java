/*
 * Wraps a row that contains its own nested RecyclerView of price cards. The holder only exposes
 * that inner list, and nothing here gives it an adapter or layout manager, so it shows nothing
 * until those are set.
 */
package com.lorrera.mine.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorrera.R;
import com.lorrera.model.UpgradeToVipItemType;

public class UpgradeToVipPriceCardVH extends UpgradeToVipItemVH {
    public RecyclerView priceCardRecyclerView;

    public UpgradeToVipPriceCardVH(View itemView) {
        super(itemView);

        priceCardRecyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_price_card);
    }

    @Override
    public UpgradeToVipItemType getType() {
        return UpgradeToVipItemType.UpgradeToVipItemTypePriceCard;
    }
}
