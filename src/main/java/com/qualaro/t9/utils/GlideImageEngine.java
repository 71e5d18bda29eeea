/*
 * Adapts Glide to Matisse's ImageEngine so the picker's grid and preview load images through
 * Glide. Thumbnails are decoded as bitmaps, shown with the given placeholder and center-cropped to
 * a resize-by-resize square. Full images are fitted inside resizeX by resizeY and loaded at high
 * priority.
 */
package com.qualaro.t9.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.zhihu.matisse.engine.ImageEngine;

public class GlideImageEngine implements ImageEngine {
    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        RequestBuilder<Bitmap> requetBuilder = Glide.with(context).asBitmap();
        requetBuilder.load(uri);
        requetBuilder.apply(new RequestOptions().override(resize, resize).placeholder(placeholder).centerCrop()).into(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // GIF thumbnails are decoded as a bitmap too, so the grid shows a still frame instead of
        // an animation.
        RequestBuilder<Bitmap> requetBuilder = Glide.with(context).asBitmap();
        requetBuilder.load(uri);
        requetBuilder.apply(new RequestOptions().override(resize, resize).placeholder(placeholder).centerCrop()).into(imageView);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // A plain load lets Glide pick the resource type, unlike loadGifImage, which forces a
        // GifDrawable so the preview animates.
        Glide.with(context).load(uri).apply(new RequestOptions().override(resizeX, resizeY).priority(Priority.HIGH).fitCenter()).into(imageView);
    }

    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        RequestBuilder<GifDrawable> requetBuilder = Glide.with(context).asGif();
        requetBuilder.load(uri);
        requetBuilder.apply(new RequestOptions().override(resizeX, resizeY).priority(Priority.HIGH).fitCenter()).into(imageView);
    }
}
