/*
 * Drives a photo grid in which every captured picture is a tile with a delete badge, and one extra
 * "add" tile always sits at the end. The caller's path list and bitmap list are used directly and
 * must stay parallel, index for index, since tiles draw bitmaps.get(i) and delete acts on
 * paths.get(i). Tapping a photo opens a full-size pager on the paths. Tapping the delete badge
 * asks for confirmation, then removes the file, bitmap and path together. Tapping the add tile
 * calls back to the host.
 */
package com.qualaro.t9.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.qualaro.t9.R;
import com.qualaro.t9.activity.YingYunCenter.PickUpGoods.PicViewPageActivity;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.widget.UiDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

//添加图片列表适配器
public class PhotoGridAdapter3 extends BaseAdapter {

    private List<String> paths = new ArrayList<>();
    private List<Bitmap> bitmaps = new ArrayList<>();
    private Activity activity;
    private OnAddPhotoListener callback;

    //传入图片路径存放列表、上下文，以及点击回调的接口
    public PhotoGridAdapter3(Activity activity, List<String> paths, List<Bitmap> bitmaps, OnAddPhotoListener callback) {
        this.paths = paths;
        this.activity = activity;
        this.bitmaps = bitmaps;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        // One more than the photo count for the trailing add tile, so an empty list still shows
        // one tile.
        return paths.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        if (i < paths.size()) {
            return paths.get(i);
        } else {
            // Position paths.size() is the add tile, which has no path.
            return "";
        }
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        PhotoViewHolder holder = null;

        //reuse convertView
        if (convertView == null) {
            holder = new PhotoViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.layout_qdphoto_list_item, viewGroup, false);
            holder.photoIv = convertView.findViewById(R.id.qd_photo_item_image);
            holder.deleteIv = convertView.findViewById(R.id.qd_photo_item_delete);
            //ImageView宽度，屏幕宽度减去列表的padding,除以每行的列数
            int itemWidth = (AppSettings.screenWidth - dpToPx(20)  ) / 4;
            ViewGroup.LayoutParams layoutParams = holder.photoIv.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemWidth;
            holder.photoIv.setLayoutParams(layoutParams);
            convertView.setTag(holder);

        } else { //reuse
            holder = (PhotoViewHolder) convertView.getTag();
        }

        //设置图片
        if (position < paths.size()) { //如果在拍照图片数量范围内,将图片显示在ImageView上,并将右上角删除图标显示出来
            holder.photoIv.setImageBitmap(bitmaps.get(position));
            holder.deleteIv.setVisibility(View.VISIBLE);
            holder.deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UiDialog dialog = new UiDialog(activity);
                    dialog.setMessage("是否删除该图片?");
                    dialog.addPlainButton("取消");
                    dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(UiDialog dialog, String button) {
                            try {
                                // The file is deleted while its path is still in the list. The
                                // bitmap is recycled only after it leaves the list, so the refresh
                                // that follows does not draw it.
                                deleteFile(paths.get(position));

                                Bitmap file = bitmaps.remove(position);
                                paths.remove(position);

                                file.recycle();

                                notifyDataSetChanged();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                    dialog.show();
                }
            });
            holder.photoIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, PicViewPageActivity.class);
                    intent.putExtra("index", position);
                    // The cast requires the caller to have passed an ArrayList of paths.
                    intent.putExtra("imglist", (ArrayList<String>) paths);
                    activity.startActivity(intent);
                }
            });
        } else { //如果超出数量范围，显示添加按钮的图片
            // Add tile: no delete badge, and the click goes to the host's callback instead of the
            // pager.
            holder.photoIv.setImageResource(R.mipmap.icon_addpic);
            holder.deleteIv.setVisibility(View.GONE);
            holder.photoIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callback != null) {
                        callback.onAddClick();
                    }
                }
            });
        }

        return convertView;
    }

    class PhotoViewHolder {
        ImageView photoIv; //图片
        ImageView deleteIv; //删除按钮
    }

    //删除图片
    private boolean deleteFile(String path) {
        File file = new File(path);
        // Returns true only when the path names an existing regular file and the delete succeeds;
        // a directory or a missing file gives false.
        try {
            if (file.isFile() && file.exists()) {
                return file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public interface OnAddPhotoListener {
        void onAddClick();
    }

    private int dpToPx(float dp) {
        // Rounds to the nearest pixel: 20dp at density 3 gives 60.5, truncated to 60.
        return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
