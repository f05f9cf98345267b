/*
 * Loads an image from the URI in the "data" extra, shows it, and offers a Gallery of filters.
 * Tapping a filter starts an ApplyFilterTask, which runs the filter on the untouched sourceBitmap
 * in doInBackground. Its onPostExecute then shows the result and stores it in resultBitmap.
 * Because every run starts from the original, choosing a new filter replaces the last one instead
 * of stacking on it. The submit button writes resultBitmap as JPEG into the "magugi" folder under
 * the "fileName" extra, sets RESULT_OK and finishes. onResume and onPause report page start and
 * end to MobclickAgent.
 */
package com.quarelia.peafowl.ui.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.BackgroundTask;
import com.quarelia.peafowl.thridpart.filter.AutoLevelFilter;
import com.quarelia.peafowl.thridpart.filter.BlackWhiteFilter;
import com.quarelia.peafowl.thridpart.filter.BrightnessContrastFilter;
import com.quarelia.peafowl.thridpart.filter.ContrastFilter;
import com.quarelia.peafowl.thridpart.filter.FeatherFilter;
import com.quarelia.peafowl.thridpart.filter.GammaFilter;
import com.quarelia.peafowl.thridpart.filter.ImageBuffer;
import com.quarelia.peafowl.thridpart.filter.ImageFilter;
import com.quarelia.peafowl.thridpart.filter.MirrorFilter;
import com.quarelia.peafowl.thridpart.filter.NoOpFilter;
import com.quarelia.peafowl.thridpart.filter.RainbowFilter;
import com.quarelia.peafowl.thridpart.filter.SaturationFilter;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class TakePhotoFilterActivity extends BaseActivity2 {
	/**
	 * Never modified after decoding; every filter run reads from it.
	 */
	private Bitmap sourceBitmap = null;
	private File outputDir = null;
	private String fileName = null;
	/**
	 * The bitmap that submit saves. It starts as the source, so saving without a filter re-encodes
	 * the original.
	 */
	private Bitmap resultBitmap = null;
	private ImageView imageView = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.takephoto_layout_filter);
		String title = getResources().getString(R.string.camera_filter_title);
		super.setPageTitle(title);
		super.findViewById(R.id.common_btn_submit).setVisibility(View.VISIBLE);
		super.findViewById(R.id.common_btn_submit).setOnClickListener(new SaveClickListener());
		imageView = (ImageView) this.findViewById(R.id.takephoto_imgfilter_iv);
		// The intent must carry the "data" URI string and "fileName"; getExtras returns null when
		// there are no extras at all.
		Bundle bundle = this.getIntent().getExtras();
		String data = bundle.getString("data");
		fileName = bundle.getString("fileName");
		// 选择的图片保存到相应的目录下
		File sdcard = Environment.getExternalStorageDirectory();
		outputDir = new File(sdcard, "magugi");
		// 文件URI转化成图片对象
		sourceBitmap = decodeUri(Uri.parse(data));
		// If decoding failed, both bitmaps are null: nothing is shown and submit skips the save.
		resultBitmap = sourceBitmap;
		imageView.setImageBitmap(sourceBitmap);
		// 构造图片滤镜gallay
		setupGallery();
	}

	// 将URI转化成Bitmap对象
	private Bitmap decodeUri(Uri uri) {
		// Reads through the ContentResolver, so content and file URIs both work. It decodes at
		// full size with no sampling and returns null if the stream cannot be opened or the data
		// is not an image.
		Bitmap bitmap = null;
		InputStream in = null;
		try {
			in = getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/**
	 * Description:滤镜下拉框选择对滤镜对应面板
	 */
	private void setupGallery() {
		Gallery gallery = (Gallery) this.findViewById(R.id.takephoto_imgfilter_gallery);
		final TakePhotoFilterActivity.FilterAdapter adapter = new TakePhotoFilterActivity.FilterAdapter(this);
		gallery.setAdapter(new TakePhotoFilterActivity.FilterAdapter(this));
		// Only highlights the third item, SaturationFilter; no filter is applied until an item is
		// clicked.
		gallery.setSelection(2);
		gallery.setAnimationDuration(3000);

		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is looked up in a separate adapter instance, which builds the same list
				// in the same order, so the position still maps to the filter shown.
				ImageFilter filter = (ImageFilter) adapter.getItem(position);
				// The tag is just the position as text, for example "3" for the fourth item.
				String title = "" + position;
				ApplyFilterTask task = new ApplyFilterTask(TakePhotoFilterActivity.this, filter, title);
				task.execute();
			}
		});
	}

	/**
	 * Deletes any existing file of that name, then writes the image as JPEG at quality 90.
	 * outputDir is not created here, so a missing folder makes FileOutputStream throw and nothing
	 * is written. Errors are only printed; the caller is never told.
	 */
	public void saveBitmap(Bitmap bitmap) {
		File out = new File(outputDir, fileName);
		if (out.exists()) {
			out.delete();
		}
		FileOutputStream outStream = null;
		try {
			outStream = new FileOutputStream(out);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
			outStream.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The order of entries defines gallery positions: position 0 is NoOpFilter, 1 is
	 * ContrastFilter(20), and so on up to FeatherFilter at 9.
	 */
	public class FilterAdapter extends BaseAdapter {
		private Context context = null;
		private LayoutInflater inflater = null;
		private List<TakePhotoFilterActivity.FilterAdapter.FilterItem> filters = new ArrayList<TakePhotoFilterActivity.FilterAdapter.FilterItem>();
		private class FilterItem {
			public int iconRes = 0;
			public ImageFilter filter = null;
			public FilterItem(int icon, ImageFilter filter) {
				this.iconRes = icon;
				this.filter = filter;
			}
		}

		public FilterAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			//关于滤镜的设计
			filters.add(new TakePhotoFilterActivity.FilterAdapter.FilterItem(R.drawable.camera_filter_default, new NoOpFilter()));
			filters.add(new TakePhotoFilterActivity.FilterAdapter.FilterItem(R.drawable.camera_filter_default, new ContrastFilter(20)));
			filters.add(new TakePhotoFilterActivity.FilterAdapter.FilterItem(R.drawable.camera_filter_saturation, new SaturationFilter()));
			filters.add(new TakePhotoFilterActivity.FilterAdapter.FilterItem(R.drawable.camera_filter_autoadjust, new AutoLevelFilter()));
			filters.add(new TakePhotoFilterActivity.FilterAdapter.FilterItem(R.drawable.camera_filter_brightcontrast, new BrightnessContrastFilter()));
			filters.add(new TakePhotoFilterActivity.FilterAdapter.FilterItem(R.drawable.camera_filter_mirror, new MirrorFilter(true)));
			filters.add(new TakePhotoFilterActivity.FilterAdapter.FilterItem(R.drawable.camera_filter_gamma, new GammaFilter(50)));
			filters.add(new TakePhotoFilterActivity.FilterAdapter.FilterItem(R.drawable.camera_filter_blickwhite, new BlackWhiteFilter()));
			filters.add(new TakePhotoFilterActivity.FilterAdapter.FilterItem(R.drawable.camera_filter_rainbow, new RainbowFilter()));
			filters.add(new TakePhotoFilterActivity.FilterAdapter.FilterItem(R.drawable.camera_filter_feather, new FeatherFilter()));
		}

		@Override
		public int getCount() {
			return this.filters.size();
		}

		@Override
		public Object getItem(int position) {
			// A position past the end yields null, and ApplyFilterTask then skips apply and
			// commit.
			if (position < this.filters.size()) {
				return this.filters.get(position).filter;
			} else {
				return null;
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			//TODO 如果能重用，而不要每次都都创建新的
			//不同面板加载不用的滤镜
			Bitmap bmp = BitmapFactory.decodeResource(this.context.getResources(), this.filters.get(position).iconRes);
			bmp.recycle();
			// A fresh ImageView is built for every call and convertView is ignored. Each cell is
			// 200x200 px, with the icon scaled to fit inside while keeping its aspect ratio.
			ImageView imgview = new ImageView(this.context);
			imgview.setImageResource(this.filters.get(position).iconRes);
		
			imgview.setLayoutParams(new Gallery.LayoutParams(200, 200));
			imgview.setScaleType(ImageView.ScaleType.FIT_CENTER);
			return imgview;
		}
	}

	class SaveClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The activity reports RESULT_OK even when there was no bitmap to save.
			if (resultBitmap != null) {
				saveBitmap(resultBitmap);
			}
			TakePhotoFilterActivity.this.setResult(Activity.RESULT_OK);
			TakePhotoFilterActivity.this.finish();
		}
	}

	public class ApplyFilterTask extends BackgroundTask<Void, Void, Bitmap> {
		private Activity activity = null;
		private ImageFilter filter = null;
		private String tag = null;
		public ApplyFilterTask(Activity activity, ImageFilter filter, String tag) {
			this.filter = filter;
			this.activity = activity;
			this.tag = tag;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		public Bitmap doInBackground(Void... params) {
			ImageBuffer buffer = null;
			try {
				// A new buffer is made from sourceBitmap on every run, which is what keeps filters
				// from stacking.
				buffer = new ImageBuffer(sourceBitmap);
				if (filter != null) {
					buffer = filter.apply(buffer);
					buffer.commit(); // save back
				}
				Bitmap handleBitmap = buffer.getBitmap();
				return handleBitmap;
			} catch (Exception e) {
				if (buffer != null && buffer.destImage.isRecycled()) {
					buffer.destImage.recycle();
					buffer.destImage = null;
					System.gc();
				}
			} finally {
				if (buffer != null && buffer.image.isRecycled()) {
					buffer.image.recycle();
					buffer.image = null;
					System.gc();
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			// A null result leaves both the displayed image and the image to save as they were.
			if (result != null) {
				resultBitmap = result;
				super.onPostExecute(result);
				imageView.setImageBitmap(result);
			}
		}
	}

	
	/**
	 * The same page label is used in onResume and onPause so each start pairs with its end.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("照相页面"); 
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("照相页面"); 
	}
	
}
