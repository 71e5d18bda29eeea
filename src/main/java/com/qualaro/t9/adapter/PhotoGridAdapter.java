package com.qualaro.t9.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Grid of photo paths: PhotoGridAdapter2 under the name the payment detail screen uses.
 */
public class PhotoGridAdapter extends PhotoGridAdapter2 {
    public PhotoGridAdapter(Context context, ArrayList<String> imagePaths) {
        super(context, imagePaths);
    }
}
