/*
 * Draws a level map: a dotted zigzag climbing from the bottom-left to near the top, with a
 * numbered, labelled ring at each dot and a flag above the first, and slides a child anchor view
 * along the route to the current level. onLayout measures the view and calls buildPoints, which
 * fills points plus two paths, linePath for the whole route and animPath only up to currentLevel.
 * onDraw colours each ring by comparing its index with currentLevel, and playAnimation moves the
 * anchor along animPath through setAnchorX and setAnchorY. setCurLevel rebuilds the paths and
 * clears animationDone, so playAnimation belongs after it.
 */
package com.zalriro.actofit.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalriro.actofit.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtil;

public class MyPathView extends RelativeLayout {
	private Context context;
	private View anchorView;
	private float viewHeight;// view的高度
	private float viewWidth;// view的宽度
	private Path linePath = new Path();
	private Paint linePaint = new Paint();
	/**
	 * Dot count; buildPoints yields exactly this many dots only for values of the form 4k+1, as
	 * with 21 (k = 5).
	 */
	private int levelCount = 21;// 等级数
	/**
	 * Index in points of the current dot; lower dots draw as passed, and -1 makes playAnimation
	 * return at once.
	 */
	private int currentLevel = 4;// 当前等级
	/**
	 * Dot centres from bottom to top; dot i shows the number i+1 and labels[i].
	 */
	private List<PathPoint> points = new ArrayList<PathPoint>();
	private Bitmap flagBitmap;
	private Paint flagPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint levelTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint labelTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int dotFillColor = Color.parseColor("#ffffff");
	private float dotRadius = 22;
	private int labelColor = Color.parseColor("#ffffff");
	private int labelTextSize = 34;
	private int passedColor = Color.parseColor("#7DB129");
	private int defaultColor = Color.parseColor("#CFCCCE");
	private int finishedColor = Color.parseColor("#ED8434");
	private float levelTextSize = 30;
	private float columnSpacing;// 列数间距
	private float rowStep;// 行数间距
	private float paddingX = 100;// 起点到左边的距离
	private float bottomMargin = 100;// 终点到最顶端的距离
	private float bottomOffset = 100;// 起点到最底端的距离
	private float lastRowStep;
	private float centerX;
	private String[] labels;

	class PathPoint {
		private float x;
		private float y;

		public PathPoint() {
		}

		public PathPoint(float x, float y) {
			super();
			this.x = x;
			this.y = y;
		}

		public float getX() {
			return x;
		}

		public void setX(float x) {
			this.x = x;
		}

		public float getY() {
			return y;
		}

		public void setY(float y) {
			this.y = y;
		}

	}

	private Path animPath = new Path();
	private int animDuration = 300;
	/**
	 * Set when the anchor animation ends and cleared by setCurLevel; it switches the current dot
	 * from passedColor to finishedColor.
	 */
	private boolean animationDone = false;

	private void configureAnimator(ValueAnimator animator) {
		// 300 ms per level, e.g. 1200 ms for level 4; level 0 gives zero duration.
		animator.setDuration(animDuration * currentLevel);
		animator.setRepeatCount(0);
		animator.setRepeatMode(ValueAnimator.RESTART);
		animator.start();
	}

	private void initialize(Context context) {
		this.context = context;

		setWillNotDraw(false);// 设置为false才会走draw方法

		paddingX = bottomOffset = DensityUtil.dpToPx(context, 33.0f);
		bottomMargin = DensityUtil.dpToPx(context, 70.0f);
		dotRadius = DensityUtil.dpToPx(context, 8.0f);
		levelTextSize = DensityUtil.dpToPx(context, 10.0f);
		labelTextSize = DensityUtil.dpToPx(context, 11.0f);
		labels = context.getResources().getStringArray(R.array.course_name);

		linePaint.setStrokeWidth(DensityUtil.dpToPx(context, 1.0f));
		linePaint.setAntiAlias(true);
		linePaint.setColor(0x33ffffff);
		linePaint.setStyle(Paint.Style.STROKE);

		dotPaint.setAntiAlias(true);
		dotPaint.setColor(dotFillColor);
		dotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		dotPaint.setStrokeWidth(DensityUtil.dpToPx(context, 3.0f));

		arcPaint.setAntiAlias(true);
		arcPaint.setColor(defaultColor);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(DensityUtil.dpToPx(context, 3.0f));

		levelTextPaint.setAntiAlias(true);
		levelTextPaint.setTextSize(levelTextSize);
		levelTextPaint.setColor(defaultColor);
		levelTextPaint.setStyle(Paint.Style.STROKE);
		levelTextPaint.setTextAlign(Paint.Align.CENTER);

		labelTextPaint.setAntiAlias(true);
		labelTextPaint.setTextSize(labelTextSize);
		labelTextPaint.setColor(labelColor);
		labelTextPaint.setStyle(Paint.Style.STROKE);
		labelTextPaint.setTextAlign(Paint.Align.CENTER);

		flagBitmap = BitmapFactory.decodeResource(getResources(),
				R.mipmap.img_flag);

		flagPaint.setAntiAlias(true);
		flagPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		Path path = new Path();
		path.addCircle(0.0f, 0.0f, 3.0f, Path.Direction.CCW);
		// Stamps a 3 px circle every 4 dp, with a 2 dp phase, so the stroked route appears as a
		// row of dots.
		linePaint.setPathEffect(new PathDashPathEffect(path,
				DensityUtil.dpToPx(context, 4.0f), DensityUtil.dpToPx(context, 2.0f),
				PathDashPathEffect.Style.ROTATE));

	}

	public MyPathView(Context context) {
		super(context);
		initialize(context);
	}

	public MyPathView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public MyPathView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}

	/**
	 * 绘制等级数字
	 * 
	 * @param canvas
	 * @param point
	 * @param level
	 */
	private void drawLevelNumber(Canvas canvas, PathPoint point, int level) {

		Paint.FontMetrics fontMetrics = levelTextPaint.getFontMetrics();
		float top = fontMetrics.top;// 为基线到字体上边框的距离,该属性为负值
		float bottom = fontMetrics.bottom;// 为基线到字体下边框的距离
		// Shifting the baseline by -(top + bottom) / 2 centres the digits on the point: with top
		// -30 and bottom 8 the baseline lands 11 px below it.
		int baseLineY = (int) (point.getY() - top / 2 - bottom / 2);// 基线中间点的y轴计算公式
		canvas.drawText("" + (level + 1), point.getX(), baseLineY,
				levelTextPaint);

	}

	/**
	 * 计算每个点的坐标并构建路径
	 */
	private void buildPoints() {
		linePath.moveTo(paddingX, viewHeight - bottomOffset);
		animPath.moveTo(paddingX, viewHeight - bottomOffset);

		// For 21 levels this is (5 - 1) * 2 + 21 = 29, so i runs 0..29, five cycles of six
		// corners.
		int segmentCount = (levelCount / 4 - 1) * 2 + levelCount;

		float initialX = paddingX;
		float initialY = viewHeight - bottomOffset;

		PathPoint initialPoint = new PathPoint();
		initialPoint.setX(initialX);
		initialPoint.setY(initialY);

		points.clear();
		points.add(initialPoint);

		for (int i = 0; i <= segmentCount; i++) {
			// Each cycle climbs four rowSteps: up to column 1, across to column 3 with a dot at
			// the centre, up to the right edge (dot), up to column 3, across to column 1 with a
			// centre dot, up to the left edge (dot). Five cycles add 20 dots to the start dot and
			// climb 20 rowSteps, ending bottomMargin below the top.
			int index = i % 6;
			switch (index) {
			case 0:
				initialX = columnSpacing * 1 + paddingX;
				initialY -= rowStep;
				break;
			case 1:
				initialX = columnSpacing * 3 + paddingX;
				initialY -= 0;

				PathPoint pointA = new PathPoint(viewWidth / 2, initialY);
				points.add(pointA);
				break;
			case 2:
				initialX = columnSpacing * 4 + paddingX;
				initialY -= rowStep;

				PathPoint pointB = new PathPoint(viewWidth - paddingX, initialY);
				points.add(pointB);
				break;
			case 3:
				initialX = columnSpacing * 3 + paddingX;
				initialY -= rowStep;
				break;
			case 4:
				initialX = columnSpacing * 1 + paddingX;
				initialY -= 0;

				PathPoint pointC = new PathPoint(viewWidth / 2, initialY);
				points.add(pointC);
				break;
			case 5:
				initialX = paddingX;
				initialY -= rowStep;

				PathPoint pointD = new PathPoint(paddingX, initialY);
				points.add(pointD);
				break;
			default:
				break;
			}

			linePath.lineTo(initialX, initialY);
			// animPath follows the corners until the currentLevel dot is added, then ends on that
			// dot rather than the corner past it; steps adding no dot repeat that end, and once
			// points is longer nothing is added. Level 4 ends at the left-edge dot of the first
			// cycle.
			if (points.size() <= currentLevel + 1) {
				if (points.size() < currentLevel + 1) {
					animPath.lineTo(initialX, initialY);
				} else {
					animPath.lineTo(points.get(points.size() - 1).getX(),
							points.get(points.size() - 1).getY());
				}
			}
		}

	}

	/**
	 * 绘制类型标题
	 * 
	 * @param canvas
	 * @param point
	 * @param category
	 */
	private void drawLabel(Canvas canvas, PathPoint point, int category) {

		Paint.FontMetrics fontMetrics = labelTextPaint.getFontMetrics();
		float top = fontMetrics.top;// 为基线到字体上边框的距离,该属性为负值
		float bottom = fontMetrics.bottom;// 为基线到字体下边框的距离
		int baseLineY = (int) (point.getY() + DensityUtil.dpToPx(context, 23.0f) - top
				/ 2 - bottom / 2);// 基线中间点的y轴计算公式
		// labels needs an entry for every dot index, 21 with the default levelCount.
		canvas.drawText("" + labels[category], point.getX(), baseLineY,
				labelTextPaint);

	}

	/**
	 * 播放坐标点动画
	 */
	public void playAnimation() {

		// The two-property Path form of ObjectAnimator.ofFloat needs API 21.
		if (currentLevel == -1 || Build.VERSION.SDK_INT < 21) {
			return;
		}

		ObjectAnimator pathAnimator = ObjectAnimator.ofFloat(this, "anchorX",
				"anchorY", animPath);

		pathAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				animationDone = true;
				invalidate();
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		configureAnimator(pathAnimator);
	}

	/**
	 * 获取height
	 * 
	 * @return
	 */
	public float getViewHeight() {
		return viewHeight;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawPath(linePath, linePaint);

		// The flag's bottom edge meets the top of the first dot and its left edge lines up with
		// that dot's centre.
		canvas.drawBitmap(flagBitmap, paddingX, viewHeight - bottomOffset
				- dotRadius - flagBitmap.getHeight(), flagPaint);

		for (int i = 0; i < points.size(); i++) {
			PathPoint point = points.get(i);
			canvas.drawCircle(point.getX(), point.getY(), dotRadius, dotPaint);

			RectF rect = new RectF(point.getX() - dotRadius, point.getY()
					- dotRadius, point.getX() + dotRadius, point.getY()
					+ dotRadius);

			if (i == currentLevel) {
				if (animationDone) {
					arcPaint.setColor(finishedColor);
					levelTextPaint.setColor(finishedColor);
				} else {
					arcPaint.setColor(passedColor);
					levelTextPaint.setColor(passedColor);
				}
			} else if (i < currentLevel) {
				arcPaint.setColor(passedColor);
				levelTextPaint.setColor(passedColor);
			} else {
				arcPaint.setColor(defaultColor);
				levelTextPaint.setColor(defaultColor);
			}
			canvas.drawArc(rect, 0, 360f, false, arcPaint);

			drawLevelNumber(canvas, point, i);

			drawLabel(canvas, point, i);

		}

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// Sizes, points and both paths are recomputed only when the bounds change; anchorView is
		// also found here, so the anchor setters need a first layout to have run.
		if (changed) {
			anchorView = this.findViewById(R.id.anchor);

			viewHeight = Math.abs(t - b);
			viewWidth = Math.abs(l - r);

			columnSpacing = ((viewWidth - paddingX * 2) / 4);
			// E.g. a 1000 px view with a 140 px top margin and 66 px bottom offset gives 794 / 20
			// = 39.7 px per step.
			rowStep = ((viewHeight - bottomMargin - bottomOffset) / (levelCount - 1));
			centerX = viewWidth / 2;// 垂直中心线，根据view的宽度确定
			lastRowStep = rowStep * 1;
			linePath.reset();
			animPath.reset();
			buildPoints();
		}

	}

	/**
	 * Invoked by playAnimation's animator through the anchorX property; centres the anchor
	 * horizontally on the path point.
	 */
	@SuppressWarnings("unused")
	public void setAnchorX(float newX) {
		anchorView.setX(newX - (anchorView.getWidth() / 2));
	}

	/**
	 * Invoked through anchorY; puts the anchor's bottom edge dotRadius above the point, on top of
	 * the dot.
	 */
	@SuppressWarnings("unused")
	public void setAnchorY(float newY) {
		anchorView.setY(newY - anchorView.getHeight() - dotRadius);
	}

	/**
	 * 设置当前等级
	 * 
	 * @param level
	 */
	public void setCurLevel(int level) {
		// Before the first layout the sizes are still zero, so the points built here collapse
		// until onLayout rebuilds them.
		currentLevel = level;
		animationDone = false;
		linePath.reset();
		animPath.reset();
		points.clear();
		buildPoints();
		invalidate();
	}
}
