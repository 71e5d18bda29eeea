/*
 * Lists crash records in a RecyclerView, each row showing a file name, a time prefixed with "时间："
 * and a checkbox. The checked state lives on each CrashModel rather than in the view.
 * onBindViewHolder writes the box from the model, and the box's listener writes changes back to
 * that same model.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualaro.t9.R;
import com.qualaro.t9.model.CrashModel;

import java.util.ArrayList;

public class CrashAdapter extends RecyclerView.Adapter<CrashAdapter.CrashViewHolder>
{
	private ArrayList<CrashModel> crashes = new ArrayList<>();
	private Context context;
	public CrashAdapter(Context context , ArrayList<CrashModel>	crashes)
	{
		this.context = context;
		this.crashes = crashes;
	}

	@Override
	public void onBindViewHolder(CrashViewHolder viewHolder, int position)
	{
		CrashModel crash = crashes.get(position);
		viewHolder.setFileName(crash.getFileName());
		viewHolder.setCreateTime(crash.getCreateTime());
		// The listener is set before setChecked, so the state fired by setChecked goes to this
		// row's model and not to the model a recycled holder showed before.
		viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				crash.setCheck(isChecked);
			}
		});
		if(crash.isCheck())
		{
			viewHolder.checkBox.setChecked(true);
		}
		else
		{
			viewHolder.checkBox.setChecked(false);
		}
	}

	@Override
	public int getItemCount()
	{
		return crashes.size();
	}

	@Override
	public CrashViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
	{
		// Inflating against the parent with attachToRoot false gives the row the RecyclerView's
		// layout params and leaves adding it to the RecyclerView.
		View view = LayoutInflater.from(context).inflate(R.layout.layout_crash_upload_list_item, viewGroup, false);
		return new CrashViewHolder(view);
	}

	class CrashViewHolder extends RecyclerView.ViewHolder
	{
		public CheckBox checkBox;

		private TextView timeView;
		private TextView nameView;

		public CrashViewHolder(View view)
		{
			super(view);
			checkBox = (CheckBox) view.findViewById(R.id.cb_crash_file);
			timeView = (TextView) view.findViewById(R.id.tv_crash_file_time);
			nameView = (TextView) view.findViewById(R.id.tv_crash_file_name);
		}

		public void setFileName(String fileName)
		{
			nameView.setText(fileName);
		}

		public void setCreateTime(String time)
		{
			timeView.setText("时间：" + time);
		}
	}
}
