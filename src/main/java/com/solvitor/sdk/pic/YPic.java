/*
 * Wraps Picasso in a fluent builder. with() creates a Builder on the application context, and the
 * setters record placeholder, size, scale, shape, memory and listener options. load, loadRes or
 * loadFile then creates a Picasso request and passes it to loadByConfig, which applies those
 * options and starts loading into the ImageView. The first Builder fills the static screenWidth
 * and screenHeight once, in dp. pauseTag and resumeTag use the context object itself as the
 * Picasso tag.
 */
package com.solvitor.sdk.pic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.solvitor.sdk.constant.Screen;
import com.solvitor.sdk.util.StringUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

/**
 * 图片加载
 */
public class YPic {
	/**
	 * Screen pixels divided by density, e.g. 1080 at density 3.0 gives 360; zero until the first
	 * Builder is created.
	 */
	public static int screenWidth;
	public static int screenHeight;
    private YPic() {  }
	/** 图库 **/
	public static Builder with(Context context) {
		return new Builder(context.getApplicationContext());
	}
	/** 重载图片的状态 **/
	public static void resumeTag(Context context) {
		Picasso.with(context).resumeTag(context);
	}
	/** 暂停图片的状态 **/
	public static void pauseTag(Context context) {
		Picasso.with(context).pauseTag(context);
	}
	/** 图片加载的样式 **/
	public enum Scale {
		CENTER_INSIDE, /* 根据原图的大小显示 */
		CENTER_CROP, /* 中心裁剪 */
		ONLY_SCALEDOWN /* 仅仅缩小 */
	}
	/** 图片的形状 **/
	public enum Shape {
		NORMAL, CIRCLE /* 圆形 */
	}
	public static class Builder {
		private int placeHolder;
		private int errorHolder;
		private int width;
		private int height;
		private Shape shape = Shape.NORMAL;
		private boolean highLevel = false;
		private boolean skipMemory = false;
		private Context context;
		private ImageView imageView;
		private Scale scale;
		private listener listener;
		public Builder(Context context) {
			this.context = context;
			if (screenWidth == 0) {
				screenWidth = (int) (Screen.width / Screen.density);
				screenHeight = (int) (Screen.height / Screen.density);
			}
		}
		/** 加载的时候占位图 */
		public Builder placeHolder(int placeHolder) {
			this.placeHolder = placeHolder;
			return this;
		}
		/** 加载失败后的图片 */
		public Builder errorHolder(int errorHolder) {
			this.errorHolder = errorHolder;
			return this;
		}
		/** 图片容器 */
		public Builder into(ImageView imageView) {
			this.imageView = imageView;
			return this;
		}
		/** 设置图片加载的样式 */
		public Builder scaleType(Scale scale) {
			this.scale = scale;
			return this;
		}
		/** 设置图片加载的监听器 */
		public Builder listener(listener listener) {
			this.listener = listener;
			return this;
		}
		public Builder highLevel(boolean b) {
			this.highLevel = b;
			return this;
		}
		/** 跳过内存直接加载 */
		public Builder skipMemory() {
			this.skipMemory = true;
			return this;
		}
		/*
		 * 尺寸大小
		 * centerCrop()内置
		 */
		public Builder resize(int human_width, int human_height) {
			// Sizes are given in dp and stored in pixels, e.g. resize(100, 50) at density 2.0
			// stores 200 by 100; if no scale was chosen yet, CENTER_CROP becomes the default.
			this.width = (int) (human_width * Screen.density);
			this.height = (int) (human_height * Screen.density);
			if (scale == null)
				this.scale = Scale.CENTER_CROP;
			return this;
		}
		/** 图片的形状 **/
		public Builder shape(Shape shape) {
			this.shape = shape;
			return this;
		}
		/** 通过远程路径加载 **/
		public void load(String remote) {
			// Null or empty input is replaced by a fixed placeholder address; otherwise characters
			// outside Latin-1 are percent-encoded before Picasso sees the path.
			String a_remote = "";
			if (!TextUtils.isEmpty(remote))
				a_remote = StringUtils.url2uft8(remote);
			else
				a_remote = "http://nopic.com/nopic.jpg";
			RequestCreator load = Picasso.with(context).load(a_remote);
			loadByConfig(load);
		}
		/** 通过本地资源来加载 **/
		public void loadRes(int sign) {
			RequestCreator load = Picasso.with(context).load(sign);
			loadByConfig(load);
		}
		/** 通过本地文件加载 **/
		public void loadFile(File file) {
			RequestCreator load = Picasso.with(context).load(file);
			loadByConfig(load);
		}
		/** 按当前配置加载**/
		private void loadByConfig(RequestCreator load) {
			// An explicit pixel size takes priority; without both dimensions the request is fitted
			// to the ImageView, with a center crop unless CENTER_INSIDE was chosen.
			if (width > 0 && height > 0)
				load.resize(width, height);
			else if (scale == Scale.CENTER_INSIDE)
				load.fit();
			else
				load.fit().centerCrop();
			if (placeHolder > 0) // 占位
				load.placeholder(placeHolder);
			if (errorHolder > 0)// 出错时显示的Holder
				load.error(errorHolder);
			// A no-op listener is installed when none was set, so the Picasso callback below
			// always has one to notify.
			if (listener == null) {
				listener = new listener() {
					@Override
					public void onSuccess(Bitmap bitmap) {
					}

					@Override
					public void onError() {
					}
				};
			}
			// This runs after the sizing step, so a chosen scale adds its crop or inside mode on
			// top of what was set there.
			if (scale != null)
				switch (scale) {
				case CENTER_CROP:
					load.centerCrop();
					break;
				case CENTER_INSIDE:
					load.centerInside();
					break;
				case ONLY_SCALEDOWN:
					load.onlyScaleDown();
					break;
				}
			// 加载高清大图
			if (!highLevel)
				load.config(Bitmap.Config.RGB_565);
			else
				load.config(Bitmap.Config.ARGB_8888);
			// The circle transform comes after the config choice, so ARGB_4444 replaces the
			// RGB_565 or ARGB_8888 set just above for circular images.
			if (shape == Shape.CIRCLE) {
				load.transform(new CircleTransform());
				load.config(Bitmap.Config.ARGB_4444);
			}
			if (skipMemory)
				load.memoryPolicy(MemoryPolicy.NO_CACHE);
			load.into(imageView, new Callback() {
				@Override
				public void onSuccess() {
					if (Builder.this.listener != null) {
						// The bitmap is read back from the ImageView's drawable, which is cast to
						// BitmapDrawable.
						Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
						Builder.this.listener.onSuccess(bitmap);
					}
				}

				@Override
				public void onError() {
					if (Builder.this.listener != null)
						Builder.this.listener.onError();
				}
			});
		}
	}
	public interface listener {
		void onSuccess(Bitmap bitmap);
		void onError();
	}
}
