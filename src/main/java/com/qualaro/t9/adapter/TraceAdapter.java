package com.qualaro.t9.adapter;

import android.content.Context;

import com.qualaro.t9.model.TraceUnit;

import java.util.List;

/**
 * The tracking timeline of a waybill: TraceUnitAdapter under the name the bill search screens use.
 */
public class TraceAdapter extends TraceUnitAdapter {
    public TraceAdapter(Context context, List<TraceUnit> traces) {
        super(context, traces);
    }
}
