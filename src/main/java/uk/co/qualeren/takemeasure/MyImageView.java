/*
 * Custom ImageView that draws a measuring overlay on top of its image. It shows a four-corner
 * reference outline with side labels, translucent texture and crosshairs in reference mode, and
 * dashed measurement lines labelled with formatted lengths in measure mode. Callers hand it shared
 * lists of points, lines and lengths plus a rotation counter and offset that choose which corner
 * starts the outline. Every frame is rebuilt from that state in onDraw, so callers change fields
 * and then invalidate the view.
 */
package uk.co.qualeren.takemeasure;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import uk.co.qualeren.takemeasure.math.Line;
import uk.co.qualeren.takemeasure.math.Vector2d;

public class MyImageView extends ImageView {
	/**
	 * Formats every measurement with exactly two decimals, e.g. 3.14159 becomes "3.14".
	 */
	private DecimalFormat format = new DecimalFormat("0.00");

	/**
	 * Corner points of the reference shape; onDraw reads indices 0 to 3 whenever this list is
	 * non-empty.
	 */
	private List<Vector2d> reference = new ArrayList<Vector2d>();
	public boolean refVisible = true;

	private List<Line> measures = new ArrayList<Line>();
	/**
	 * Parallel to measures: entry i is the length printed for line i, so it must hold at least as
	 * many entries as measures.
	 */
	private List<Double> lengths = new ArrayList<Double>();

	private static final Paint ALFA_PAINT = new Paint();
	static {
		// Alpha 110 of 255 makes the reference texture translucent so the photo stays visible
		// beneath it.
		ALFA_PAINT.setAlpha(110);
	}

	private static final float TEXT_STROKE_WIDTH = 5;
	public static float TEXT_SIZE = 35f;

	private static final Paint TEXT_PAINT_FILL = new Paint();
	static {
		TEXT_PAINT_FILL.setStyle(Paint.Style.FILL);
		TEXT_PAINT_FILL.setColor(Color.YELLOW);
		TEXT_PAINT_FILL.setTextSize(TEXT_SIZE);
		TEXT_PAINT_FILL.setAntiAlias(true);
	}

	private static final Paint TEXT_PAINT_STROKE = new Paint();
	static {
		TEXT_PAINT_STROKE.setStyle(Paint.Style.STROKE);
		TEXT_PAINT_STROKE.setColor(Color.BLACK);
		TEXT_PAINT_STROKE.setTextSize(TEXT_SIZE);
		TEXT_PAINT_STROKE.setStrokeWidth(TEXT_STROKE_WIDTH);
		TEXT_PAINT_STROKE.setAntiAlias(true);
	}

	/**
	 * Radius of the outer crosshair ring; r below is the radius of the solid centre dot.
	 */
	public static float bigR = 150;

	private static final float lineWidth = 2f;
	public static final float r = 3;

	private static final Paint CROSSHAIR_PAINT = new Paint();
	static {
		CROSSHAIR_PAINT.setColor(Color.WHITE);
		CROSSHAIR_PAINT.setStrokeWidth(lineWidth);
		CROSSHAIR_PAINT.setStyle(Paint.Style.STROKE);
		CROSSHAIR_PAINT.setFlags(Paint.ANTI_ALIAS_FLAG);
	}

	private static final Paint POINT_PAINT = new Paint();
	static {
		POINT_PAINT.setColor(Color.YELLOW);
		POINT_PAINT.setStyle(Paint.Style.FILL);
		POINT_PAINT.setFlags(Paint.ANTI_ALIAS_FLAG);
	}

	private static final Paint GENERAL_REFERENCE = new Paint();
	static {
		GENERAL_REFERENCE.setColor(Color.YELLOW);
		GENERAL_REFERENCE.setStrokeWidth(lineWidth);
		GENERAL_REFERENCE.setStyle(Paint.Style.STROKE);
		GENERAL_REFERENCE.setFlags(Paint.ANTI_ALIAS_FLAG);
	}

	private static final Paint MEASURE_REFERENCE = new Paint();
	static {
		MEASURE_REFERENCE.setColor(Color.WHITE);
		MEASURE_REFERENCE.setStrokeWidth(lineWidth);
		MEASURE_REFERENCE.setStyle(Paint.Style.STROKE);
		MEASURE_REFERENCE.setFlags(Paint.ANTI_ALIAS_FLAG);
	}

	private static final Paint MEASURE_PAINT = new Paint();
	static {
		MEASURE_PAINT.setColor(Color.YELLOW);
		MEASURE_PAINT.setStrokeWidth(lineWidth);
		MEASURE_PAINT.setStyle(Paint.Style.STROKE);
		MEASURE_PAINT.setFlags(Paint.ANTI_ALIAS_FLAG);
		// 10 px dashes with 5 px gaps set measurement lines apart from the solid reference
		// outline.
		MEASURE_PAINT.setPathEffect(new DashPathEffect(new float[] { 10, 5 }, 0));
	}

	// 0 - reference selection, 1 - measurement
	private int mode;

	private Bitmap referenceTexture;

	private float textureX;
	private float textureY;

	private boolean textureVisible = true;

	private Line longerEdge = new Line();
	private Line shorterEdge = new Line();

	/**
	 * Grows without bound; onDraw reduces it modulo 4 to pick the starting corner.
	 */
	private int rotationCounter = 0;

	private ReferenceData referenceData;

	//0, 1, 2 or 3 = position in reference data
	private int refOffset = 0;

	private String longerText;
	private String shorterText;
	
	/**
	 * Each call shifts the outline's starting corner by one position, wrapping after four calls.
	 */
	public void addRotation() {
		rotationCounter++;
	}

	public void resetRotationCounter() {
		rotationCounter = 0;
	}

	public void setRefOffset(int refOffset) {
		this.refOffset = refOffset;
	}

	public int getRefOffset() {
		return refOffset;
	}

	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadResources(context);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadResources(context);
	}

	private void loadResources(Context context) {
		longerText = context.getResources().getString(R.string.longerSide);
		shorterText = context.getResources().getString(R.string.shorterSide);
	}

	/**
	 * The text paints are static, so this resizes labels in every instance of the view.
	 */
	public static void setTextSize(float textSize) {
		TEXT_SIZE = textSize;
		TEXT_PAINT_FILL.setTextSize(TEXT_SIZE);
		TEXT_PAINT_STROKE.setTextSize(TEXT_SIZE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// show reference
		if (refVisible == true) {
			// show reference outline
			if (reference.isEmpty() == false) {
				// Rotates corner lookup: with rotationCounter 1 and refOffset 2, vec0..vec3 are
				// corners 2, 3, 0, 1. The edge vec3 to vec0 is labelled as the longer side and
				// vec0 to vec1 as the shorter side.
				Vector2d vec0 = reference.get((rotationCounter + 3 + refOffset) % 4);
				Vector2d vec1 = reference.get((rotationCounter + 0 + refOffset) % 4);
				Vector2d vec2 = reference.get((rotationCounter + 1 + refOffset) % 4);
				Vector2d vec3 = reference.get((rotationCounter + 2 + refOffset) % 4);
				try {
					Paint refPaint = GENERAL_REFERENCE;
					if(mode==ReferenceFragment.MODE_MEASURE) {
						refPaint = MEASURE_REFERENCE;
					}
						
					drawLine(canvas, vec0, vec1, refPaint);
					drawLine(canvas, vec1, vec2, refPaint);
					drawLine(canvas, vec2, vec3, refPaint);
					drawLine(canvas, vec3, vec0, refPaint);
				} catch (IndexOutOfBoundsException e) {
				}
				if (mode == ReferenceFragment.MODE_REFERENCE) {
					longerEdge.setP0(vec3);
					longerEdge.setP1(vec0);
					shorterEdge.setP0(vec0);
					shorterEdge.setP1(vec1);

					// When the edge runs right to left, the label is turned a half-turn so it is
					// not drawn upside down.
					if (vec3.getX() > vec0.getX()) {
						drawTextWithEdge2(canvas, longerEdge, longerText, true);
					} else {
						drawTextWithEdge2(canvas, longerEdge, longerText, false);
					}

					if (vec0.getX() > vec1.getX()) {
						drawTextWithEdge2(canvas, shorterEdge, shorterText, true);
					} else {
						drawTextWithEdge2(canvas, shorterEdge, shorterText, false);
					}
				}
			}

			// Reference mode draws full crosshairs for dragging; measure mode keeps only small
			// dots so the corners stay visible but unobtrusive.
			for (Vector2d p : reference) {
				if (mode == ReferenceFragment.MODE_REFERENCE) {
					drawCrosshair(canvas, p);
				} else if (mode == ReferenceFragment.MODE_MEASURE) {
					canvas.drawCircle((float) p.getX(), (float) p.getY(), r, POINT_PAINT);
				}

			}

			// Drawn after the outline and crosshairs, so the translucent texture sits above them.
			if (isTextureVisible() && mode == ReferenceFragment.MODE_REFERENCE && referenceTexture != null) {
				// draw texture
				canvas.drawBitmap(referenceTexture, getTextureX(), getTextureY(), ALFA_PAINT);
			}
		}

		// show measurement
		{
			for (int i = 0; i < measures.size(); i++) {
				Line l = measures.get(i);
				// Relies on lengths matching measures by index, and on referenceData being set to
				// supply the unit shortcut.
				Double length = lengths.get(i);

				if (mode == ReferenceFragment.MODE_MEASURE) {

					drawCrosshair(canvas, l.getP0());
					drawCrosshair(canvas, l.getP1());
					drawLine(canvas, l.getP0(), l.getP1(), MEASURE_PAINT);
					drawTextWithEdge(
							canvas,
							l,
							format.format(length) + " " + referenceData.getUnit().getShortcut());
				}
			}
		}
	}

	/**
	 * The black stroke is drawn first and the yellow fill second, giving yellow text with a dark
	 * outline that reads on any background.
	 */
	private void drawTextWithEdge(Canvas canvas, Line l, String text) {
		drawText(canvas, l.getP0(), l.getP1(), text, TEXT_PAINT_STROKE);
		drawText(canvas, l.getP0(), l.getP1(), text, TEXT_PAINT_FILL);
	}

	private void drawTextWithEdge2(Canvas canvas, Line l, String text, boolean flip) {
		drawText2(canvas, l.getP0(), l.getP1(), text, TEXT_PAINT_STROKE, flip);
		drawText2(canvas, l.getP0(), l.getP1(), text, TEXT_PAINT_FILL, flip);
	}

	private void drawCrosshair(Canvas canvas, Vector2d p) {
		// draw crosshair and edgePoints
		canvas.drawCircle((float) p.getX(), (float) p.getY(), bigR, CROSSHAIR_PAINT);
		canvas.drawCircle((float) p.getX(), (float) p.getY(), r, POINT_PAINT);
	}

	/**
	 * Reused by drawLine on each call to avoid allocating during onDraw; rewind clears the
	 * previous segment first.
	 */
	private Path path = new Path();

	private void drawLine(Canvas canvas, Vector2d p0, Vector2d p1, Paint paint) {
		// draw line
		path.rewind();
		path.moveTo((float) p0.getX(), (float) p0.getY());
		path.lineTo((float) p1.getX(), (float) p1.getY());
		canvas.drawPath(path, paint);
	}

	/**
	 * Scratch bounds filled by getTextBounds on each text draw, reused for the same reason as
	 * path.
	 */
	private Rect rect = new Rect();

	private void drawText(Canvas canvas, Vector2d p0, Vector2d p1, String text, Paint paint) {
		final int TEXT_V_OFFSET = -15;
		// draw text
		int centerX = (int) ((p0.getX() + p1.getX()) / 2);
		int centerY = (int) ((p0.getY() + p1.getY()) / 2);

		double dX = p1.getX() - p0.getX();
		double dY = p1.getY() - p0.getY();

		// atan of the slope gives -90 to 90 degrees, so the text always reads left to right
		// whatever the line direction. A vertical line (dX 0) gives infinity and thus plus or
		// minus 90 degrees. Example: p0 (0,0), p1 (100,100) gives 45.
		double angle = Math.atan(dY / dX);
		angle = Math.toDegrees(angle);

		paint.getTextBounds(text, 0, text.length(), rect);

		canvas.save();
		canvas.rotate((float) (angle), centerX, centerY);
		// Centres the text horizontally on the midpoint and places its baseline 15 px above the
		// line in the rotated frame.
		canvas.drawText(text, centerX - rect.exactCenterX(), centerY + TEXT_V_OFFSET, paint);
		canvas.restore();
	}

	private void drawText2(Canvas canvas, Vector2d p0, Vector2d p1, String text, Paint paint, boolean flip) {
		final int TEXT_V_OFFSET = -15;
		// draw text
		int centerX = (int) ((p0.getX() + p1.getX()) / 2);
		int centerY = (int) ((p0.getY() + p1.getY()) / 2);

		double dX = p1.getX() - p0.getX();
		double dY = p1.getY() - p0.getY();

		// Same placement as drawText, but flip adds 180 degrees for edges the caller reports as
		// running right to left.
		double angle = Math.atan(dY / dX);
		if (flip) {
			angle += Math.PI;
		}
		angle = Math.toDegrees(angle);

		paint.getTextBounds(text, 0, text.length(), rect);

		canvas.save();
		canvas.rotate((float) (angle), centerX, centerY);
		canvas.drawText(text, centerX - rect.exactCenterX(), centerY + TEXT_V_OFFSET, paint);
		canvas.restore();
	}

	/**
	 * Returns two points per line, p0 then p1, in measures order; the points are the lines' own
	 * objects, not copies.
	 */
	public List<Vector2d> getMeasureCrosshairs() {
		List<Vector2d> returnVector = new ArrayList<Vector2d>();
		for (Line l : measures) {
			returnVector.add(l.getP0());
			returnVector.add(l.getP1());
		}
		return returnVector;
	}

	/**
	 * Reference corners come first, then measurement endpoints.
	 */
	public List<Vector2d> getAllCrosshairs() {
		List<Vector2d> returnVector = new ArrayList<Vector2d>();
		returnVector.addAll(reference);
		returnVector.addAll(getMeasureCrosshairs());
		return returnVector;
	}

	public int getMode() {
		return mode;
	}

	/**
	 * Returns the live list, so changes made by the caller show on the next redraw.
	 */
	public List<Vector2d> getReference() {
		return reference;
	}

	public List<Line> getMeasures() {
		return measures;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Stores the caller's list itself; any non-empty list must hold at least four points for
	 * onDraw.
	 */
	public void setReference(List<Vector2d> reference) {
		this.reference = reference;
	}

	public void setMeasures(List<Line> measures) {
		this.measures = measures;
	}

	public List<Double> getLengths() {
		return lengths;
	}

	public void setLengths(List<Double> lengths) {
		this.lengths = lengths;
	}

	public ReferenceData getReferenceData() {
		return referenceData;
	}

	public void setReferenceData(ReferenceData referenceData) {
		this.referenceData = referenceData;
	}

	public Bitmap getReferenceTexture() {
		return referenceTexture;
	}

	public void setReferenceTexture(Bitmap referenceTexture) {
		this.referenceTexture = referenceTexture;
	}

	public float getTextureX() {
		return textureX;
	}

	public float getTextureY() {
		return textureY;
	}

	public void setTextureX(float textureX) {
		this.textureX = textureX;
	}

	public void setTextureY(float textureY) {
		this.textureY = textureY;
	}

	public boolean isTextureVisible() {
		return textureVisible;
	}

	public void setTextureVisible(boolean textureVisible) {
		this.textureVisible = textureVisible;
	}

	public int getRotationCounter() {
		return rotationCounter;
	}

	public void setRotationCounter(int rotationCounter) {
		this.rotationCounter = rotationCounter;
	}

}
