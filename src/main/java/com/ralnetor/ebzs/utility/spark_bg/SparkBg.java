/*
 * Sets an animation-list drawable as a view's background, sets its fade times and starts it, all
 * inside the constructor, which only the Builder's build reaches. The setters may be called in any
 * order, but build needs the view and the animation list set first.
 */
package com.ralnetor.ebzs.utility.spark_bg;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

/**
 * A looping background on a view: the frames of an animation-list drawable, cross-faded over the
 * given duration, started when built.
 */
public class SparkBg {

    private final AnimationDrawable animation;

    private SparkBg(Builder builder) {
        builder.view.setBackgroundResource(builder.animList);
        // getBackground returns the drawable just inflated from the resource, and the cast fails
        // if that resource is not an animation-list.
        animation = (AnimationDrawable) builder.view.getBackground();
        // The duration is in milliseconds and applies to both fade-in and fade-out. Left unset it
        // is 0, and frames switch without fading.
        animation.setEnterFadeDuration(builder.duration);
        animation.setExitFadeDuration(builder.duration);
        animation.start();
    }

    public static class Builder {
        private View view;
        private int duration;
        private int animList;

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder setAnimList(int animList) {
            this.animList = animList;
            return this;
        }

        public SparkBg build() {
            return new SparkBg(this);
        }
    }
}
