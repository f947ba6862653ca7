package com.yarolegovich.discretescrollview.transform;

import android.view.View;

/*
 * Stand-in for DiscreteScrollView's ScaleTransformer (com.yarolegovich:discrete-scrollview), which
 * the Maven registry does not serve. Only the members this project calls: a builder for the
 * smallest and largest scale. DiscreteScrollView calls transformItem for each item on screen.
 */
public class ScaleTransformer {

    private final float minScale;
    private final float maxScale;

    private ScaleTransformer(float minScale, float maxScale) {
        this.minScale = minScale;
        this.maxScale = maxScale;
    }

    /**
     * position is the item's distance from the centre in item sizes, clamped to -1..1: the centred
     * item (0) gets maxScale, items a whole item away or more get minScale.
     */
    public void transformItem(View item, float position) {
        float closeness = 1f - Math.min(1f, Math.abs(position));
        float scale = minScale + (maxScale - minScale) * closeness;
        item.setPivotX(item.getWidth() / 2f);
        item.setPivotY(item.getHeight() / 2f);
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {

        private float minScale = 0.8f;
        private float maxScale = 1f;

        public Builder setMinScale(float minScale) {
            this.minScale = minScale;
            return this;
        }

        public Builder setMaxScale(float maxScale) {
            this.maxScale = maxScale;
            return this;
        }

        public ScaleTransformer build() {
            return new ScaleTransformer(minScale, maxScale);
        }
    }
}
