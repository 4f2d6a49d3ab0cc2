/*
 * Shows an image from a URL. It looks first in the shared in-memory bitmap cache, then in a file
 * on external storage named by the URL's MD5 string, and only then downloads it in an AsyncTask. A
 * finished download puts the bitmap in the memory cache and saves it to the external folder.
 * onPostExecute reads it back from the memory cache, shows it only if the view still holds that
 * URL, and fades it in. A counter shared by all instances limits how many downloads run at once,
 * and repeated calls with the same URL count as retries until the default image is shown.
 */
package com.dramedor.egoos.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.dramedor.egoos.application.EgoosApplication;
import com.dramedor.egoos.util.cache.BitmapCache;
import com.dramedor.egoos.util.cache.ImgUtil;
import com.dramedor.egoos.utils.PublicUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.RejectedExecutionException;

public class RemoteImageView extends ImageView {

	public static final int maxImageLoadThread = 6;

	// 描述当前线程池的占用情况，当小于maxImageLoadThread时，可执行加载图片任务
	public static int currentImageLoadThread = 0;

	/**
	 * Both paths are built once when the class loads, so EgoosApplication.instance must already
	 * exist by then.
	 */
	public static String baseCachePath = EgoosApplication.instance
			.getCacheDir() + File.separator + "imgcache" + File.separator;

	public static String baseSDCachePath = Environment
			.getExternalStorageDirectory()
			+ File.separator
			+ "egoos"
			+ File.separator + "imgcache" + File.separator;

	private String mCurrentlyGrabbedUrl;

	public static final int MAX_FAILURES = 2;
	private int mFailure;
	/**
	 * Null means no placeholder, and loadDefaultImage then does nothing.
	 */
	private Integer mDefaultImage;

	private boolean isNeedAnim = true;

	public void setNeedAnim(boolean isNeedAnim) {
		this.isNeedAnim = isNeedAnim;
	}

	private boolean isNeedRoundCorner;

	private String mUrl;

	public RemoteImageView(Context context) {
		super(context);
		init();
	}

	public RemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RemoteImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public boolean isNeedRoundCorner() {
		return isNeedRoundCorner;
	}

	public void setNeedRoundCorner(boolean isNeedRoundCorner) {
		this.isNeedRoundCorner = isNeedRoundCorner;
	}

	private void init() {

	}

	public void setImageUrl(String url) {
		// Setting the same URL again counts as a retry; finding the image in a cache resets the
		// count. After MAX_FAILURES retries (the third repeat call) the default image is shown
		// and nothing is loaded.
		if (mUrl != null && mUrl.equals(url)) {
			mFailure++;
			if (mFailure > MAX_FAILURES) {
				loadDefaultImage();
				return;
			}
		} else {
			mUrl = url;
			mFailure = 0;
		}

		if (EgoosApplication.mNetworktImageCache.isCached(url)) {

			System.out.println("cached");
			Bitmap bmp = EgoosApplication.mNetworktImageCache.get(url);

			if (isNeedRoundCorner && bmp != null) {
				bmp = PublicUtil.toRoundCorner(bmp);
			}
			setImageBitmap(bmp);
			mFailure = 0;

		} else {
			// 如果SDCard上有缓存文件
			String sdFilePath = baseSDCachePath + ImgUtil.getMD5Str(url);
			System.out.println("sdFilePath=" + sdFilePath);
			Bitmap bmp = EgoosApplication.instance.getCachedBitmapSD(sdFilePath);
			if (bmp != null) {
				setImageBitmap(bmp);

				if (isNeedRoundCorner && bmp != null) {
					bmp = PublicUtil.toRoundCorner(bmp);
				}
				setImageBitmap(bmp);
				mFailure = 0;
			} else {
				try {
					// If execution is rejected, mUrl still holds this URL, so calling again with
					// it counts as a retry.
					new DownloadTask().execute(url);
				} catch (RejectedExecutionException e) {
					// 任务被线程池拒绝时忽略
				}
			}
		}
	}

	public void setDefaultImage(Integer resid) {
		mDefaultImage = resid;
	}

	/**
	 * The file path serves as the cache key. On a miss, the file is decoded and the result is put
	 * into the cache under that path.
	 */
	public void setImageFromLocal(String path) {
		BitmapCache imageCache = EgoosApplication.mNetworktImageCache;
		if (imageCache.isCached(path)) {
			setImageBitmap(imageCache.get(path));
		} else {
			Bitmap bmp = BitmapFactory.decodeFile(path);

			if (bmp != null) {
				setImageBitmap(bmp);

			}

			imageCache.put(path, bmp);
		}
	}

	private void loadDefaultImage() {
		if (mDefaultImage != null) {
			setImageResource(mDefaultImage);
		}
	}

	/**
	 * Runs one download. The result is the URL it fetched, which onPostExecute compares with the
	 * view's current mUrl.
	 */
	class DownloadTask extends AsyncTask<String, Void, String> {

		private String mTaskUrl;

		public void onPreExecute() {
			// Runs on the UI thread before the download starts, so the placeholder shows while
			// loading.
			loadDefaultImage();
			super.onPreExecute();
		}

		public String doInBackground(String... args) {
			// Polls every 300 ms until fewer than maxImageLoadThread downloads are running.
			while (true) {
				// 如果当前线程执行的数量等于线程池最大数量时
				if (currentImageLoadThread >= maxImageLoadThread) {
					// 就先让当前进程等待300ms
					try {
						Thread.sleep(300);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}

				} else {
					// 否则，执行任务，结束while循环
					break;
				}
			}

			// The finally block further down takes this back on every path, including a malformed
			// URL or a failed read.
			currentImageLoadThread++; // 将当前线程数量加1

			mTaskUrl = args[0];

			try {
				URL url = new URL(mTaskUrl);
				InputStream in = null;
				try {
					in = url.openStream();

					/**
					 * 描述: 这里根据实际项目实现，使用流的形式读取bitmap
					 */
					ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
					// The whole response is read into memory 512 bytes at a time and decoded in
					// one step.
					byte[] buffer = new byte[512];
					while (true) {
						int len = in.read(buffer, 0, buffer.length);
						if (len == -1) {
							break;
						}
						arrayOutputStream.write(buffer, 0, len);
						arrayOutputStream.flush();
					}
					byte[] array = arrayOutputStream.toByteArray();

					Bitmap responseBitmap = BitmapFactory.decodeByteArray(
							array, 0, array.length);

					// Data that does not decode leaves both caches untouched. onPostExecute then
					// finds no bitmap and calls setImageUrl again, which counts as a retry.
					if (responseBitmap != null) {

						EgoosApplication.mNetworktImageCache.put(mTaskUrl,
								responseBitmap);

						ImgUtil.saveMyBitmap(responseBitmap, baseSDCachePath,
								ImgUtil.getMD5Str(mTaskUrl));

					}

				} catch (IOException exception) {
					// Don't crash on IOException

				} finally {
					try {
						if (in != null) {
							in.close();
						}
					} catch (IOException e) {
						// 关闭失败时忽略
					}

				}
			} catch (MalformedURLException e) {
				// 地址无效时不加载
			} finally {
				// 任务结束，将当前线程数量减1
				currentImageLoadThread--;
			}

			return mTaskUrl;

		}

		public void onPostExecute(String url) {
			super.onPostExecute(url);
			// If the view was given another URL while this task ran, as when a list reuses the
			// view, the result is not shown.
			if (mUrl != null) {
				try {
					if (!mTaskUrl.equals(mUrl)) {
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 获取最新bitmap
				Bitmap bmp = EgoosApplication.mNetworktImageCache.get(url);
				if (bmp == null) {
					// A failed download retries through setImageUrl. The first call plus two
					// retries make three downloads, and the third failure pushes mFailure to 3 and
					// shows the default image.
					setImageUrl(url);
				} else {

					if (isNeedRoundCorner && bmp != null) {
						System.out.println("isNeedRoundCorner--->true");
						bmp = PublicUtil.toRoundCorner(bmp);
					}
					setImageBitmap(bmp);

					setAnim();

					mCurrentlyGrabbedUrl = url;
				}
			}

		}
	}

	/**
	 * Fades the view from transparent to opaque over 1500 ms. setAnimation only schedules the fade
	 * to run at the next draw.
	 */
	private void setAnim() {
		if (isNeedAnim) {
			this.setVisibility(View.VISIBLE);
			AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
			alphaAnimation.setDuration(1500);
			this.setAnimation(alphaAnimation);
		}
	}

}
