/*
 * Feeds a gallery of volunteer photos, each row a titled image with a fading mirrored reflection
 * beneath it. A row first shows a reflected default image, built once in the constructor.
 * Universal Image Loader then fetches the URL for that position. On success, the bitmap goes
 * through ImageUtil and createReflectedImages and is placed in the same row's ImageView. Each row
 * is sized to the width and height given at construction.
 */
package com.welmetor.ksvolunteer.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.util.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * 义工风采图片列表adapter
 * 
 */
public class ImageAdapter extends BaseAdapter {
	int mGalleryItemBackground;

	private Context mContext;

	private String[] imageUrl;

	private String[] strTitles;

	private int Width;

	private int Height;
	private LayoutInflater mLayoutInflater;
	ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options;
	private Bitmap defBitMap;

	/**
	 * The context is cast to Activity, so any other Context throws ClassCastException. strTitles
	 * needs at least as many entries as imageUrl, since getCount uses imageUrl's length.
	 */
	public ImageAdapter(Context c, String[] imageUrl, String[] strTitles,
			int with, int heigh) {
		mContext = c;
		this.imageUrl = imageUrl;
		this.strTitles = strTitles;
		Width = with;
		Height = heigh;
		// Images are cached on disk and in memory, scaled exactly, decoded as ARGB_8888 and
		// cleared from the view before loading, with a 300 ms fade-in displayer.
		options = new DisplayImageOptions.Builder().resetViewBeforeLoading()
				.cacheOnDisc().cacheInMemory()
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		Bitmap bm = ImageUtil.drawableToBitmap(((Activity) mContext)
				.getResources().getDrawable(R.drawable.default_image));
		defBitMap = createReflectedImages(bm);
	}

	/**
	 * Returns a new bitmap one third taller than the input: the original on top and, beneath it,
	 * its bottom third flipped vertically and faded by a gradient. For a height of 100, integer
	 * division crops rows 66 to 98 (33 rows), so the result is 133 high.
	 */
	public Bitmap createReflectedImages(Bitmap orBitmap) {
		final int reflectionGap = 0;
		int width = orBitmap.getWidth();
		int height = orBitmap.getHeight();

		Matrix matrix = new Matrix();
		// Scaling y by -1 mirrors the cropped strip upside down.
		matrix.preScale(1, -1);
		Bitmap reflectionImage = Bitmap.createBitmap(orBitmap, 0,
				height / 3 * 2, width, height / 3, matrix, false);

		Bitmap bitmapWithReflection = Bitmap.createBitmap(width,
				(height / 3 + height), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmapWithReflection);
		canvas.drawBitmap(orBitmap, 0, 0, null);
		Paint deafaultPaint = new Paint();
		deafaultPaint.setAntiAlias(false);
		canvas.drawBitmap(reflectionImage, 0, height + reflectionGap, null);

		Paint paint = new Paint();
		paint.setAntiAlias(false);
		// The gradient runs from the bottom of the original to the bottom of the result, going
		// from the half-transparent light colour to fully transparent.
		LinearGradient shader = new LinearGradient(0,
				orBitmap.getHeight(), 0, bitmapWithReflection.getHeight()
						+ reflectionGap, mContext.getResources().getColor(R.color.half_transparent_light),
				mContext.getResources().getColor(android.R.color.transparent), Shader.TileMode.MIRROR);
		paint.setShader(shader);
		// DST_IN keeps the reflection pixels already drawn but scales them by the gradient's
		// alpha, so the reflection fades out toward the bottom without taking on the gradient's
		// colour.
		paint.setXfermode(new PorterDuffXfermode(
				android.graphics.PorterDuff.Mode.DST_IN));
		// Only the reflection area, from the original's height down, is masked; the original image
		// above it is left untouched.
		canvas.drawRect(0, height, width, bitmapWithReflection.getHeight()
				+ reflectionGap, paint);

		return bitmapWithReflection;
	}

	@Override
	public int getCount() {
		return imageUrl.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so the asynchronous callback below always writes
		// into this position's own ImageView.
		mLayoutInflater = LayoutInflater.from(mContext);
		View fm = mLayoutInflater.inflate(R.layout.volunter_style_item, null);
		final ImageView ivPhoto = (ImageView) fm.findViewById(R.id.ivPhoto);
		TextView tvName = (TextView) fm.findViewById(R.id.tvName);
		tvName.setText(strTitles[position]);
		// The reflected default stays shown until loading completes, and it remains if loading
		// fails or is cancelled.
		ivPhoto.setImageBitmap(defBitMap);
		imageLoader.loadImage(imageUrl[position], options,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						if (loadedImage != null) {
							// The loaded bitmap goes through ImageUtil.compressImageSameScale with
							// factor 0.5 before the reflection is added.
							Bitmap loadedImageScale = ImageUtil
									.compressImageSameScale(loadedImage, 0.5);
							Bitmap hadbm = createReflectedImages(loadedImageScale);
							ivPhoto.setImageBitmap(hadbm);
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
		fm.setLayoutParams(new Gallery.LayoutParams(Width, Height));
		return fm;
	}
}
