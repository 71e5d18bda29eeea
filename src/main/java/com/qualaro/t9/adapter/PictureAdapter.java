/*
 * Lists snapshot pictures, each row showing the picture, who took it, a type label and the time
 * taken. getView turns type codes into labels through getTypeLabel, picks an image source by the
 * current user's version, and loads it with Glide into a 300x300 target. Tapping a row puts the
 * whole picture list into the AppSettings cache under "imglist" and opens
 * KuaiZhaoImageListActivity at that index. That screen therefore gets the list from the cache
 * rather than from the intent.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qualaro.t9.R;
import com.qualaro.t9.activity.HomeCenter.KuaiZhao.KuaiZhaoImageListActivity;
import com.qualaro.t9.model.picture;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MenuManager;

import java.util.ArrayList;

public class PictureAdapter extends BaseAdapter {

    private ArrayList<picture> pictures = null;
    private LayoutInflater inflater;
    private Context context;

    public PictureAdapter(Context context, ArrayList<picture> pictures) {
        this.context = context;
        this.pictures = pictures;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public Object getItem(int position) {
        return pictures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Shared by all rows and overwritten by each Base64 decode, so it holds only the last decoded
     * image.
     */
    byte[] bytes = null;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final picture p = pictures.get(position);
        String man = p.getMan();//拍照人
        String pic = AppSettings.getInstance().fileBaseUrl + p.getPic();//图片

        // The label for getType is the fallback shown when the image type yields nothing.
        String date = getTypeLabel(p.getType());
        String type = getTypeLabel(p.getImgtype());
        // An image type code with no label falls back to the raw code, so only an empty code
        // leaves type empty.
        if (TextUtils.isEmpty(type)) {
            type = p.getImgtype();
        }
        String picdate = p.getPicdate();//拍照时间

        PictureViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_kuaizhaoimage, null);
            holder = new PictureViewHolder();
            holder.container = convertView.findViewById(R.id.rlayContent);
            holder.contentTv = convertView.findViewById(R.id.tvContent);
            holder.pictureIv = convertView.findViewById(R.id.ivPicture);
            holder.progressTv = convertView.findViewById(R.id.tvProgress);
            holder.infoTv = convertView.findViewById(R.id.tvInfo);
            convertView.setTag(holder);
        } else {
            holder = (PictureViewHolder) convertView.getTag();
        }
            // Clearing first cancels any load still running for the row this view showed before,
            // so a late image cannot land in the reused view.
            Glide.with(context).clear(holder.pictureIv);
            try {
                // A version above 0 loads pic as a path under fileBaseUrl. Otherwise pic1 is used
                // as a path if present, and failing that pic is treated as Base64 image data. Any
                // exception here is dropped and the view stays cleared.
                if (AppSettings.getInstance().getCurrentUser().getVersion() > 0) {

                    Glide.with(context).load(pic)
                            .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.ic_launcher).override(300, 300))
                            .into(holder.pictureIv);
                } else {
                    if (!TextUtils.isEmpty(p.getPic1())) {
                        Glide
                                .with(context)
                                .load(AppSettings.fileBaseUrl + p.getPic1())
                                .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.ic_launcher).override(300, 300))
                                .into(holder.pictureIv);
                    } else if (!TextUtils.isEmpty(p.getPic())) {
                        try {
                            bytes = Base64.decode(p.getPic(), Base64.DEFAULT);
                            Glide
                                    .with(context)
                                    .load(bytes)
                                    .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.ic_launcher).override(300, 300))
                                    .into(holder.pictureIv);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {

            }
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        holder.contentTv.setText("拍照人：" + man);

        // Shows the image type label when there is one, else the label for getType.
        type = "<color='#999999'>类型:</><font color='#333333'>" + (!TextUtils.isEmpty(type) ? type : date) + "</font>";
        holder.progressTv.setText(Html.fromHtml(type));

        holder.infoTv.setText(DateUtils2.reformatDateReplacingChar(picdate, '/', "MM-dd HH:mm"));

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    //打开快照图片列表界面
                    Intent intent = new Intent(context, KuaiZhaoImageListActivity.class);
                    intent.putExtra("index", position);
                    // The list travels through the cache, not as an extra, and it is the same list
                    // object this adapter displays.
                    AppSettings.getInstance().putCache("imglist", pictures);
                    context.startActivity(intent);
                } catch (Exception ex) {
                }
            }
        });

        return convertView;
    }

    //获取类型名称
    private String getTypeLabel(String value) {
        // Maps the known codes to fixed labels. Any other non-empty code, such as "7", is returned
        // as its own label only when MenuManager.edition is InputMode.BS, and an empty string is
        // returned otherwise. An empty code always returns an empty string.
        String label = "";
        if (value.equals("0"))
            label = "开单";
        else if (value.equals("1"))
            label = "代理出库";
        else if (value.equals("2"))
            label = "签收";
        else if (value.equals("3"))
            label = "回单";
        else if (value.equals("-2"))
            label = "异常";
        else if (value.equals("15"))
            label = "签收签名";//对应签收
        if (!TextUtils.isEmpty(value) && TextUtils.isEmpty(label) && MenuManager.edition == InputMode.BS) {
            label = value;
        }
        return label;
    }

    class PictureViewHolder {
        RelativeLayout container;
        TextView contentTv;
        ImageView pictureIv;
        TextView progressTv;
        TextView infoTv;
    }
}
