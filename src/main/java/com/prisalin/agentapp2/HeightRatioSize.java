/*
 * Resolves a size as a fixed multiple of a rectangle's height. Equality depends only on the ratio,
 * so two instances built with the same ratio compare equal.
 */
package com.prisalin.agentapp2;

import android.graphics.RectF;

import java.util.Arrays;

public final class HeightRatioSize implements SizeResolver {
    private final float ratio;

    public HeightRatioSize(float ratio) {
        this.ratio = ratio;
    }

    @Override
    public float resolve(RectF rect) {
        // Example: ratio 0.5 on a rect 200 tall gives 100.
        return ratio * rect.height();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof HeightRatioSize)) {
            return false;
        }

        HeightRatioSize other = (HeightRatioSize) o;
        return ratio == other.ratio;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] {ratio});
    }
}
