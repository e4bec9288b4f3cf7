package com.selvirel.util.anim;

import android.animation.AnimatorListenerAdapter;

/**
 * An Animator.AnimatorListener with empty methods, to override only the ones needed.
 */
public class SimpleAnimatorListener extends AnimatorListenerAdapter {
}
