/*
 * Custom RelativeLayout that inflates a car summary card and shows a ManYunBaoCarInfo's weight,
 * volume and size as text. Every constructor binds the views through InitUI, but only the
 * constructor that takes a ManYunBaoCarInfo sets carInfo, which DataToUI reads.
 */
package com.example.zckp.activity.CarAndInvoicing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zckp.R;
import com.example.zckp.mybmodel.ManYunBaoCarInfo;

public class HomeCarControl extends RelativeLayout{

    private Context mContext;

    private ImageView ivCar;

    private TextView tvWeight;
    private TextView tvCHG;
    private TextView tvVolumn;

    /**
     * Set only by the two-argument constructor; the other constructors leave it null, so DataToUI
     * needs that constructor.
     */
    private ManYunBaoCarInfo carInfo;
    public HomeCarControl(Context context) {
        super(context);
        mContext = context;
        InitUI();
    }

    public HomeCarControl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        InitUI();
    }

    private void InitUI(){
        // The layout is inflated straight into this view, so the findViewById calls below search
        // the card's own children.
        LayoutInflater.from(mContext).inflate(R.layout.item_home_car_top,this);

        ivCar = (ImageView) findViewById(R.id.ivCarType);

        tvWeight = (TextView)findViewById(R.id.tvWeight);
        tvCHG = (TextView)findViewById(R.id.tvCHG);
        tvVolumn = (TextView)findViewById(R.id.tvVolumn);
    }
    //数据到界面
    public void DataToUI(){
        // Concatenating with "" turns each value into its text form, whatever its type.
        tvWeight.setText(""+carInfo.getWeight());
        tvVolumn.setText(""+carInfo.getVolumn());
        tvCHG.setText(""+carInfo.getCarSize());
    }
    public HomeCarControl(Context context, ManYunBaoCarInfo carInfo) {
        super(context);
        mContext = context;
        this.carInfo = carInfo;
        InitUI();
    }
}
