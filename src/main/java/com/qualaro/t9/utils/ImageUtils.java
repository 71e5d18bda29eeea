/*
 * Image helpers built on intents, a picker library and BitmapFactory. They start the system
 * picker, the camera or an album picker under the caller's request code, with results delivered to
 * the activity. A file is decoded at a power-of-two sample size, re-saved as JPEG, and a camera
 * shot is turned upright by its EXIF orientation. They also draw an 856 by 540 card image with a
 * name, a number and an optional photo. The camera and album-capture paths share one FileProvider
 * authority.
 */
package com.qualaro.t9.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import androidx.core.content.FileProvider;

import com.qualaro.t9.R;
import com.qualaro.t9.model.IdCard;
import com.renletro.icardreader.model.IdentityCardZ;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Photos: picking, taking, scaling down before upload, saving, and the picture of a read ID card.
 */
public class ImageUtils {
    /**
     * This string matches the authority that FileUtils passes to FileProvider.
     */
    private static final String AUTHORITY = "com.qualaro.t9.fileprovider";

    /** Picks a file of any image type; the result comes back with requestCode. */
    public static void openFilePicker(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // CATEGORY_OPENABLE limits the choices to content that can be opened as a stream.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Takes a photo with the camera into path. */
    public static void startCameraCapture(Activity activity, String path, int requestCode) {
        File file = new File(path);
        // The parent folders are created first so the camera app has somewhere to write path.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Uri uri;
        try {
            // A path outside the provider's configured folders throws, and a file Uri is passed to
            // the camera instead.
            uri = FileProvider.getUriForFile(activity, AUTHORITY, file);
        } catch (IllegalArgumentException e) {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The write grant lets the camera app store its photo through the content Uri it was
        // given.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Picks up to maxSelectable photos from the album (camera included). */
    public static void openImagePicker(int maxSelectable, Activity activity, int requestCode) {
        SelectionCreator creator = Matisse.from(activity).choose(MimeType.ofImage());
        creator.countable(true);
        creator.capture(true);
        // Photos taken inside the album picker are stored through the same provider authority.
        creator.captureStrategy(new CaptureStrategy(true, AUTHORITY));
        creator.maxSelectable(maxSelectable);
        creator.gridExpectedSize(activity.getResources().getDimensionPixelSize(R.dimen.grid_expected_size));
        creator.restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        creator.thumbnailScale(0.85f);
        creator.imageEngine(new GlideImageEngine());
        creator.forResult(requestCode);
    }

    /** Decodes srcPath scaled down to fit width x height, saves it as JPEG to destPath and returns it. */
    public static Bitmap decodeSampledBitmapDefault(String srcPath, String destPath, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image's dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sample = 1;
        // Doubles the sample while halving still leaves at least the target on either side. A
        // 4000x3000 photo aimed at 720x1280 goes 1→2 (2000 ≥ 720) and 2→4 (1000 ≥ 720). It stops
        // at 8 (500 and 375 both fall short), so it decodes at 1000x750.
        while (options.outWidth / (sample * 2) >= width || options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        // A failed decode returns null without writing anything; a failed save also returns null,
        // even though decoding worked.
        if (bitmap != null && !saveBitmap(destPath, bitmap)) {
            return null;
        }
        return bitmap;
    }

    public static Bitmap loadScaledBitmap(String srcPath, String destPath) {
        return decodeSampledBitmapDefault(srcPath, destPath, 720, 1280);
    }

    /**
     * Scales srcPath down into destPath. A camera shot is turned upright by its EXIF orientation
     * and its full-size original deleted.
     */
    public static Bitmap loadScaledBitmapAndDelete(String srcPath, String destPath, boolean cameraShot) {
        // EXIF is read from srcPath, which still holds the original's tags. The JPEG that
        // saveBitmap writes carries no orientation, so the rotation has to be applied to the
        // pixels.
        Bitmap bitmap = loadScaledBitmap(srcPath, destPath);
        if (bitmap != null && cameraShot) {
            int degrees = 0;
            try {
                int orientation = new ExifInterface(srcPath).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                // Only the three plain rotations are handled; mirrored orientations leave degrees
                // at 0.
                degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                        : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                        : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            } catch (IOException e) {
                degrees = 0;
            }
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                // The rotated copy, filtered for smoothness, replaces the bitmap that is returned.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                // This overwrites the unrotated file at destPath; the result is not checked.
                saveBitmap(destPath, bitmap);
            }
            // The original is deleted for every camera shot, rotated or not; picked files are
            // never deleted.
            FileUtils.deleteFile(srcPath);
        }
        return bitmap;
    }

    public static boolean saveBitmap(String path, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                // JPEG at quality 90. compress returns false when encoding fails, and the stream
                // is closed either way.
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return false;
        }
    }

    /** The picture of an ID card read through the online service: its photo (if sent), name and number. */
    public static Bitmap createIdCardBitmapFromCard(Context context, IdCard card) {
        Bitmap photo = null;
        if (card.getPicture() != null && !card.getPicture().isEmpty()) {
            try {
                // Bad Base64 raises IllegalArgumentException, and bytes that do not decode give
                // null; either way the card is drawn without a photo.
                byte[] bytes = Base64.decode(card.getPicture(), Base64.DEFAULT);
                photo = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (IllegalArgumentException e) {
                photo = null;
            }
        }
        // getIdCardInfot must be non-null here, or this line throws.
        return drawIdCard(card.getIdCardInfot().getName(), card.getIdCardInfot().getIdnum(), photo);
    }

    /** The picture of an ID card read by a card reader: name and number. */
    public static Bitmap createIdCardBitmap(Context context, IdentityCardZ card) {
        return drawIdCard(card.name, card.cardNo, null);
    }

    private static Bitmap drawIdCard(String name, String number, Bitmap photo) {
        // 856x540 px canvas; 36 px text starts at x 40, with the name on baseline 120 and the
        // number on 460.
        Bitmap bitmap = Bitmap.createBitmap(856, 540, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(36);
        // A null name or number prints only its label.
        canvas.drawText("姓名  " + (name == null ? "" : name), 40, 120, paint);
        canvas.drawText("公民身份号码  " + (number == null ? "" : number), 40, 460, paint);
        if (photo != null) {
            // The photo is stretched to 240x300 whatever its aspect ratio, with its top-left
            // corner at (580, 60).
            canvas.drawBitmap(Bitmap.createScaledBitmap(photo, 240, 300, true), 580, 60, paint);
        }
        return bitmap;
    }
}
