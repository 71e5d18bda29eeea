/*
 * Opens a file in the app's assets by relative path through the application context; any
 * IOException from openFd reaches the caller.
 */
package com.qualaro.t9.tts;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import java.io.IOException;

/**
 * Asset资源辅助类
 */
public class AssetHelper {

    /**
     * 根据相对路径，获取AssetFileDescriptor实例
     */
    public static AssetFileDescriptor openAssetFd(Context context, String path) throws IOException {
        return context.getApplicationContext().getAssets().openFd(path);
    }
}
