/*
 * Provides shared animation for origami screens: startAnimation makes an image visible, starts its
 * background frame animation and runs a one-second scale-and-fade animator, reporting start and
 * end to an optional listener. stopAnimation stops the frame animation and hides the view. The
 * frame-animation drawable is cached in a field, so the first view passed supplies the drawable
 * that later calls restart.
 */
package com.fentetix.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.fentetix.utility.VerifyTools;

public class OrigamiBaseActivity extends BaseTaskActivity {
	
	interface OrigamiAnimationListener{
		void startAnimation();
		void endAnimation();
	}
	protected AnimationDrawable drawable;
	
	protected boolean	isAnimOver		= false;
	protected boolean	isRequestOver	= false;
	
	/**
	 * 播放背景帧动画
	 */
	private void tweenAnimation(View view)
	{
		// The view's background must be an AnimationDrawable, otherwise the cast throws
		// ClassCastException.
		if (drawable == null)
		{
			drawable = (AnimationDrawable) view.getBackground();
		}
		else
		{
			System.out.println("===================nonull");
		}
		drawable.start();
	}
	@SuppressLint("NewApi")
	public void startAnimation(final ImageView imageView, boolean enter, final OrigamiAnimationListener listener){
		// When isAnimOver is true the call does nothing, and the view is not shown either.
		if (!isAnimOver)
		{
			// Entering animates from 0.2 to 1 and leaving from 1 to 0; the animated value drives
			// alpha and, on the new-version branch, both scales.
			ObjectAnimator scaleAnimator = enter? ObjectAnimator.ofFloat(imageView, "scaleX", 0.2f, 1f): ObjectAnimator
					.ofFloat(imageView, "scaleX", 1f, 0f);
			scaleAnimator.setDuration(1000);
			imageView.setVisibility(View.VISIBLE);
			tweenAnimation(imageView);
			// The listeners are added before start(), which announces the start at once when
			// there is no start delay.
			scaleAnimator.addListener(new Animator.AnimatorListener(){

				@Override
				public void onAnimationCancel(Animator arg0)
				{
				}

				@Override
				public void onAnimationEnd(Animator arg0)
				{
					if (listener != null)
					{
						listener.endAnimation();
					}
				}

				@Override
				public void onAnimationRepeat(Animator arg0)
				{
				}

				@Override
				public void onAnimationStart(Animator arg0)
				{
					if (listener != null)
					{
						listener.startAnimation();
					}
				}

			});
			scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){

				@Override
				public void onAnimationUpdate(ValueAnimator animation)
				{
					float value = (Float) animation
							.getAnimatedValue();
					if (VerifyTools.isNewVersion())
					{
						imageView.setAlpha(value);
						imageView.setScaleX(value);
						imageView.setScaleY(value);
					}
					else
					{
						// The int overload takes 0 to 255, so a value of 0.5 becomes 127.
						imageView.setAlpha((int) (255f * value));
					}
				}

			});
			scaleAnimator.start();
		}
	}
	
	public void stopAnimation(ImageView imageView){
		if (drawable != null && drawable.isRunning())
		{
			drawable.stop();
		}
		// The view is hidden only if it is currently visible, after its view animations are
		// cleared.
		if (imageView.getVisibility() == View.VISIBLE)
		{
			imageView.clearAnimation();
			imageView.setVisibility(View.GONE);
		}
	}
}
