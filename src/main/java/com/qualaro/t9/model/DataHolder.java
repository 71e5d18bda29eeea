/*
 * Process-wide registry that maps names to objects through weak references, so it keeps nothing
 * alive on its own. getData returns null for an unknown name, or once the stored object has been
 * garbage-collected.
 */
package com.qualaro.t9.model;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class DataHolder {
    /**
     * volatile is what lets the double-checked locking in getInstance hand other threads a fully
     * built instance.
     */
    private static volatile DataHolder instance;
    private Map dataList =  new HashMap();

    public static DataHolder getInstance() {
        if (instance == null) {
            synchronized (DataHolder.class) {
                if (instance == null) {
                    instance = new DataHolder();
                }
            }
        }
        return instance;
    }
    public Object getData(String dataName) {
        WeakReference tmp = (WeakReference) dataList.get(dataName);
        if (tmp != null) {
            return tmp.get();
        }
        return null;
    }
    public void setData(String dataName, Object object) {
    	if(dataList!=null)
    	{
    		dataList.remove(dataName);
    	}
        WeakReference tmp = new WeakReference(object);
        dataList.put(dataName, tmp);
    }
}
