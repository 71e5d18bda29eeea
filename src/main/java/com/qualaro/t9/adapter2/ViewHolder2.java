/*
 * One view cache shared by the adapters here; each fills only fields its layout has, leaving
 * others null.
 */
package com.qualaro.t9.adapter2;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewHolder2 {

	TextView beginSite;
	TextView endSite;
	TextView date;
	TextView vehicleNo;
	TextView driver;
	TextView inOneVehicleFlag;

	TextView otherText;

	TextView info;

	ImageView finishIcon,deleteIcon;

	LinearLayout detailLayout, updateLayout, cancelLayout, extraLayout,infoLayout;
}
