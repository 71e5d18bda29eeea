/*
 * Shows a grid of image paths, each cell holding a Glide-loaded photo with a camera placeholder
 * and a delete icon. An empty path acts as a capture slot: tapping it sends "拍照" and the position
 * to listener. Tapping a real photo opens PicViewPageActivity with the index and the whole path
 * list. Deletion passes from DeleteClickListener to a UiDialog confirmation and then to
 * ConfirmDeleteListener, which removes the path, refreshes the grid, deletes the file and reports
 * "移除" with the position.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.qualaro.t9.R;
import com.qualaro.t9.activity.YingYunCenter.PickUpGoods.PicViewPageActivity;
import com.qualaro.t9.base.ValueCallback;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.widget.UiDialog;

import java.io.File;
import java.util.ArrayList;

public class PhotoGridAdapter2 extends BaseAdapter {
	
	ArrayList<String> imagePaths = null;
	Context context = null;
	public ValueCallback listener;	
	public PhotoGridAdapter2(Context context,ArrayList<String> imagePaths){
		this.context=context;
		this.imagePaths = imagePaths;
	}

	@Override
	public int getCount() {
		return imagePaths.size();
	}

	@Override
	public Object getItem(int position) {
		return imagePaths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		
		PhotoViewHolder holder;
		if(convertView==null){
			holder = new PhotoViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_photo_items, parent,false);
			holder.photoView = (ImageView) convertView.findViewById(R.id.iv);
			holder.deleteView = (ImageView) convertView.findViewById(R.id.iv_delete);
			int cellWidth = AppSettings.screenWidth;
			
			// Cell size comes from screen width. For example, 1080 px gives a width of (1080-20)/3
			// = 353 px and a height of (int)(353*1.5) = 529 px.
			int iw=(cellWidth-20)/3;
			ViewGroup.LayoutParams lp = holder.photoView.getLayoutParams();
			lp.width = iw;
			lp.height = (int) (iw * 1.5);
			holder.photoView.setLayoutParams(lp);
			convertView.setTag(holder);
		}else{
			holder = (PhotoViewHolder) convertView.getTag();
		}
		final String  path = imagePaths.get(position);
		
		 Glide.with(context)
	        .load(path)
	        .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.mipmap.icon_camera_72))
	        .into(holder.photoView);
		
		// A new listener is created on each bind, so it holds the position the row currently
		// shows.
		holder.deleteView.setOnClickListener(new DeleteClickListener(this, position));
		// Empty paths hide the delete icon, so a capture slot cannot be deleted.
		holder.deleteView.setVisibility(TextUtils.isEmpty(path)?View.GONE:View.VISIBLE);
		
		holder.photoView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				if(!TextUtils.isEmpty(path)){
					Intent intent = new Intent(context,PicViewPageActivity.class);
					intent.putExtra("index", position);
					// ArrayList is Serializable, which is what lets the whole path list travel as
					// an Intent extra.
					intent.putExtra("imglist", imagePaths);
					context.startActivity(intent);
				}else{
					if(listener!=null)listener.onTextConfirmed("拍照",position);
				}
				
			}
		});
		return convertView;
	}
	
	class DeleteClickListener implements View.OnClickListener{
		PhotoGridAdapter2 adapter;
		int position;
		DeleteClickListener(PhotoGridAdapter2 adapter, int position){
			this.adapter = adapter;
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			final UiDialog dialog = new UiDialog(adapter.context);
			
			dialog.setMessage("是否删除该图片?");
			dialog.addPlainButton("取消");
			// Only the confirm button gets a listener. The cancel button is added with none.
			dialog.addBlueButton("确定",new ConfirmDeleteListener(this));
			dialog.show();
		}
	}
	
	class ConfirmDeleteListener implements UiDialog.OnButtonClickListener{
		DeleteClickListener owner;
		ConfirmDeleteListener(DeleteClickListener owner){
			this.owner = owner;
		}

		@Override
		public void onButtonClick(UiDialog dialog, String buttonText) {
			// The position was captured when the row was bound. Any exception from the removal or
			// the file deletion is caught and ignored.
			try{
				String path = owner.adapter.imagePaths.remove(owner.position);
				owner.adapter.notifyDataSetChanged();
				File f = new File(path);
				f.delete();
			}catch(Exception ex){
				
			}
			// The listener is notified after the try block, so it runs even when the removal
			// failed.
			if(owner.adapter.listener!=null)owner.adapter.listener.onTextConfirmed("移除",owner.position);
		}
		
	}

	class PhotoViewHolder{
		ImageView photoView;
		ImageView deleteView;
	}
	
	
}
