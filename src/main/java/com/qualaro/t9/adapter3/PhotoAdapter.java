/*
 * Shows a grid of photo thumbnails from ImageInfo entries. Each one is loaded through Glide from a
 * base address plus the entry's thumbnail path, with a camera placeholder. Each cell is sized to a
 * quarter of the screen width minus a 20dp margin and can show a description label. Its delete
 * button calls OnDeleteListener with the entry's local path and position, and is hidden for
 * entries with neither a thumbnail path nor a local path.
 */
package com.qualaro.t9.adapter3;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qualaro.t9.R;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.wttx.model.ImageInfo;

import java.util.ArrayList;

public class PhotoAdapter extends BaseAdapter {
    private ArrayList<ImageInfo> photos = new ArrayList<>();
    private Context context;
    private OnDeleteListener listener;
    /**
     * Fixed at construction and applied once per inflated view.
     */
    private boolean showLabel = true;

    public PhotoAdapter(Context context, ArrayList<ImageInfo> photos, boolean showLabel) {
        this.context = context;
        this.photos = photos;
        this.showLabel = showLabel;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int i) {
        return photos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        final PhotoItemHolder holder;
        View view;
        if (convertView == null) {
            holder = new PhotoItemHolder();
            view = LayoutInflater.from(context).inflate(R.layout.layout_wt_photo_item, viewGroup, false);
            holder.photoView = view.findViewById(R.id.goods_item_photo);
            holder.deleteView = view.findViewById(R.id.goods_item_delete);
            holder.typeView = view.findViewById(R.id.labType);
            holder.typeView.setVisibility(showLabel ? View.VISIBLE : View.GONE);

            // A screen 1080 px wide at density 3 gives dpToPx(20) = 60, so each side is (1080 -
            // 60) / 4 = 255 px. AppSettings.screenWidth must be set before the first view is
            // built.
            int size = (AppSettings.screenWidth - dpToPx(20)) / 4;
            ViewGroup.LayoutParams params = holder.photoView.getLayoutParams();
            params.width = size;
            params.height = size;
            holder.photoView.setLayoutParams(params);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (PhotoItemHolder) view.getTag();
        }
        // The placeholder shows until the thumbnail arrives, and Glide's into() replaces any
        // earlier request on this reused ImageView.
        final ImageInfo info = photos.get(i);
        Glide.with(context).load("https://files.example/" + info.getMinpath())
                .apply(RequestOptions.placeholderOf(R.mipmap.icon_camera_72))
                .into(holder.photoView);

        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The entry is read from the list at tap time, so it reflects the list's
                    // contents then rather than at bind.
                    listener.onDelete(photos.get(i).getImglocalPath(), i);
                }
            }
        });

        holder.typeView.setText(info.getDescribe());
        // An entry with both paths empty has no image to remove, so its delete button is hidden.
        if (TextUtils.isEmpty(info.getMinpath()) && TextUtils.isEmpty(info.getImglocalPath())) {
            holder.deleteView.setVisibility(View.GONE);
        } else {
            holder.deleteView.setVisibility(View.VISIBLE);
        }
        return view;
    }

    private int dpToPx(float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 20dp at density 2.625 gives 52.5 + 0.5 = 53.
        return (int) (dp * scale + 0.5f);
    }

    class PhotoItemHolder {
        ImageView photoView;

        ImageView deleteView;

        TextView typeView;
    }

    /**
     * Redraws all rows after the caller has changed the shared photos list.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    public interface OnDeleteListener {
        /**
         * url is the entry's local path and position is its index in the list.
         */
        void onDelete(String url, int position);
    }
}
