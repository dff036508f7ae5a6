/*
 * An Android fragment that shows a photo, lets the user drag four corner crosshairs onto a
 * reference object, then switches to measure lines whose lengths are computed against that
 * reference. Every point is held twice: in original-image pixels in reference and measures, and in
 * view coordinates in the lists owned by MyImageView. realToPlot and plotToReal copy between the
 * two sets index by index, using the display rectangle reported by PhotoViewAttacher. Touches that
 * land on a crosshair drag it; all other touches go to the attacher for zoom and pan. After
 * recreation, state is restored in onGlobalLayout, because loadImage reads the view's size and
 * that is only known after layout.
 */
package uk.co.qualeren.takemeasure;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import uk.co.qualeren.takemeasure.math.Circle;
import uk.co.qualeren.takemeasure.math.Line;
import uk.co.qualeren.takemeasure.math.MyMath;
import uk.co.qualeren.takemeasure.math.Vector2d;
import uk.co.qualeren.takemeasure.reference.Reference;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ReferenceFragment extends Fragment implements PhotoViewAttacher.OnMatrixChangedListener,
		View.OnTouchListener, View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

	/**
	 * Bundle keys written by onSaveInstanceState and read back by onGlobalLayout.
	 */
	public static final String REFERENCES_KEY = "referencesKey";
	public static final String PHOTO_PATH_KEY = "photoPathKey";
	public static final String REFDATA_KEY = "refDataKey";
	public static final String REFOFFSET_KEY = "refOffsetKey";
	public static final String ROTATIONCNT_KEY = "rotationCntKey";
	public static final String MEASURES_KEY = "measuresKey";

	/**
	 * The mode decides which points a touch can grab: the four reference corners, or the endpoints
	 * of the measure lines.
	 */
	public static final int MODE_REFERENCE = 0;
	public static final int MODE_MEASURE = 1;

	private MyImageView mImageView;
	private PhotoViewAttacher mAttacher;

	private String mCurrentPhotoPath;
	private ReferenceData referenceData;
	private ReferenceConfirmedListener mListener;

	private Bundle savedInstanceState;

	/**
	 * Read from a bounds-only decode in loadImage; used as the image-space extent in every
	 * coordinate conversion.
	 */
	private int photoW, photoH; // original image size

	private int mode = MODE_REFERENCE;
	/**
	 * Holds rotated texture bitmaps keyed by drawable resource id. The rotation is baked into each
	 * cached bitmap, so the cache is replaced whenever the rotation changes.
	 */
	private SparseArray<Bitmap> bitmapCache = new SparseArray<Bitmap>();

	/**
	 * Image-space corners. They pair by index with mImageView.getReference(), and the measures
	 * below pair with mImageView.getMeasures() and getLengths(). These lists must stay the same
	 * size for realToPlot, plotToReal and recalculateLengths to work.
	 */
	private List<Vector2d> reference = new ArrayList<Vector2d>();
	private List<Vector2d> convexHull = new ArrayList<Vector2d>();
	private List<Line> measures = new ArrayList<Line>();

	/**
	 * Edges of the displayed image in view coordinates, refreshed by onMatrixChanged.
	 */
	private float top, left, bottom, right;

	/**
	 * The on-screen point being dragged, or null when no drag is in progress. It is an element of
	 * the image view's point lists, and plotToReal writes each move back to image space.
	 */
	private Vector2d sel = null;

	/**
	 * Offset from the finger to the crosshair centre at touch-down, so the crosshair keeps its
	 * offset instead of jumping under the finger.
	 */
	private float diffX = 0.0f;
	private float diffY = 0.0f;

	/**
	 * Set when a drag step would make the reference invalid. It ignores the rest of that drag
	 * until the next touch-down on a crosshair.
	 */
	private boolean stopmove = false;

	public interface ReferenceConfirmedListener {
		public void onReferenceConfirmed(ReferenceData refData);
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.reference, container, false);

		ImageButton autoButton = (ImageButton) rootView.findViewById(R.id.autoReferenceButton);
		autoButton.setOnClickListener(this);

		ImageButton rotateButton = (ImageButton) rootView.findViewById(R.id.rotateReferenceButton);
		rotateButton.setOnClickListener(this);

		Button chooseButton = (Button) rootView.findViewById(R.id.chooseReferenceButton);
		chooseButton.setOnClickListener(this);
		// Removing the transformation method shows the label exactly as updateRefText sets it.
		chooseButton.setTransformationMethod(null);

		ImageButton refButton = (ImageButton) rootView.findViewById(R.id.setReferenceButton);
		refButton.setOnClickListener(this);

		ImageButton addMeasButton = (ImageButton) rootView.findViewById(R.id.addMeasure);
		addMeasButton.setOnClickListener(this);

		ImageButton removeMeasButton = (ImageButton) rootView.findViewById(R.id.removeMeasure);
		removeMeasButton.setOnClickListener(this);

		mImageView = (MyImageView) rootView.findViewById(R.id.imageView);

		// This must run after mImageView is assigned, since setMode forwards the mode to the view.
		setMode(MODE_REFERENCE);

		View referenceToolbar = rootView.findViewById(R.id.referenceToolbar);
		referenceToolbar.setVisibility(View.VISIBLE);

		View measureToolbar = rootView.findViewById(R.id.measureToolbar);
		measureToolbar.setVisibility(View.INVISIBLE);

		// Only a recreated fragment gets this listener. The bundle is kept until the first layout
		// pass, when the view has a real width and height.
		if (savedInstanceState != null) {
			this.savedInstanceState = savedInstanceState;
			ViewTreeObserver vto = mImageView.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(this);
		}

		// Create global configuration and initialize ImageLoader with this
		// configuration
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity()).build();
		// ImageLoader is a singleton; loadImage relies on it being initialised here.
		ImageLoader.getInstance().init(config);

		return rootView;
	}

	@SuppressLint("NewApi")
	@Override
	public void onGlobalLayout() {
		// get data from bundle and do loadImage
		String photoPath = savedInstanceState.getString(PHOTO_PATH_KEY);
		// Nothing is restored if no photo had been loaded before the state was saved.
		if (photoPath != null) {
			loadImage(photoPath);

			@SuppressWarnings("unchecked")
			List<Vector2d> sr = (ArrayList<Vector2d>) savedInstanceState.getSerializable(REFERENCES_KEY);
			// setReference refills the view's corner list with four points. Restored image corners
			// therefore get screen twins before anything is drawn.
			setReference(sr);

			ReferenceData refData = (ReferenceData) savedInstanceState.getSerializable(REFDATA_KEY);

			setReferenceData(refData);
			mImageView.setReferenceData(refData);

			Integer refOffset = (Integer) savedInstanceState.getSerializable(REFOFFSET_KEY);
			Integer rotationCounter = (Integer) savedInstanceState.getSerializable(ROTATIONCNT_KEY);

			mImageView.setRefOffset(refOffset);
			mImageView.setRotationCounter(rotationCounter);

			// Measures are restored only in measure mode, which matches onSaveInstanceState saving
			// them only in that mode.
			if (mode == MODE_MEASURE) {
				@SuppressWarnings("unchecked")
				List<Line> ms = (ArrayList<Line>) savedInstanceState.getSerializable(MEASURES_KEY);
				measures.clear();
				// Both lists are cleared so that each addMeasure call below appends a line, a
				// placeholder screen line and a 0.0 length together.
				mImageView.getMeasures().clear();

				for (Line measure : ms) {
					addMeasure(measure);
				}

				try {
					// Lengths can only be computed once every measure and its length slot exist.
					// If the reference is invalid, the 0.0 placeholders stay.
					recalculateLengths();
				} catch (InvalidReferenceException e) {
					e.printStackTrace();
				}
			}

			updateRefText();
			loadTexture();
			redraw();

		}

		// remove listener
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			mImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		} else {
			mImageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle state) {
		state.putString(PHOTO_PATH_KEY, getmCurrentPhotoPath());
		state.putSerializable(REFERENCES_KEY, (Serializable) reference);
		state.putSerializable(REFDATA_KEY, (Serializable) referenceData);
		// The offset and counter are stored as Integer serializables and cast back to Integer on
		// restore.
		state.putSerializable(REFOFFSET_KEY, mImageView.getRefOffset());
		state.putSerializable(ROTATIONCNT_KEY, mImageView.getRotationCounter());

		if (mode == MODE_MEASURE) {
			state.putSerializable(MEASURES_KEY, (Serializable) measures);
		}

		super.onSaveInstanceState(state);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Fails fast when the hosting activity cannot receive onReferenceConfirmed.
		try {
			mListener = (ReferenceConfirmedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement ReferenceConfirmedListener");
		}
	}

	/**
	 * Turns the view a quarter turn clockwise. Rotation cycles 0..3, so 3 becomes 0.
	 * longerStartsAt flips between 0 and 1, which changes the corner pairing in
	 * recalculateLengths.
	 */
	private void rotateCw() {
		referenceData.setRotation((referenceData.getRotation() + 1) % 4);

		Reference ref = referenceData.getReference();

		ref.setLongerStartsAt((ref.getLongerStartsAt() + 1) % 2);

		mImageView.addRotation();

		// Old cached textures were rotated by the previous angle in getTextureBitmap, so
		// loadTexture must decode and rotate again.
		bitmapCache = new SparseArray<Bitmap>();

		loadTexture();
		redraw();
	}

	@Override
	public void onClick(View view) {
		// The reference buttons act only once a photo is loaded. The measure buttons below act
		// only once referenceData is set.
		if (view.getId() == R.id.autoReferenceButton && getmCurrentPhotoPath() != null) {

			mImageView.refVisible = !mImageView.refVisible;
			redraw();

		} else if (view.getId() == R.id.rotateReferenceButton && getmCurrentPhotoPath() != null) {

			rotateCw();

		} else if (view.getId() == R.id.chooseReferenceButton && getmCurrentPhotoPath() != null) {

			EdgeDialogFragment edgeD = new EdgeDialogFragment();
			edgeD.setCurrentData(referenceData);
			edgeD.show(getActivity().getSupportFragmentManager(), "EdgeDialogFragment");
		} else if (view.getId() == R.id.setReferenceButton && getmCurrentPhotoPath() != null) {

			mListener.onReferenceConfirmed(referenceData);

		} else if(view.getId() == R.id.addMeasure && getReferenceData() != null) {
			// The new measure's endpoints come from two reference corners picked by cycling
			// through the four edges.
			int[] indices = getNewMeasureIndices(getMeasures().size());
			
			Line newMeasure = new Line(reference.get(indices[0]), reference.get(indices[1]));
			
			addMeasure(newMeasure.copy());

			// addMeasure left a 0.0 length slot for the new line. recalculateLengths fills it in,
			// or leaves it at 0.0 if the reference is invalid.
			try {
				recalculateLengths();
				redraw();
			} catch (InvalidReferenceException e) {
				e.printStackTrace();
			}
			
		} else if(view.getId() == R.id.removeMeasure && getReferenceData() != null) {
			removeLastMeasure();
		}
	}
	
	/**
	 * Maps the measure count modulo 4 to a corner pair: 0 gives 0-1, 1 gives 2-1, 2 gives 3-2, 3
	 * gives 3-0. For example, 5 existing measures give 5 % 4 = 1, so corners 2 and 1. A negative
	 * count gives a negative remainder and falls through to the final 0-1 pair.
	 */
	private int[] getNewMeasureIndices(int numAlready) {
		int mod = numAlready%4;
		
		if(mod == 0) {
			return new int[] {0,1};
		} else if(mod == 1) {
			return new int[] {2,1};
		} else if(mod == 2) {
			return new int[] {3,2};
		} else if(mod == 3) {
			return new int[] {3,0};
		}
		return new int[] {0,1};
	}

	/**
	 * Drops the last entry from all three parallel lists together. Does nothing when there are no
	 * measures.
	 */
	public void removeLastMeasure() {
		if(measures.size()>=1) {
			measures.remove(measures.size()-1);
			mImageView.getMeasures().remove(mImageView.getMeasures().size()-1);
			mImageView.getLengths().remove(mImageView.getLengths().size()-1);
			
			realToPlot();
			redraw();
		}
	}

	/**
	 * Appends the image-space line, a zeroed screen line and a 0.0 length so the three lists stay
	 * the same size. realToPlot then fills in the screen coordinates; the length stays 0.0 until
	 * recalculateLengths runs.
	 */
	public void addMeasure(Line line) {
		
		this.measures.add(line);
		
		Line linePlot = new Line(new Vector2d(0.0, 0.0), new Vector2d(0.0, 0.0));
		mImageView.getMeasures().add(linePlot);
		mImageView.getLengths().add(0.0D);
		
		realToPlot();
		redraw();
	}

	public void setMode(int mode) {
		this.mode = mode;
		mImageView.setMode(mode);
	}

	@SuppressLint("NewApi")
	public void loadImage(String mCurrentPhotoPath) {

		this.mCurrentPhotoPath = mCurrentPhotoPath;

		// Get the dimensions of the View
		int targetW = mImageView.getWidth();
		int targetH = mImageView.getHeight();

		// The grab radius is one sixth of the view's shorter side, and the text size is one
		// twenty-second of it. A 1080×1920 view gives a radius of 180 and a text size of about
		// 49.1.
		MyImageView.bigR = Math.min(targetW, targetH) / 6.0f;
		MyImageView.setTextSize(Math.min(targetW, targetH) / 22.0f);

		// Get the dimensions of the bitmap
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		// A bounds-only decode reads the original pixel size without allocating the full bitmap.
		bmOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);

		photoH = bmOptions.outHeight;
		photoW = bmOptions.outWidth;

		DisplayImageOptions options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(false)
				.cacheOnDisk(false).build();

		// Blocks the calling thread until the photo is decoded, scaled to the view's size, with no
		// memory or disk caching.
		Bitmap bitmap = ImageLoader.getInstance().loadImageSync("file://" + mCurrentPhotoPath, new ImageSize(targetW, targetH),
				options);

		// Each loaded image gets a new attacher, with zoom limited to 1.25 medium and 1.5 maximum.
		mAttacher = new PhotoViewAttacher(mImageView);
		mAttacher.setMediumScale(1.25f);
		mAttacher.setMaximumScale(1.5f);

		mAttacher.setOnMatrixChangeListener(this);

		mImageView.setImageBitmap(bitmap);

		mImageView.setVisibility(View.VISIBLE);
		mImageView.setOnTouchListener(this);

		// The first display rectangle is pushed through onMatrixChanged directly, so screen points
		// match the initial layout before any zoom event arrives.
		mAttacher.update();
		RectF rect = mAttacher.getDisplayRect();

		onMatrixChanged(rect);
	}

	/**
	 * Labels of 16 or more characters are cut to 16 characters plus "...". A 20-character label
	 * becomes 19 characters; a label of exactly 16 still gets the ellipsis. Nothing changes while
	 * referenceData is null.
	 */
	public void updateRefText() {
		Button refButton = (Button) getView().findViewById(R.id.chooseReferenceButton);

		if (referenceData != null) {
			int labelID = referenceData.getReference().getLabelId();
			String label = getString(labelID);
			if (label.length() >= 16)
				label = label.substring(0, 16) + "...";
			refButton.setText(label);
		}
	}

	/**
	 * Returns the endpoints in order p0, p1 for each line, so line k owns indices 2k and 2k+1.
	 * Both conversion methods depend on this order being the same for the image and screen lists.
	 */
	public List<Vector2d> flattenLines(List<Line> lns) {
		List<Vector2d> flat = new ArrayList<Vector2d>();
		for (int i = 0; i < lns.size(); i++) {
			Line l = lns.get(i);
			flat.add(l.getP0());
			flat.add(l.getP1());
		}
		return flat;
	}

	/**
	 * Returns the first point, in list order, within bigR of the touch, or null if none is close
	 * enough. Overlapping crosshairs therefore favour the earlier one.
	 */
	public Vector2d getSelectedCrosshair(float cx, float cy) {
		List<Vector2d> points = null;

		if (mode == MODE_REFERENCE)
			points = mImageView.getReference();
		else if (mode == MODE_MEASURE)
			points = flattenLines(mImageView.getMeasures());

		for (Vector2d p : points) {
			if (MyMath.isPointInCircle(new Vector2d(cx, cy),
					new Circle(p, MyImageView.bigR))) {
				return p;
			}
		}
		return null;
	}

	/**
	 * Builds matching lists of image points and screen points (corners first, then measure
	 * endpoints) and writes each converted position into the screen point in place. Every image
	 * point must have a screen twin at the same index.
	 */
	public void realToPlot() {
		List<Vector2d> a = new ArrayList<Vector2d>();
		a.addAll(reference);
		a.addAll(flattenLines(measures));

		List<Vector2d> b = new ArrayList<Vector2d>();
		b.addAll(mImageView.getReference());
		b.addAll(flattenLines(mImageView.getMeasures()));

		for (int i = 0; i < a.size(); i++) {
			Vector2d aa = a.get(i);
			Vector2d bb = b.get(i);

			Vector2d s = MyMath.realToPlot(aa, top, left, bottom, right, photoW, photoH);
			bb.setX(s.getX());
			bb.setY(s.getY());
		}
	}

	/**
	 * The reverse of realToPlot: screen positions are converted and written into the image-space
	 * points, as after a drag.
	 */
	public void plotToReal() {
		List<Vector2d> a = new ArrayList<Vector2d>();
		a.addAll(mImageView.getReference());
		a.addAll(flattenLines(mImageView.getMeasures()));

		List<Vector2d> b = new ArrayList<Vector2d>();
		b.addAll(reference);
		b.addAll(flattenLines(measures));

		for (int i = 0; i < a.size(); i++) {
			Vector2d aa = a.get(i);
			Vector2d bb = b.get(i);

			Vector2d s = MyMath.plotToReal(aa, top, left, bottom, right, photoW, photoH);
			bb.setX(s.getX());
			bb.setY(s.getY());
		}
	}

	/**
	 * Uses the application context, so the toast does not hold on to the activity.
	 */
	public void showMessage(String message) {
		Context context = getActivity().getApplicationContext();

		int duration = Toast.LENGTH_SHORT;

		Toast toast = Toast.makeText(context, message, duration);
		toast.show();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Touch-down consumes the event only if it hits a crosshair; otherwise the attacher
		// receives it at the end.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			sel = getSelectedCrosshair(event.getX(), event.getY());

			if (sel != null) {
				stopmove = false;
				diffX = event.getX() - (float) sel.getX();
				diffY = event.getY() - (float) sel.getY();

				if (mode == MODE_REFERENCE) {
					// In reference mode the warped texture is hidden during a drag and rebuilt on
					// release.
					mImageView.setTextureVisible(false);
				}

				return true;
			}

		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (sel != null) {
				if (!stopmove) {
					// Previous position, used to roll back a move that makes the reference
					// invalid.
					double lastX = sel.getX();
					double lastY = sel.getY();

					sel.setX(event.getX() - diffX);
					sel.setY(event.getY() - diffY);

					// Image coordinates must be updated first, because the validity check reads
					// reference rather than the screen points.
					plotToReal();
                    // undo the move if it makes the reference quadrilateral invalid
                    Line intersectionParams = MyMath.getIntersectionParams(reference);
                    Vector2d par0 = intersectionParams.getP0();
                    Vector2d par1 = intersectionParams.getP1();
                    if (par0.getX() < 0 || par0.getY() < 0 || par1.getX() < 0
                                || par1.getY() < 0) {
                        // The second plotToReal brings the image-space corners back in line with
                        // the restored screen point.
                        sel.setX(lastX);
                        sel.setY(lastY);
                        plotToReal();
                        stopmove = true;
                    }

					redraw();

					try {
						if (mode == MODE_MEASURE) {
							// Lengths follow the drag only in measure mode. An invalid reference
							// is logged and the old lengths stay.
							recalculateLengths();
						}
					} catch (InvalidReferenceException e) {
						System.out.println("invalid reference");
					}
				}
				return true;
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {

			// Releasing a corner rebuilds the texture for its new position.
			if (sel != null) {
				sel = null;

				if (mode == MODE_REFERENCE) {
					loadTexture();
					mImageView.setTextureVisible(true);
					redraw();
				}

				return true;
			}
		}

		// Touches not on a crosshair, and any other action codes such as secondary-pointer events,
		// fall through to zoom and pan.
		return mAttacher.onTouch(v, event);
	}

	public void redraw() {
		mImageView.invalidate();
	}

	/**
	 * Builds an upright rectangle centred on the image, with its shorter side one third of the
	 * smaller image dimension and its longer side 1.3364055 times that. For a 3000×4000 photo:
	 * shorter 1000, longer about 1336.4, centre (1500, 2000), first corner (1000, about 1331.8).
	 * Corners run top-left, top-right, bottom-right, bottom-left.
	 */
	public Vector2d[] initReference(float photoW, float photoH) {
		float w = photoW / 3.0f;
		float h = photoH / 3.0f;

		float cx = photoW / 2.0f;
		float cy = photoH / 2.0f;

		float shorter = Math.min(w, h);
		float longer = shorter * 1.3364055f;

		float startX = cx - shorter / 2.0f;
		float startY = cy - longer / 2.0f;

		Vector2d c0 = new Vector2d(startX, startY);
		Vector2d c1 = new Vector2d(startX + shorter, startY);
		Vector2d c2 = new Vector2d(startX + shorter, startY + longer);
		Vector2d c3 = new Vector2d(startX, startY + longer);

		return new Vector2d[] { c0, c1, c2, c3 };

	}

	public void loadTexture() {
		List<Vector2d> corners = mImageView.getReference();

		// A texture is only built once the view holds all four screen corners.
		if (corners.size() == 4) {

			Bitmap b1 = getReferenceTexture(corners.get(1), corners.get(0),
						corners.get(2), corners.get(3));
			mImageView.setReferenceTexture(b1);

			// The warped bitmap is drawn from the smallest x and smallest y among the corners,
			// which is the top-left of their bounding box.
			int xIndex = MyMath.getMinX(corners);
			int yIndex = MyMath.getMinY(corners);

			mImageView.setTextureX((float) corners.get(xIndex).getX());
			mImageView.setTextureY((float) corners.get(yIndex).getY());

		}

	}
	
	/**
	 * Decodes the current reference's texture, rotates it by (rotation − 1) × 90 degrees and
	 * caches it. Rotation 0 gives −90, 1 gives 0, 2 gives 90 and 3 gives 180.
	 */
	private  Bitmap getTextureBitmap(int resId) {
		Bitmap tx = bitmapCache.get(resId);
		if(tx==null) {
			Bitmap beforeRotation = BitmapFactory.decodeResource(getResources(), referenceData.getReference().getTextureResource());
			
			Matrix matrix = new Matrix();
			matrix.postRotate((referenceData.getRotation()-1)*90);
			tx = Bitmap.createBitmap(beforeRotation, 0, 0, beforeRotation.getWidth(), beforeRotation.getHeight(), matrix, true);
			bitmapCache.put(resId, tx);
		}
		return tx;
	}
	
	/**
	 * Forces the next texture request to decode and rotate again.
	 */
	public void cleanBitmapCache() {
		bitmapCache = new SparseArray<Bitmap>();
	}

	private Bitmap getReferenceTexture(Vector2d p0, Vector2d p1,
			Vector2d p2, Vector2d p3) {

		// Gives no texture while all four corners are still zero, as they are right after
		// setReference resets them.
		if (!(p0.isZero() && p1.isZero() && p2.isZero() && p3
				.isZero())) {

			int resId = referenceData.getReference().getTextureResource();
			Bitmap tx = getTextureBitmap(resId);

			Bitmap outImg = tx.copy(Bitmap.Config.RGB_565, false);

			// warp the texture onto the reference quadrilateral
			Matrix imgWarpMatrix = new Matrix();
			// The texture corners (0,0), (0,h), (w,0) and (w,h) map to p0 through p3. With
			// loadTexture's argument order, the texture's top-left lands on corner 1, bottom-left
			// on corner 0, top-right on corner 2 and bottom-right on corner 3. Four point pairs
			// give a perspective warp.
			float[] src = { 0, 0, 0, outImg.getHeight(),
						outImg.getWidth(), 0, outImg.getWidth(),
						outImg.getHeight() };

			float[] dst = {
						(float) p0.getX(),
						(float) p0.getY(),
						(float) p1.getX(),
						(float) p1.getY(),
						(float) p2.getX(),
						(float) p2.getY(),
						(float) p3.getX(),
						(float) p3.getY() };

			imgWarpMatrix
					.setPolyToPoly(src, 0, dst, 0, 4);
			Bitmap img1;
			// If the warp fails, the texture is null and the error is only logged.
			try {
				img1 = Bitmap.createBitmap(outImg, 0,
							0, outImg.getWidth(),
							outImg.getHeight(),
							imgWarpMatrix, true);
			} catch (Exception e) {
				e.printStackTrace();
				img1 = null;
			}
			return img1;
		}

		return null;
	}

	public void recalculateLengths() throws InvalidReferenceException {
		Vector2d q1;
		Vector2d q0;
		Vector2d q3;
		Vector2d q2;

		// Corner pairing follows longerStartsAt. At 0, q0..q3 are corners 0..3; otherwise q1 and
		// q3 swap to corners 3 and 1. All points are in image coordinates, so zoom does not change
		// the lengths.
		if (referenceData.getReference().getLongerStartsAt() == 0) {
			q1 = reference.get(1);
			q0 = reference.get(0);
			q3 = reference.get(3);
			q2 = reference.get(2);
		} else {
			q1 = reference.get(3);
			q0 = reference.get(0);
			q3 = reference.get(1);
			q2 = reference.get(2);
		}

		for (int i = 0; i < measures.size(); i++) {
			Line l = measures.get(i);
			double length = MyMath.getLength(l, q0, q1, q2,
						q3, referenceData.getReference().getShorterEdgeSize(),
						referenceData.getReference().getLongerEdgeSize(),
						referenceData.getUnit());
			// set, not add: addMeasure must already have created slot i.
			mImageView.getLengths().set(i, length);
		}
	}

	@Override
	public void onMatrixChanged(RectF rect) {
		// Each zoom or pan gives a new display rectangle. Screen points are recomputed from the
		// unchanged image points, and the texture is rebuilt when a reference exists.
		this.top = rect.top;
		this.left = rect.left;
		this.bottom = rect.bottom;
		this.right = rect.right;

		realToPlot();

		if (getReference().size() > 0) {
			loadTexture();
		}

		redraw();
	}

	public List<Vector2d> getReference() {
		return reference;
	}

	public List<Line> getMeasures() {
		return measures;
	}

	/**
	 * Adopts the given list as it is and gives the view four zero points to hold its screen twins.
	 * realToPlot then places them; this assumes exactly four corners.
	 */
	public void setReference(List<Vector2d> reference) {
		this.reference = reference;
		mImageView.getReference().clear();
		mImageView.getReference().add(new Vector2d(0.0, 0.0));
		mImageView.getReference().add(new Vector2d(0.0, 0.0));
		mImageView.getReference().add(new Vector2d(0.0, 0.0));
		mImageView.getReference().add(new Vector2d(0.0, 0.0));

		realToPlot();
	}

	/**
	 * The view's measure and length lists are left alone, so the caller must keep them the same
	 * size as this list.
	 */
	public void setMeasures(List<Line> measures) {
		this.measures = measures;
	}

	public String getmCurrentPhotoPath() {
		return mCurrentPhotoPath;
	}

	public void setmCurrentPhotoPath(String mCurrentPhotoPath) {
		this.mCurrentPhotoPath = mCurrentPhotoPath;
	}

	public ReferenceData getReferenceData() {
		return referenceData;
	}

	public void setReferenceData(ReferenceData rd) {
		this.referenceData = rd;
	}

	public MyImageView getmImageView() {
		return mImageView;
	}

	public void setmImageView(MyImageView mImageView) {
		this.mImageView = mImageView;
	}

	public void setConvexHull(List<Vector2d> convexHull) {
		this.convexHull = convexHull;
	}

	public int getPhotoW() {
		return photoW;
	}

	public int getPhotoH() {
		return photoH;
	}

	public void setPhotoW(int photoW) {
		this.photoW = photoW;
	}

	public void setPhotoH(int photoH) {
		this.photoH = photoH;
	}

	/**
	 * Arguments are cast by position: grayscale bitmap, touch point, then an Integer tolerance.
	 */
	private class CornersTask extends AsyncTask<Object, Void, Vector2d[]> {

		@Override
		protected Vector2d[] doInBackground(Object... data) {
			Bitmap gray = (Bitmap) data[0];
			Vector2d touch = (Vector2d) data[1];
			int tolerance = (Integer) data[2];

			return MyMath.getCorners(gray, touch, tolerance);
		}

		@Override
		protected void onPostExecute(Vector2d[] cr) {
		}

	}

}
