/*
 * Shows a list of image strings as square thumbnails loaded with Glide, each with a delete button.
 * Deleting asks for confirmation, then moves the entry from photos into deletedPhotos, which
 * callers read through getDeletedPhotos. Tapping a thumbnail opens PicViewPageActivity at that
 * index with the current list.
 */
package com.qualaro.t9.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.qualaro.t9.R;
import com.qualaro.t9.activity.YingYunCenter.PickUpGoods.PicViewPageActivity;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.widget.UiDialog;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * This is the caller's list, so deletions here change it for the caller too.
     */
    private List<String> photos = new ArrayList<>();
    private List<String> deletedPhotos = new ArrayList<>();

    public ImageGridAdapter(Activity activity, List<String> photos) {
        this.photos = photos;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PhotoItemHolder photoItemHolder = null;
        if (convertView == null) {
            photoItemHolder = new PhotoItemHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.layout_qdphoto_list_item, parent, false);
            photoItemHolder.image = (ImageView) convertView.findViewById(R.id.qd_photo_item_image);
            photoItemHolder.deleteButton = (ImageView) convertView.findViewById(R.id.qd_photo_item_delete);
            // Fits four square cells across the screen width less 20 dp. At 1080 px and density 3,
            // 20 dp is 60 px, so each cell is (1080 − 60) / 4 = 255 px. Sizing happens only on
            // inflation, because recycled views keep their layout params.
            int width = (AppSettings.screenWidth - dipToPx(20)) / 4;
            ViewGroup.LayoutParams layoutParams = photoItemHolder.image.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = width;
            photoItemHolder.image.setLayoutParams(layoutParams);
            convertView.setTag(photoItemHolder);
        } else {
            photoItemHolder = (PhotoItemHolder) convertView.getTag();
        }

        Glide.with(activity).load(photos.get(position)).into(photoItemHolder.image);

        // 删除图片
        photoItemHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UiDialog uiDialog = new UiDialog(activity);
                uiDialog.setMessage("是否删除该图片?");
                uiDialog.setNegativeButton("取消");
                uiDialog.setPositiveButton("确定", new UiDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(UiDialog dialog, String button) {

                        try {
                            // The entry is recorded before it is removed. An out-of-range position
                            // fails in get before either list changes, and the catch only logs it.
                            deletedPhotos.add(photos.get(position));
                            photos.remove(position);
                            ImageGridAdapter.this.notifyDataSetChanged();

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
                uiDialog.show();
            }
        });
        photoItemHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,
                        PicViewPageActivity.class);
                intent.putExtra("index", position);
                // The cast requires the constructor to have been given an ArrayList. The viewer
                // gets the list as it is now, after any deletions made so far.
                intent.putExtra("imglist", (ArrayList<String>)photos);
                activity.startActivity(intent);
            }
        });
        return convertView;
    }

    public List<String> getDeletedPhotos() {
        return deletedPhotos;
    }

    class PhotoItemHolder {
        ImageView image;
        ImageView deleteButton;
    }

    /**
     * Rounds to the nearest pixel: 20 dp at density 2.625 is 52.5, plus 0.5 gives 53.
     */
    private int dipToPx(float dip) {
        float density = activity.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

}
