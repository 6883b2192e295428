/*
 * A custom View that draws a circular progress ring. The ring has a background circle and a
 * coloured arc that sweeps clockwise from the top in proportion to the value passed to
 * setProgress, with a rounded cap at the arc's leading end. In the middle it shows the value as a
 * whole number plus a smaller one-decimal percent suffix, with a caption beneath, and it shades
 * the ring's outer and inner edges with a thin gradient rim. The constructor loads colours and
 * sizes from styled attributes, setProgress derives the integer, decimal-digit and float fields,
 * and onDraw reads them. A single Paint is reused and reconfigured before each drawing step.
 */
package com.fentetix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.fentetix.quyuehui.R;

public class RoundProgressBar extends View
{
	private int		roundColor;
	private int		roundProgressColor;
	private int		shaderColor;
	private int		textColor;
	private float	textSize;
	private float	roundWidth;
	/**
	 * Value that maps to a full 360-degree sweep; setProgress clamps its input to this.
	 */
	private int		max;
	/**
	 * Integer part of the last value, drawn at full number size.
	 */
	private int		progress;
	// 进度字体颜色大小
	private int		numberColor;
	private float	numberSize;
	// 是否显示中间的进度
	private boolean	textIsDisplayable;

	/**
	 * Recomputed on every draw from the view width, then used as both the x and y of the circle's
	 * centre.
	 */
	private int		centre;
	private float	radius;

	private RectF	oval			= new RectF();

	private Paint	paint			= new Paint();

	/**
	 * First digit after the decimal point of the last value, drawn in the smaller suffix.
	 */
	private int		oneDecimal;
	/**
	 * Unrounded last value; it sets the arc sweep.
	 */
	private float	percentFloat;
	private float	angle;

	private float	textWidth;
	private float	textProgressWidth;

	/**
	 * Built on the first draw from the centre and roundWidth at that moment, then reused on later
	 * draws.
	 */
	private LinearGradient	lgUp, lgDown;

	public RoundProgressBar(Context context)
	{
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		// Attributes are read by index into the RoundProgressBar styleable, so the order of that
		// array decides which value each line gets; the dimension defaults are raw pixels.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

		roundColor = typedArray.getColor(0, Color.RED);
		roundProgressColor = typedArray.getColor(1, Color.GREEN);
		numberColor = typedArray.getColor(3, Color.BLACK);
		numberSize = typedArray.getDimension(4, 15);
		textColor = typedArray.getColor(5, Color.GREEN);
		textSize = typedArray.getDimension(6, 15);
		roundWidth = typedArray.getDimension(2, 5);
		max = typedArray.getInteger(7, 100);
		textIsDisplayable = typedArray.getBoolean(8, true);
		shaderColor = typedArray.getColor(9, Color.GRAY);

		// All reads must happen before recycle, because the TypedArray can't be used after it.
		typedArray.recycle();
	}

	public int getCricleColor()
	{
		return roundColor;
	}

	public int getCricleProgressColor()
	{
		return roundProgressColor;
	}

	public synchronized int getMax()
	{
		return max;
	}

	public int getNumberColor()
	{
		return numberColor;
	}

	public float getNumberSize()
	{
		return numberSize;
	}

	public synchronized int getProgress()
	{
		return progress;
	}

	public float getRoundWidth()
	{
		return roundWidth;
	}

	public int getTextColor()
	{
		return textColor;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// 圆心的x坐标
		centre = getWidth() / 2;
		// A stroke is centred on its path, so subtracting half its width keeps the ring inside the
		// view.
		radius = centre - roundWidth / 2;
		paint.setColor(roundColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setAntiAlias(true);
		canvas.drawCircle(centre, centre, radius, paint);

		paint.setStrokeWidth(0);
		paint.setColor(numberColor);
		paint.setTextSize(numberSize);

		// The integer is measured at full size and the suffix at 60% size, so the combined label
		// can be centred as one piece.
		textProgressWidth = paint.measureText("" + progress);
		paint.setTextSize(numberSize * 0.6f);
		textWidth = textProgressWidth + paint.measureText("." + oneDecimal + "%");

		// percentFloat starts at 0 and setProgress rejects negatives, so when text is enabled the
		// label is always drawn, showing "0.0%" before any value is set.
		if (textIsDisplayable && percentFloat >= 0)
		{
			paint.setTextSize(numberSize);
			canvas.drawText("" + progress, centre - textWidth / 2, centre + (numberSize + textSize - 14) / 2 - textSize, paint);
			paint.setTextSize(numberSize * 0.6f);
			// The suffix starts where the integer ends and shares its baseline.
			canvas.drawText("." + oneDecimal + "%", centre - textWidth / 2 + textProgressWidth, centre + (numberSize + textSize - 14) / 2 - textSize, paint);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			canvas.drawText("您现在的回信率", centre - paint.measureText("您现在的回信率") / 2, centre + (numberSize + textSize) / 2, paint);
		}

		if (percentFloat > 0)
		{
			// setProgress(73.46f) with max 100 gives 360*73.46/100 ≈ 264.5 degrees; a start of -90
			// is the top, and a positive sweep runs clockwise.
			angle = (float) (360.0 * percentFloat / max);
			paint.setStrokeWidth(roundWidth);
			paint.setColor(roundProgressColor);
			oval.left = centre - radius;
			oval.top = centre - radius;
			oval.right = centre + radius;
			oval.bottom = centre + radius;

			paint.setStyle(Paint.Style.STROKE);
			canvas.drawArc(oval, -90, angle, false, paint);

			// 画进度圆尖端
			paint.setStyle(Paint.Style.FILL);
			// Point on the ring one degree behind the arc's end, measured clockwise from the top,
			// so x uses sin and y uses minus cos.
			float pointX = centre + (float) (radius * Math.sin(Math.toRadians(angle - 1)));
			float pointY = centre - (float) (radius * Math.cos(Math.toRadians(angle - 1)));
			oval.left = pointX - (roundWidth / 2);
			oval.top = pointY - (roundWidth / 2);
			oval.right = pointX + (roundWidth / 2);
			oval.bottom = pointY + (roundWidth / 2);
			// A filled half-disc of diameter roundWidth, starting at angle-90 and spanning 180
			// degrees, rounds off the arc's leading end.
			canvas.drawArc(oval, angle - 90, 180, true, paint);
		}

		// 画上半边
		paint.setStrokeWidth(2);
		paint.setStyle(Paint.Style.STROKE);

		if (lgUp == null)
		{
			lgUp = new LinearGradient(centre, 0, centre, centre, shaderColor, roundColor, Shader.TileMode.MIRROR);
		}

		paint.setShader(lgUp);

		// The outer rim is inset 1px for the 2px stroke. Sweeping +180 from -180 draws the top
		// half with the gradient, and sweeping -180 from 180 draws the bottom half in solid
		// colour.
		oval.left = 1;
		oval.top = 1;
		oval.right = centre * 2 - 1;
		oval.bottom = centre * 2 - 1;
		canvas.drawArc(oval, -180, 180, false, paint);

		// The shader must be cleared first, or it would take the place of the solid colour.
		paint.setShader(null);
		paint.setColor(roundColor);
		canvas.drawArc(oval, 180, -180, false, paint);

		// 画下半边
		if (lgDown == null)
		{
			lgDown = new LinearGradient(centre, centre, centre, centre * 2 - roundWidth, roundColor, shaderColor, Shader.TileMode.MIRROR);
		}

		paint.setStrokeWidth(1);
		paint.setShader(lgDown);

		// The inner rim sits just inside the ring's stroke; here the bottom half gets the gradient
		// and the top half is solid.
		oval.left = roundWidth + 1;
		oval.top = roundWidth + 1;
		oval.right = centre * 2 - roundWidth - 1;
		oval.bottom = centre * 2 - roundWidth - 1;

		canvas.drawArc(oval, 180, -180, false, paint);
		paint.setShader(null);
		paint.setColor(roundColor);
		canvas.drawArc(oval, -180, 180, false, paint);
	}

	public void setCricleColor(int cricleColor)
	{
		this.roundColor = cricleColor;
	}

	public void setCricleProgressColor(int cricleProgressColor)
	{
		this.roundProgressColor = cricleProgressColor;
	}

	/**
	 * Zero is allowed: setProgress then clamps any positive value to 0, so the arc step that
	 * divides by max never runs.
	 */
	public synchronized void setMax(int max)
	{
		if (max < 0)
		{
			throw new IllegalArgumentException("max less than 0");
		}
		this.max = max;
	}

	public void setNumberColor(int numberColor)
	{
		this.numberColor = numberColor;
	}

	public void setNumberSize(float numberSize)
	{
		this.numberSize = numberSize;
	}

	/**
	 * Input above max is stored as max with decimal 0, so 150 with max 100 shows "100.0%".
	 * Otherwise 73.46 gives progress 73 and oneDecimal (int)(734.6 % 10) = 4.
	 */
	public synchronized void setProgress(float percentFloat)
	{
		if (percentFloat < 0)
		{
			throw new IllegalArgumentException("progress not less than 0");
		}

		if (percentFloat > max)
		{
			this.percentFloat = max;
			this.progress = max;
			this.oneDecimal = 0;
		}
		else if (percentFloat <= max)
		{
			this.percentFloat = percentFloat;
			this.progress = (int) percentFloat;
			this.oneDecimal = (int) (percentFloat * 10 % 10);
			// postInvalidate queues a redraw and may be called off the UI thread.
			postInvalidate();
		}
	}

	public void setRoundWidth(float roundWidth)
	{
		this.roundWidth = roundWidth;
	}

	public void setTextColor(int textColor)
	{
		this.textColor = textColor;
	}
}
