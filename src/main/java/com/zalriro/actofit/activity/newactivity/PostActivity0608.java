/*
 * Composes a community post from text and up to nine local images and uploads them in one
 * multipart request. Images start from what MyApplication holds in imageCache, pendingPaths,
 * selectedImage or bitmap, and more can be added through ImageChooseActivity_new; onDestroy clears
 * all four of those fields whatever the outcome. After a successful upload it posts a
 * "PostActivity" EventBus event and returns the post link, text, first image URL and chosen
 * platform to the caller with RESULT_OK. The sending flag and the disabled send button block a
 * second upload unless the first one fails.
 */
package com.zalriro.actofit.activity.newactivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.ImageChooseActivity_new;
import com.zalriro.actofit.app.MyApplication;
import com.zalriro.actofit.model.ImageItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import unnamed.HttpHelper;
import unnamed.LanguageRequestParams;
import unnamed.ResponseHandler;

/**
 * 发帖: 文字加图片(由上一页放在 MyApplication 中, 或从相册添加), 发到社区.
 * 返回 URL/TITLE/PICURL/SHAREID 供调用者分享; CANSHARE=false 时不提供分享平台选择.
 */
public class PostActivity0608 extends Activity implements View.OnClickListener {
    /**
     * Upper limit for the grid; can_add_image_size can lower the cap but never raise it past this
     * value.
     */
    private static final int MAX_IMAGES = 9;
    private static final int REQUEST_PICTURE = 1;
    /**
     * File paths in display and upload order; addImage keeps them unique.
     */
    private final List<String> images = new ArrayList<String>();
    private EditText contentEdit;
    private GridView imageGrid;
    private Button addButton;
    private Button sendButton;
    private RadioGroup shareGroup;
    /**
     * Cap set in onCreate: the images already handed over plus can_add_image_size, at most
     * MAX_IMAGES. E.g. 2 handed over with can_add_image_size 3 gives 5, while 2 with the default 9
     * gives 9.
     */
    private int maxImages;
    /**
     * True from the start of sendPost until onFailure resets it; on success the activity finishes
     * instead.
     */
    private boolean sending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_0608);
        contentEdit = (EditText) findViewById(R.id.et_content);
        imageGrid = (GridView) findViewById(R.id.gv_images);
        addButton = (Button) findViewById(R.id.bt_add_picture);
        sendButton = (Button) findViewById(R.id.bt_send);
        shareGroup = (RadioGroup) findViewById(R.id.rg_share);
        ImageButton backButton = (ImageButton) findViewById(R.id.ib_backarrow);
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        if (title != null) {
            contentEdit.setText(title);
        }
        // Hiding the group also makes shareId return 100, whatever was checked.
        if (!intent.getBooleanExtra("CANSHARE", true)) {
            shareGroup.setVisibility(View.GONE);
        }
        collectImages();
        // Must run after collectImages, since the images handed over are part of the sum.
        maxImages = Math.min(MAX_IMAGES, images.size() + intent.getIntExtra("can_add_image_size", MAX_IMAGES));
        imageGrid.setAdapter(new ImageAdapter());
        // Must run after the adapter is set, because updateAddButton calls notifyDataSetChanged on
        // it.
        updateAddButton();
    }

    /** 取出上一页交给本页的图片: 图片缓存列表、待发路径、选中的图片, 或刚裁剪的图片 */
    private void collectImages() {
        MyApplication app = MyApplication.getInstance();
        // Sources are read in this order and duplicates are dropped, so a path found in both
        // imageCache and pendingPaths appears once.
        for (ImageItem item : app.imageCache) {
            addImage(item.sourcePath);
        }
        for (String path : app.pendingPaths) {
            addImage(path);
        }
        if (app.selectedImage != null) {
            addImage(app.selectedImage.sourcePath);
        }
        // The bitmap is only a fallback when no path was handed over. It is written as a JPEG into
        // the app cache so it can be uploaded like any other file; a write error just leaves the
        // list empty.
        if (images.isEmpty() && app.bitmap != null) {
            File file = new File(getCacheDir(), "post_image.jpg");
            try {
                FileOutputStream out = new FileOutputStream(file);
                app.bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                addImage(file.getPath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void addImage(String path) {
        // Null paths are ignored and duplicates kept out, so picking the same photo twice adds it
        // once.
        if (path != null && !images.contains(path)) {
            images.add(path);
        }
    }

    private void updateAddButton() {
        // Add stays enabled only below the cap, e.g. enabled at 4 of 5 and disabled at 5 of 5.
        addButton.setEnabled(images.size() < maxImages);
        ((BaseAdapter) imageGrid.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_backarrow:
                finish();
                break;
            case R.id.bt_add_picture:
                startActivityForResult(new Intent(this, ImageChooseActivity_new.class), REQUEST_PICTURE);
                break;
            case R.id.bt_send:
                // A post needs text or at least one image; while an upload is running, further
                // taps do nothing.
                if (TextUtils.isEmpty(contentEdit.getText().toString().trim()) && images.isEmpty()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.post_empty), Toast.LENGTH_SHORT).show();
                } else if (!sending) {
                    sendPost();
                }
                break;
        }
    }

    private void sendPost() {
        sending = true;
        sendButton.setEnabled(false);
        final String content = contentEdit.getText().toString().trim();
        LanguageRequestParams params = new LanguageRequestParams();
        params.addBodyParameter("content", content);
        for (int i = 0; i < images.size(); i++) {
            // Each image becomes its own part, named file0, file1 and so on in list order.
            params.addBodyParameter("file" + i, new File(images.get(i)));
        }
        HttpHelper.post("https://appserv.example/SnsController/addPost", params, new ResponseHandler() {
            @Override
            public void onSuccess(String response) {
                // These defaults keep the result usable if the reply lacks errDesc or files: the
                // link is then built with an empty ID and PICURL stays empty.
                String postId = "";
                String picUrl = "";
                try {
                    JSONObject post = new JSONObject(response).getJSONObject("errDesc");
                    postId = post.optString("ID");
                    JSONArray files = post.optJSONArray("File");
                    if (files != null && files.length() > 0) {
                        // Only the first uploaded file's URL is passed on as the share picture.
                        picUrl = files.getString(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(getApplicationContext(), getString(R.string.post_success), Toast.LENGTH_SHORT).show();
                // 通知动态列表刷新
                EventBus.getDefault().post("PostActivity");
                Intent data = new Intent();
                // The share link is built from the post ID returned by the server.
                data.putExtra("URL", "http://appserv.example/Share/post/" + postId + "?share=1");
                data.putExtra("TITLE", content);
                data.putExtra("PICURL", picUrl);
                data.putExtra("SHAREID", shareId());
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onFailure() {
                super.onFailure();
                // Re-enables sending so the user can retry with the same text and images.
                sending = false;
                sendButton.setEnabled(true);
            }
        });
    }

    /** 选中的分享平台: 1 QQ空间, 2 微信, 3 朋友圈, 4 QQ; 不分享为 100 */
    private int shareId() {
        // A hidden group means no platform, whatever button is checked.
        if (shareGroup.getVisibility() != View.VISIBLE) {
            return 100;
        }
        int checked = shareGroup.getCheckedRadioButtonId();
        if (checked == R.id.rb_share_qzone) {
            return 1;
        } else if (checked == R.id.rb_share_wechat) {
            return 2;
        } else if (checked == R.id.rb_share_moments) {
            return 3;
        } else if (checked == R.id.rb_share_qq) {
            return 4;
        }
        return 100;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 88 with data carries a picked image, read from the pictureURI extra;
        // any other result changes nothing.
        if (requestCode == REQUEST_PICTURE && resultCode == 88 && data != null) {
            addImage(data.getStringExtra("pictureURI"));
            // Refreshes the grid and the add button's enabled state after the new path is added.
            updateAddButton();
        }
    }

    @Override
    protected void onDestroy() {
        // 交给本页的图片只用一次
        MyApplication app = MyApplication.getInstance();
        // Clearing these here means the next post screen does not pick up this screen's images
        // again.
        app.imageCache.clear();
        app.pendingPaths.clear();
        app.selectedImage = null;
        app.bitmap = null;
        super.onDestroy();
    }

    private class ImageAdapter extends BaseAdapter {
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
            // Cells are bare ImageViews, so a recycled convertView is reused as is.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                // Cells are 80 dp squares, e.g. density 2.0 gives 160 pixels, truncated to an int.
                int size = (int) (getResources().getDisplayMetrics().density * 80);
                imageView = new ImageView(PostActivity0608.this);
                imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            ImageLoader.getInstance().displayImage("file://" + images.get(position), imageView);
            return imageView;
        }
    }
}
