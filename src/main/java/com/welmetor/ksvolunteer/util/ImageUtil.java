/*
 * Bitmap helpers. They convert a Drawable to a Bitmap, scale or decode images with little memory,
 * write a JPEG to disk, size an ImageView to an image's aspect ratio, and show a URL full screen
 * in a dialog through Universal Image Loader.
 */
package com.welmetor.ksvolunteer.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片工具类
 */
public class ImageUtil {

	/**
	 * Drawable转Bitmap
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			// A BitmapDrawable hands back its own bitmap; other drawables are drawn onto a new
			// one.
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// A drawable with no intrinsic size (reported as -1) gets a 1x1 bitmap, since createBitmap
		// rejects sizes of 0 or less.
		int width = Math.max(1, drawable.getIntrinsicWidth());
		int height = Math.max(1, drawable.getIntrinsicHeight());
		// Opaque drawables need no alpha channel, so RGB_565 uses 2 bytes per pixel instead of 4.
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * 按同一比例缩放图片，如0.5为宽高都缩小一半
	 */
	public static Bitmap compressImageSameScale(Bitmap bitmap, double scale) {
		// Example: 800x600 at scale 0.5 gives 400x300; the floor of 1 keeps tiny results valid for
		// createScaledBitmap.
		int width = Math.max(1, (int) (bitmap.getWidth() * scale));
		int height = Math.max(1, (int) (bitmap.getHeight() * scale));
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * 以省内存的方式读取资源图片
	 */
	public static Bitmap readResToBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 halves memory but drops transparency; the purgeable flags let the system reclaim
		// pixel memory.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			// The stream is closed even when decoding throws.
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 把图片以JPEG保存到目录dir下的fileName，目录不存在时创建
	 */
	public static void saveBitmapToFile(Bitmap bitmap, String dir,
			String fileName) throws IOException {
		File dirFile = new File(dir);
		if (!dirFile.exists() && !dirFile.mkdirs()) {
			throw new IOException("无法创建目录：" + dir);
		}
		// Writes to an existing file replace its old content, since FileOutputStream truncates.
		FileOutputStream out = new FileOutputStream(new File(dirFile, fileName));
		try {
			// Quality 100 is the highest JPEG setting.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} finally {
			out.close();
		}
	}

	/**
	 * 设置图片，ImageView宽为width，高按图片宽高比算出
	 */
	public static void setImageViewFitSizeDrawable(BitmapDrawable drawable,
			ImageView imageView, int width) {
		int dw = drawable.getIntrinsicWidth();
		int dh = drawable.getIntrinsicHeight();
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();
		// Without layout params (view not yet in a parent) or with an unknown image size, only the
		// image is set.
		if (lp != null && dw > 0 && dh > 0) {
			lp.width = width;
			// Multiplying before dividing keeps integer precision. Example: a 300x200 image at
			// width 600 gives height 600*200/300 = 400.
			lp.height = width * dh / dw;
			imageView.setLayoutParams(lp);
		}
		imageView.setImageDrawable(drawable);
	}

	/**
	 * 在activity上全屏显示大图，点击图片关闭
	 */
	public static void showBigImage(ImageLoader imageLoader,
			DisplayImageOptions options, String url, Context context,
			Activity activity) {
		// The dialog is built on the activity because a dialog needs an activity window; the
		// fullscreen theme fills the screen.
		final Dialog dialog = new Dialog(activity,
				android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		dialog.setContentView(imageView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// The image loads asynchronously, so the dialog may appear before the picture does.
		imageLoader.displayImage(url, imageView, options);
		dialog.show();
	}
}
