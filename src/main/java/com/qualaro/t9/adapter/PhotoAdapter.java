/*
 * Shows a list of photo paths or URLs as square thumbnails, four to a row, each with a delete
 * icon. getView inflates or reuses an item, loads the image with Glide and wires up two taps. The
 * delete icon hands the path and position to a registered OnPhotoDeleteListener. The thumbnail
 * opens PicViewPageActivity with the whole list and the tapped index. The adapter never removes
 * items itself: the owner edits the list it passed in and then calls refresh.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.qualaro.t9.R;
import com.qualaro.t9.activity.YingYunCenter.PickUpGoods.PicViewPageActivity;
import com.qualaro.t9.utils.AppSettings;

import java.util.ArrayList;

/**
 * 选择照片的适配器
 */
public class PhotoAdapter extends BaseAdapter {
    /**
     * The constructor replaces this empty list with the caller's own list object, so the caller's
     * edits show up after refresh.
     */
    private ArrayList<String> photoUrls = new ArrayList<>();
    private Context context = null;
    /**
     * Optional; while it is null, taps on the delete icon do nothing.
     */
    private OnPhotoDeleteListener photoDeleteListener;

    public PhotoAdapter(Context context,
                        ArrayList<String> photoUrls) {
        this.context = context;
        this.photoUrls = photoUrls;
    }

    @Override
    public int getCount() {
        return this.photoUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return this.photoUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0;
    }
    /**
     * Holds the two child views, found once per inflated item, so a recycled view skips the
     * lookups.
     */
    class PhotoViewHolder
    {
        ImageView photoView, deleteView;
    }
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        PhotoViewHolder viewHolder;
        View view = null;
        if (convertView == null) {
            viewHolder = new PhotoViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.
                    layout_goods_photo_item, parent, false);
            viewHolder.photoView = view.findViewById(R.id.goods_item_photo);
            viewHolder.deleteView = view.findViewById(R.id.goods_item_delete);
            //动态计算每个photo的宽度，一行显示4个
            int newWidth = (AppSettings.screenWidth - dpToPx(20)) / 4;
            // The width is a quarter of the screen width minus 20dp, and the height is set to
            // match for a square cell. For example, a 1080px screen at density 3 gives (1080 - 60)
            // / 4 = 255px.
            ViewGroup.LayoutParams params = viewHolder.photoView.getLayoutParams();
            params.width = newWidth;
            params.height = newWidth;
            viewHolder.photoView.setLayoutParams(params);
            // The holder is stored on the view so the else branch can get it back when Android
            // recycles the view.
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (PhotoViewHolder)view.getTag();
        }

        // Runs on every bind, new or recycled. It shows the launcher icon until the image arrives
        // and asks Glide for a 300x300 px decode.
        com.bumptech.glide.Glide.with(context).
                load(photoUrls.get(position)).
                apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.ic_launcher).override(300, 300)).
                into(viewHolder.photoView);
        //删除的操作
        viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the path and position captured at this bind; removing the
                // item and calling refresh is up to it.
                if (photoDeleteListener != null)
                    photoDeleteListener.onDelete(photoUrls.get(position),
                            position);
            }
        });
        viewHolder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer gets the full list under "imglist" and the tapped position under
                // "index", so it can open on that photo.
                Intent intent = new Intent(context, PicViewPageActivity.class);
                intent.putExtra("index",position);
                intent.putExtra("imglist",photoUrls);
                context.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Returns the same list the adapter renders, not a copy.
     */
    public ArrayList<String> getPhotoUrls() {
        return photoUrls;
    }

    public void refresh()
    {
        notifyDataSetChanged();
    }

    //dp to px
    private int dpToPx(float dp)
    {
        // Adding 0.5 before truncating rounds to the nearest pixel; 20dp at density 2.625 is 52.5,
        // which gives 53.
        return (int)(dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
    //监听删除图片的回调
    public void setOnPhotoDeleteListener(OnPhotoDeleteListener listener)
    {
        photoDeleteListener = listener;
    }
    public interface OnPhotoDeleteListener
    {
        void onDelete(String path, int index);
    }
}
