package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ViewAnimator library, which no open registry serves: the effects and duration
 * after animate or andAnimate apply to that view; start plays all together on Android's animators.
 */
public class ViewAnimator {

    private final List<Animator> animators = new ArrayList<>();
    private View view;
    private int first; // the first animator of the view

    public static ViewAnimator animate(View view) {
        return new ViewAnimator().andAnimate(view);
    }

    public ViewAnimator andAnimate(View view) {
        first = animators.size();
        this.view = view;
        return this;
    }

    public ViewAnimator fadeIn() {
        return add("alpha", 0, 1);
    }

    public ViewAnimator wobble() {
        return add("rotation", 0, -5, 3, -3, 2, -1, 0);
    }

    public ViewAnimator tada() {
        float[] scale = {1, .9f, 1.1f, 1.1f, 1.1f, 1};
        add("scaleX", scale);
        add("scaleY", scale);
        return add("rotation", 0, -3, 3, -3, 3, 0);
    }

    public ViewAnimator duration(long millis) {
        for (Animator animator : animators.subList(first, animators.size())) {
            animator.setDuration(millis);
        }
        return this;
    }

    public void start() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.start();
    }

    private ViewAnimator add(String property, float... values) {
        animators.add(ObjectAnimator.ofFloat(view, property, values));
        return this;
    }
}
