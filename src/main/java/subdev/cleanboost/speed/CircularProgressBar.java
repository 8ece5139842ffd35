/*
 * Draws a square progress gauge sized to the smaller side of the view. It has a light grey full
 * ring, a green arc for the current progress starting at the top, and two centred lines of text.
 * animateProgressTo moves progress from start to end over 1.5 seconds. On every step it reports
 * the value to the caller's listener and redraws, and it also reports when the animation starts
 * and ends. setTitle and setSubTitle replace the text and redraw.
 */
package subdev.cleanboost.speed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring with an arc for the progress out of 100, and a title over a subtitle in its centre.
 */
public class CircularProgressBar extends View {
	/**
	 * Each animated frame brings one onAnimationProgress with the int value just stored. Start and
	 * finish follow the animator's own lifecycle.
	 */
	public interface ProgressAnimationListener {
		void onAnimationStart();

		void onAnimationProgress(int progress);

		void onAnimationFinish();
	}

	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private String title = "";
	private String subTitle = "";
	/**
	 * The last animated value. onDraw caps it at 100, so anything larger draws a full ring.
	 */
	private int progress;

	public CircularProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(10);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(Color.DKGRAY);
	}

	public void setTitle(String title) {
		this.title = title;
		invalidate();
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
		invalidate();
	}

	/**
	 * listener must not be null, because every update and lifecycle callback calls it. A second
	 * call while an earlier animation still runs starts another animator, and both write progress.
	 */
	public void animateProgressTo(int start, int end, final ProgressAnimationListener listener) {
		ValueAnimator animator = ValueAnimator.ofInt(start, end);
		animator.setDuration(1500);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				progress = (Integer) animation.getAnimatedValue();
				listener.onAnimationProgress(progress);
				invalidate();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				listener.onAnimationStart();
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				listener.onAnimationFinish();
			}
		});
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		// The 10 px stroke is centred on the oval, so a 10 px inset keeps the whole ring inside
		// the square.
		oval.set(10, 10, size - 10, size - 10);
		ringPaint.setColor(Color.LTGRAY);
		canvas.drawOval(oval, ringPaint);
		ringPaint.setColor(Color.rgb(46, 125, 50));
		// The arc starts at -90 degrees, which is the top, and sweeps clockwise. With progress 37,
		// 360*37 = 13320, and 13320/100f gives 133.2 degrees.
		canvas.drawArc(oval, -90, 360 * Math.min(progress, 100) / 100f, false, ringPaint);
		textPaint.setTextSize(size / 5);
		// The title's baseline sits at the centre, and the subtitle's baseline is size/6 lower.
		// For a 300 px view, a 60 px title sits at y=150 and a 37.5 px subtitle at y=200.
		canvas.drawText(title, size / 2, size / 2, textPaint);
		textPaint.setTextSize(size / 8);
		canvas.drawText(subTitle, size / 2, size / 2 + size / 6, textPaint);
	}
}
