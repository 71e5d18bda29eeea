/*
 * Shows a list of Vehicles in a dialog row layout with plate, type, driver, dimensions, load and
 * volume, plus a dial icon for the driver. getView reuses a VehicleViewHolder from the view's tag,
 * formats each measurement with its unit, and rebinds the dial click so it uses the current row's
 * driver mobile. Dialing goes through AppHelper, and an empty number shows a toast instead.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualaro.t9.R;
import com.qualaro.t9.model.Vehicles;
import com.qualaro.t9.utils.AppHelper;

import java.text.DecimalFormat;
import java.util.List;

public class VehicleAdapter extends BaseAdapter {
    private Context context;
    /**
     * Used as given; the count and every row are read straight from it.
     */
    private List<Vehicles> vehicles;


    public VehicleAdapter(Context context, List<Vehicles> vehicles) {
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        this.context = context;
        this.vehicles = vehicles;
    }

    @Override
    public int getCount() {
        return vehicles.size();
    }

    @Override
    public Object getItem(int position) {
        return vehicles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        VehicleViewHolder holder = null;
        if (view == null) {
            holder = new VehicleViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.layout_vehice_dialog_item, parent, false);
            holder.plateView = (TextView) view.findViewById(R.id.tv_vehticleno);
            holder.typeView = (TextView) view.findViewById(R.id.tv_vehicletype1);
            holder.driverView = (TextView) view.findViewById(R.id.tv_mainchauffer);
            holder.lengthView = (TextView) view.findViewById(R.id.tv_legth);

            holder.widthView = (TextView) view.findViewById(R.id.tv_width);
            holder.heightView = (TextView) view.findViewById(R.id.tv_height);
            holder.weightView = (TextView) view.findViewById(R.id.tv_weight);
            holder.volumeView = (TextView) view.findViewById(R.id.tv_volumn);

            holder.dialIcon = (ImageView) view.findViewById(R.id.iv_dial);
            view.setTag(holder);
        } else {
            holder = (VehicleViewHolder) view.getTag();
        }

        final Vehicles vehicle = vehicles.get(position);

        holder.plateView.setText(vehicle.getVehicleno());
        // Three leading spaces pad the type text inside its view.
        holder.typeView.setText("   "+vehicle.getVehicletype1());
        holder.driverView.setText(vehicle.getMAINCHAUFFER());
        // Each measure gets its unit only when non-empty: length, width and height take 米, weight
        // takes 吨 and volume takes 方. For example, length "4.2" gives "4.2米" and weight "10" gives
        // "10吨". An empty value sets "" so a recycled row keeps no old text.
        holder.lengthView.setText(TextUtils.isEmpty(vehicle.getLength()) ? "" : vehicle.getLength() + "米");
        holder.widthView.setText(TextUtils.isEmpty(vehicle.getWidth()) ? "" : vehicle.getWidth() + "米");
        holder.heightView.setText(TextUtils.isEmpty(vehicle.getHeight()) ? "" : vehicle.getHeight() + "米");
        holder.weightView.setText(TextUtils.isEmpty(vehicle.getWeight()) ? "" : vehicle.getWeight() + "吨");
        holder.volumeView.setText(TextUtils.isEmpty(vehicle.getVolumn()) ? "" : vehicle.getVolumn() + "方");


        // Set on every bind so a recycled row dials the driver of the vehicle it now shows. sjmb
        // is read at tap time and dialed only when non-empty; otherwise a long toast is shown.
        holder.dialIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(vehicle.getSjmb())) {
                    AppHelper.dialPhone(context, vehicle.getSjmb());
                }else {
                    Toast.makeText(context,"该司机没有留下电话！",Toast.LENGTH_LONG).show();
                }
            }
        });

        return view;
    }

    /**
     * Stored in each inflated view's tag by getView and read back when the list recycles that
     * view.
     */
    public class VehicleViewHolder {
        private TextView plateView, typeView, driverView, lengthView, widthView, heightView, weightView, volumeView;
        private ImageView dialIcon;
    }
}
