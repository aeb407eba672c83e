/*
 * AnimationListener whose start and repeat callbacks do nothing and cannot be overridden, leaving
 * subclasses only onAnimationEnd.
 */
package unnamed;

import android.view.animation.Animation;

public abstract class AnimationListenerAdapter implements Animation.AnimationListener {
    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
