/*
 * Loads images into ImageView widgets through Glide. Most methods turn a stored file path into a
 * full address with buildUrl or buildCircleUrl, which put the host from getImageHost in front and
 * a size suffix from AppConstant after. When that address is empty they load the default resource
 * instead, and defaultRes also serves as the error image. Variants add circular, rounded or blur
 * transformations, load raw addresses, URIs or resources, or size a ScaleImageView from the
 * decoded bitmap.
 */
package com.quarelia.peafowl.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.quarelia.peafowl.common.view.ScaleImageView;

/**
 * 图片加载类
 */
public class ImageLoader2 {

	private  static final String TAG  ="ImageLoader";

	/**
	 * Suffixes copied from AppConstant when the class is initialized; buildUrl and buildCircleUrl
	 * append them after host plus path.
	 */
	private static String smallSuffix = AppConstant.IMAGE_TYPE_SMALL.value;
	private static String middleSuffix = AppConstant.IMAGE_TYPE_MIDDLE.value;
	private static String middleCircleSuffix = AppConstant.IMAGE_TYPE_MIDDLE_CIRCLE.value;
	private static String largeCircleSuffix = AppConstant.IMAGE_TYPE_LARGE_CIRCLE.value;
	private static String largeSuffix = AppConstant.IMAGE_TYPE_LARGE.value;
	private static String originalSuffix = AppConstant.IMAGE_TYPE_ORIGINAL.value;

	/**
	 * 加载小尺寸图片
	 *
	 * @param path
	 *            图片地址
	 * @param context
	 *            所在组件上下文
	 * @param imageView
	 *            显示的组件
	 * @param defaultRes
	 *            失败默认图片资源ID
	 */
	public static void loadSmall(String path, Context context, ImageView imageView, int defaultRes) {
		// A path shorter than 10 characters yields an empty address, so the default resource is
		// loaded in its place with the same centre crop.
		String url = buildUrl(path, AppConstant.IMAGE_TYPE_SMALL.name);
		if (TextUtils.isEmpty(url)) {
			Glide.with(context).load(defaultRes).centerCrop().error(defaultRes).into(imageView);
		} else {
			Glide.with(context).load(url).centerCrop().error(defaultRes).into(imageView);
		}
	}

	public static void loadMiddle(String path, Context context, ImageView imageView, int defaultRes) {
		String url = buildUrl(path, AppConstant.IMAGE_TYPE_MIDDLE.name);
		if (TextUtils.isEmpty(url)) {
			Glide.with(context).load(defaultRes).centerCrop().error(defaultRes).into(imageView);
		} else {
			Glide.with(context).load(url).centerCrop().error(defaultRes).into(imageView);
		}
	}

	/**
	 * 加载中尺寸 圆形图片
	 *
	 * @param url
	 *            图片地址
	 * @param context
	 *            所在组件上下文
	 * @param imageView
	 *            显示的组件
	 * @param defaultRes
	 *            失败默认图片资源ID
	 */
	public static void loadMiddleCircle(String url, Context context, ImageView imageView, int defaultRes) {
		// The circle address is built without buildUrl's length check, so path must not be null; a
		// path containing '@' gets the middle circle suffix, and any other path gets the plain
		// middle suffix.
		url = buildCircleUrl(url, AppConstant.IMAGE_TYPE_MIDDLE_CIRCLE.name);
		Log.i(TAG,"loadMiddleCirclrImg: "+url);
		if (TextUtils.isEmpty(url)) {
			Glide.with(context).load(defaultRes).centerCrop().error(defaultRes).into(imageView);
		} else {
			Glide.with(context).load(url).centerCrop().error(defaultRes).into(imageView);
		}
	}

	/**
	 * 加载大尺寸 圆形图片
	 *
	 * @param url
	 *            图片地址
	 * @param context
	 *            所在组件上下文
	 * @param imageView
	 *            显示的组件
	 * @param defaultRes
	 *            失败默认图片资源ID
	 */
	public static void loadLargeCircle(String url, Context context, ImageView imageView, int defaultRes) {
		// Same '@' rule as loadMiddleCircle, choosing between the large circle suffix and the
		// plain large suffix.
		url = buildCircleUrl(url, AppConstant.IMAGE_TYPE_LARGE_CIRCLE.name);
		if (TextUtils.isEmpty(url)) {
			Glide.with(context).load(defaultRes).centerCrop().error(defaultRes).into(imageView);
		} else {
			Glide.with(context).load(url).centerCrop().error(defaultRes).into(imageView);
		}
	}

	/**
	 * 加载大尺寸图片
	 *
	 * @param url
	 *            图片地址
	 * @param context
	 *            所在组件上下文
	 * @param imageView
	 *            显示的组件
	 * @param defaultRes
	 *            失败默认图片资源ID
	 */
	public static void loadLarge(String url, Context context, ImageView imageView, int defaultRes) {
		// Checks null or empty by hand, which matches the TextUtils.isEmpty test used elsewhere.
		url = buildUrl(url, AppConstant.IMAGE_TYPE_LARGE.name);
		if (url == null || "".equals(url))
			Glide.with(context).load(defaultRes).centerCrop().error(defaultRes).into(imageView);
		else
			Glide.with(context).load(url).centerCrop().error(defaultRes).into(imageView);
	}

	/**
	 * 加载人物尺寸图片
	 *
	 * @param url
	 *            图片地址
	 * @param context
	 *            所在组件上下文
	 * @param imageView
	 *            显示的组件
	 * @param defaultRes
	 *            失败默认图片资源ID
	 */
	public static void loadPerson(String url, Context context, ImageView imageView, int defaultRes) {
		// Unless the person type's name equals the small, middle or large name, buildUrl appends
		// the original suffix for it.
		url = buildUrl(url, AppConstant.IMAGE_TYPE_PSERSON.name);
		if (url == null || "".equals(url))
			Glide.with(context).load(defaultRes).centerCrop().error(defaultRes).into(imageView);
		else
			Glide.with(context).load(url).centerCrop().error(defaultRes).into(imageView);
	}

	/**
	 * 加载原始尺寸图片
	 *
	 * @param url
	 *            图片地址
	 * @param context
	 *            所在组件上下文
	 * @param imageView
	 *            显示的组件
	 * @param defaultRes
	 *            失败默认图片资源ID
	 */
	public static void loadOriginal(String url, Context context, ImageView imageView, int defaultRes) {
		// Any type name other than small, middle or large falls through to the original suffix in
		// buildUrl.
		url = buildUrl(url, AppConstant.IMAGE_TYPE_ORIGINAL.name);
		if (TextUtils.isEmpty(url)) {
			Glide.with(context).load(defaultRes).centerCrop().error(defaultRes).into(imageView);
		} else {
			Glide.with(context).load(url).centerCrop().error(defaultRes).into(imageView);
		}
	}

	/**
	 * 直接按给定地址加载图片
	 *
	 * @param url
	 *            完整图片地址
	 * @param context
	 *            所在组件上下文
	 * @param imageView
	 *            显示的组件
	 * @param defaultRes
	 *            失败默认图片资源ID
	 */
	public static void loadDirect(String url, Context context, ImageView imageView, int defaultRes) {
		// No address building: the url is used as given, and only a null or empty url falls back
		// to defaultRes.
		if (TextUtils.isEmpty(url)) {
			Glide.with(context).load(defaultRes).centerCrop().error(defaultRes).into(imageView);
		} else {
			Glide.with(context).load(url).centerCrop().error(defaultRes).into(imageView);
		}
	}

	/**
	 * 加载圆形、描边的小图片
	 *
	 * @param url
	 *            图片地址
	 * @param context
	 *            所在组件上下文
	 * @param imageView
	 *            显示的组件
	 * @param defaultRes
	 *            失败默认图片资源ID
	 * @param borderColorRes
	 *            边框颜色ID
	 * @param borderWidthRes
	 *            边框宽度ID
	 */
	public static void loadSmallBordered(String url, Context context, ImageView imageView, int defaultRes, int borderColorRes, int borderWidthRes) {
		url = buildUrl(url, AppConstant.IMAGE_TYPE_SMALL.name);
		// A width resource ID of zero skips the resource lookup and gives no border width; the
		// colour ID is always resolved, so it must be a valid colour resource.
		Float borderWidth = (borderWidthRes == 0) ? 0f : context.getResources().getDimension(borderWidthRes);
		int borderColor = context.getResources().getColor(borderColorRes);
		// Built from the resolved colour and width; it is applied after the square crop below, in
		// array order.
		CropCircleTransformation circleTransformation = new CropCircleTransformation(context, borderColor, borderWidth);
		if (TextUtils.isEmpty(url)) {
			// bitmapTransform replaces the transformation set by centerCrop, so the square crop in
			// the array does the cropping before the circle step; the default resource gets the
			// same treatment.
			Glide.with(context).load(defaultRes).error(defaultRes).centerCrop()
					.bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.CropSquareTransformation(context), circleTransformation})
					.into(imageView);
		} else {
			Glide.with(context).load(url).error(defaultRes).centerCrop()
					.bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.CropSquareTransformation(context), circleTransformation})
					.into(imageView);
		}
	}

	/**
	 * 加载圆角图片
	 *
	 * @param url
	 *            图片地址
	 * @param context
	 *            所在组件上下文
	 * @param imageView
	 *            显示的组件
	 * @param defaultRes
	 *            失败默认图片资源ID
	 * @param radiusRes
	 *            弧度ID
	 */
	public static void loadMiddleTransformed(String url, Context context, ImageView imageView, int defaultRes, int radiusRes) {
		url = buildUrl(url, AppConstant.IMAGE_TYPE_MIDDLE.name);
		if (TextUtils.isEmpty(url)) {
			// transform replaces the transformation set by centerCrop, so CenterCrop is passed
			// again ahead of RoundedBitmapTransform; the default resource is rounded the same way
			// when the address is empty.
			Glide.with(context).load(defaultRes).error(defaultRes).centerCrop()
					.transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(context), new RoundedBitmapTransform(context, radiusRes)).into(imageView);
		} else {
			Glide.with(context).load(url).error(defaultRes).centerCrop().transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(context), new RoundedBitmapTransform(context, radiusRes)).into(imageView);
		}
	}

	/**
	 * 加载图片资源的圆角图片
	 *
	 * @param imgeRes
	 *            图片资源ID
	 * @param context
	 *            所在组件上下文
	 * @param imageView
	 *            显示的组件
	 * @param defaultRes
	 *            失败默认图片资源ID
	 * @param radiusRes
	 *            弧度ID
	 */
	public static void loadResourceTransformed(int imgeRes, Context context, ImageView imageView, int defaultRes, int radiusRes) {
		// The resource is always loaded, so defaultRes only appears if that resource fails to
		// load.
		Glide.with(context).load(imgeRes)
				.error(defaultRes)
				.centerCrop()
				.transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(context), new RoundedBitmapTransform(context, radiusRes)).into(imageView);

	}

	/**
	 * 创建URL
	 *
	 * @param path
	 *            图片地址(fileName)
	 * @param imageType
	 *            图片类型
	 * @return 完整地址，地址无效时为空串
	 */
	public static String buildUrl(String path, String imageType) {
		// Paths below 10 characters count as invalid and return an empty string, which callers use
		// to load the default image; for example, a 9-character path gives "", while a
		// 12-character one gives host + path + suffix.
		if (path == null || path.length() < 10) {
			return "";
		}
		// Type names are compared with equals on the constant, so a null imageType does not throw
		// and, like any unmatched name, gets the original suffix.
		if(AppConstant.IMAGE_TYPE_SMALL.name.equals(imageType)) {
			path = getImageHost() + path + smallSuffix;
		} else if(AppConstant.IMAGE_TYPE_MIDDLE.name.equals(imageType)) {
			path = getImageHost() + path + middleSuffix;
		}else if(AppConstant.IMAGE_TYPE_LARGE.name.equals(imageType)) {
			path = getImageHost() + path + largeSuffix;
		} else {
			path = getImageHost() + path + originalSuffix;
		}
		return path;
	}

	/**
	 * Only the middle and large circle names are handled; any other type gets the original suffix,
	 * and an '@' in path selects the circle suffix over the plain one.
	 */
	public static String buildCircleUrl(String path, String imageType) {
		if(AppConstant.IMAGE_TYPE_MIDDLE_CIRCLE.name.equals(imageType)) {
			if (path.contains("@")){
				path = getImageHost() + path + middleCircleSuffix;
			}else{
				path = getImageHost() + path + middleSuffix;
			}

		} else if(AppConstant.IMAGE_TYPE_LARGE_CIRCLE.name.equals(imageType)) {
			if (path.contains("@")){
				path = getImageHost() + path + largeCircleSuffix;
			}else{
				path = getImageHost() + path + largeSuffix;
			}
		}else {
			path = getImageHost() + path + originalSuffix;
		}
		return path;
	}

	/**
	 * Returns the prefix from AppConfig, or a built-in host when that is null or empty, so every
	 * built address starts with a non-empty host.
	 */
	private static String getImageHost(){
		String pre = AppConfig.getPreList();
		if (null == pre || pre.length() <= 0) {
			pre = "http://img.imagehost.example/";
		}
		return pre;
	}

	/**
	 * 加载中尺寸图片并做变换
	 * @param context 所在组件上下文
	 * @param imgUrl 图片地址
	 * @param imageView 显示的组件
	 * @param defaultRes 失败默认图片资源ID
	 */
	public static void loadMiddleRounded(Context context,String imgUrl, ImageView imageView, int defaultRes) {
		// Same length rule as the other loaders; both branches apply the blur transformation,
		// which replaces the crop requested by centerCrop.
		imgUrl = buildUrl(imgUrl, AppConstant.IMAGE_TYPE_MIDDLE.name);

		if (TextUtils.isEmpty(imgUrl)) {
			Glide.with(context)
					.load(defaultRes)
					.error(defaultRes)
					.centerCrop()
					.bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.BlurTransformation(context,18,2)})
					.into(imageView);

		} else {
			Glide.with(context)
					.load(imgUrl)
					.error(defaultRes)
					.centerCrop()
					.bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.BlurTransformation(context,18,2)})
					.into(imageView);
		}
	}

	/**
	 * 直接加载地址
	 * @param context 所在组件上下文
	 * @param url 图片地址
	 * @param imageView 显示的组件
	 */
	public static void loadUrl(Context context, String url, ImageView imageView){
		// No placeholder, error image or crop: Glide's defaults apply to the address as given.
		Glide.with(context).load(url).into(imageView);
	}

	public static void loadUri(Context context, Uri uri, ImageView imageView){
		Glide.with(context).load(uri).into(imageView);
	}

	public static void loadResource(Context context, int resId, ImageView imageView){
		Glide.with(context).load(resId).into(imageView);
	}

	/**
	 * 根据等比例加载图片
	 * @param context 所在组件上下文
	 * @param url 图片地址
	 * @param scaleImageView 显示的组件
	 */
	public static void loadScaled(Context context, String url, final ScaleImageView scaleImageView){
		// The waterfall type name is passed to buildUrl, which appends the original suffix unless
		// it matches small, middle or large; a path shorter than 10 characters gives an empty
		// address.
		String urlnew=buildUrl(url,AppConstant.IMAGE_TYPE_WATER_FALL.name);
		Glide.with(context).load(urlnew)
				.asBitmap()
				.into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
						applyBitmap(resource, glideAnimation);
					}

					public void applyBitmap(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
						// setInitSize receives the bitmap's pixel width and height before the
						// bitmap itself is set.
						scaleImageView.setInitSize(resource.getWidth(), resource.getHeight());
						scaleImageView.setImageBitmap(resource);
					}
				});
	}

	public static void loadFromSource(Context context, int resId, ImageView imageView){
		// asGif loads the resource as an animated GIF, and DiskCacheStrategy.SOURCE caches the
		// source data rather than transformed results.
		Glide.with(context).load(resId).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
	}
}
