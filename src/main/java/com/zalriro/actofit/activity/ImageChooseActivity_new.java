/*
 * Picks one picture from the device's media store. loadImages fills the images list once in
 * onCreate, newest first, before the grid's adapter is attached. ImageAdapter shows each item's
 * file through ImageLoader in square cells a third of the screen wide. Tapping a cell finishes
 * with result code 88 and the path in the "pictureURI" extra.
 */
package com.zalriro.actofit.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalriro.actofit.R;
import com.zalriro.actofit.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册列表：列出手机里的图片，选中后以结果码 88 返回图片路径 pictureURI
 */
public class ImageChooseActivity_new extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * A custom code, not RESULT_OK, so callers must check for 88.
	 */
	private static final int RESULT_PICKED = 88;
	/**
	 * Filled only by loadImages; the adapter and onItemClick both index it by grid position.
	 */
	private final List<ImageItem> images = new ArrayList<ImageItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_choose);
		TextView titleText = (TextView) findViewById(R.id.tv_head);
		titleText.setText(R.string.choose_picture);
		ImageButton backButton = (ImageButton) findViewById(R.id.ib_backarrow);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		loadImages();
		GridView gridView = (GridView) findViewById(R.id.gv_images);
		gridView.setAdapter(new ImageAdapter());
		gridView.setOnItemClickListener(this);
	}

	// 从媒体库按时间倒序读取图片
	private void loadImages() {
		// Column order matters: the loop reads index 0 as the id, 1 as the file path and 2 as the
		// date added.
		String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.DATE_ADDED};
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				columns, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		// query can return null; the grid then stays empty.
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			ImageItem item = new ImageItem();
			item.imageId = cursor.getString(0);
			item.sourcePath = cursor.getString(1);
			item.date = cursor.getLong(2);
			images.add(item);
		}
		cursor.close();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		data.putExtra("pictureURI", images.get(position).sourcePath);
		setResult(RESULT_PICKED, data);
		finish();
	}

	class ImageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = (ImageView) convertView;
			if (imageView == null) {
				imageView = new ImageView(ImageChooseActivity_new.this);
				// Set only when a new view is created, since recycled views already carry the
				// square size; e.g. a 1080-pixel-wide screen gives 360-pixel cells.
				int size = getResources().getDisplayMetrics().widthPixels / 3;
				imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			ImageLoader.getInstance().displayImage("file://" + images.get(position).sourcePath, imageView);
			return imageView;
		}
	}
}
