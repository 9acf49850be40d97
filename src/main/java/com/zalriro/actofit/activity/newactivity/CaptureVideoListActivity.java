/*
 * Grid of recorded swing videos read from the local database. onResume reloads the list each time,
 * then refreshes the empty-state text and the adapter. VideoAdapter reads the shared videos field
 * directly, so replacing that field and calling notifyDataSetChanged is what updates the grid. A
 * tap sends the video's speed, strength and radian as ints, plus its list position, to
 * VideoPalyerActivity.
 */
package com.zalriro.actofit.activity.newactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalriro.actofit.R;
import com.zalriro.actofit.beans.CaptureVideoBean;
import com.zalriro.actofit.db.DataBaseUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.ParseUtils;

/**
 * 拍摄的挥拍视频列表; 点击一项在 VideoPalyerActivity 中播放(与其使用相同的排序, 位置一致)
 */
public class CaptureVideoListActivity extends Activity implements AdapterView.OnItemClickListener {
    /**
     * Starts empty so the adapter has a list before the first load; onResume replaces it
     * wholesale.
     */
    private List<CaptureVideoBean> videos = new ArrayList<CaptureVideoBean>();
    private GridView gridView;
    private TextView emptyText;
    private VideoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_video_list);
        gridView = (GridView) findViewById(R.id.gv_videos);
        emptyText = (TextView) findViewById(R.id.tv_empty);
        ImageButton backButton = (ImageButton) findViewById(R.id.ib_backarrow);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new VideoAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 录制页可能刚保存了新视频, 每次回到本页重新读取
        videos = (List<CaptureVideoBean>) DataBaseUtils.selectAll(CaptureVideoBean.class, true, "videoUrl");
        emptyText.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CaptureVideoBean video = videos.get(position);
        Intent intent = new Intent(this, VideoPalyerActivity.class);
        // Metrics are converted with ParseUtils.toInt; the player gets only these numbers and the
        // position, not a path.
        intent.putExtra("speed", ParseUtils.toInt(video.getSpeed()));
        intent.putExtra("strength", ParseUtils.toInt(video.getStrength()));
        intent.putExtra("radian", ParseUtils.toInt(video.getRadian()));
        intent.putExtra("position", position);
        startActivity(intent);
    }

    private class VideoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return videos.size();
        }

        @Override
        public Object getItem(int position) {
            return videos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when there is no recycled cell; the child views are looked up again on
            // every call.
            if (convertView == null) {
                convertView = View.inflate(CaptureVideoListActivity.this, R.layout.item_capture_video, null);
            }
            CaptureVideoBean video = videos.get(position);
            ImageView thumbView = (ImageView) convertView.findViewById(R.id.iv_thumb);
            TextView speedText = (TextView) convertView.findViewById(R.id.tv_speed);
            ImageLoader.getInstance().displayImage("file://" + video.getThumb(), thumbView);
            speedText.setText(getString(R.string.capture_video_speed, video.getSpeed()));
            return convertView;
        }
    }
}
