/*
 * Callback that asks for a Package_load item to be loaded, passing its adapter, its index and a
 * howLoad string.
 */
package com.qualaro.t9.base;

import android.widget.BaseAdapter;

import com.qualaro.t9.model.Package_load;

public interface PackageLoadCallback {
    void onLoadRequested(Package_load bean, BaseAdapter adapter, int index, String howLoad);
}
