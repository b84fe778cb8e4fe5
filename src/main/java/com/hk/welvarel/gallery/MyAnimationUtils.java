package com.hk.welvarel.gallery;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

/**
 * Slides a panel in from the bottom (it becomes VISIBLE) and out again (it becomes GONE).
 */
public class MyAnimationUtils {

    public static void SlideUp(View view, Context context) {
        view.setVisibility(View.VISIBLE);
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_up));
    }

    public static void SlideDown(View view, Context context) {
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_down));
        view.setVisibility(View.GONE);
    }
}
