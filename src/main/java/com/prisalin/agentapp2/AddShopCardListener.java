package com.prisalin.agentapp2;

import com.prisalin.agentapp2.function.shop.buy.callback.OnGoodsChangeListener;

/**
 * Hears the sku popup: onSkuChanged(position, count) for the popup's own rows, onCountChanged(sku
 * idx, count) for the goods screen, onConfirm for the sure button. The sku adapter reports both
 * through onChange, so a listener overrides the one it needs.
 */
public interface AddShopCardListener extends OnGoodsChangeListener {

    default void onSkuChanged(int position, int num) {
    }

    default void onCountChanged(int idx, int count) {
    }

    default void onSelectionChanged() {
    }

    default void onConfirm() {
    }

    @Override
    default void onChange(int position, int num) {
        onSkuChanged(position, num);
        onCountChanged(position, num);
    }

    @Override
    default void onSure() {
        onConfirm();
    }
}
