/*
 * Draws a four-digit numeric code onto a 200×100 bitmap and keeps the last drawn code for getCode.
 * One lazily created shared instance holds all the state: a SecureRandom, a reused StringBuilder
 * and a drawing cursor. createBitmap generates the code, fills the background, and then handles
 * each digit in turn. For each digit it randomizes the paint's colour, boldness and skew, advances
 * the cursor and draws the digit.
 */
package com.qualaro.t9.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.security.SecureRandom;
import java.util.Random;

public class CaptchaGenerator {
    private static CaptchaGenerator instance;

    /**
     * Every caller gets the same generator, so captchaText and the cursor are shared, and getCode
     * reflects whichever createBitmap call ran last.
     */
    public static CaptchaGenerator getInstance() {
        if (instance == null) {
            instance = new CaptchaGenerator();
        }
        return instance;
    }

    private static final char[] DIGITS =
            "0123456789".toCharArray();

    private static final int backgroundColor = Color.rgb(238,238,238);

    private String captchaText;

    private StringBuilder textBuilder = new StringBuilder();

    private Random random = new SecureRandom();

    private int currentX;

    private int currentY;

    /**
     * Builds a #RRGGBB colour from three random channels in 0..237 (0xED), zero-padding single hex
     * digits. For example, 5, 200 and 26 give #05c81a. Each channel stays below the background's
     * 238. The shared textBuilder is cleared first.
     */
    private int randomColor() {
        textBuilder.delete(0, textBuilder.length());
        for (int i = 0; i < 3; i++) {
            String hexString = Integer.toHexString(random.nextInt(0xEE));
            if (hexString.length() == 1) {
                hexString = "0" + hexString;
            }
            textBuilder.append(hexString);
        }
        return Color.parseColor("#" + textBuilder.toString());
    }

    /**
     * Moves right 20–49 px per digit and picks a baseline of 70–84 px. After four digits from x =
     * 0, the last glyph starts between x = 80 and x = 196.
     */
    private void advanceCursor() {
        currentX += (20 + random.nextInt(30));
        currentY = 70 + random.nextInt(15);
    }


    public Bitmap createBitmap() {
        // Resets the cursor so every bitmap starts drawing from the left edge, not from where the
        // previous one stopped.
        currentX = 0;
        currentY = 0;

        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // Replaces the stored code, so getCode now matches this bitmap.
        captchaText = generateCode();

        canvas.drawARGB(0x00, 0x00, 0x00, 0x00);

        canvas.drawColor(backgroundColor);


        Paint paint = new Paint();
        paint.setTextSize(60);

        for (int i = 0; i < captchaText.length(); i++) {
            randomizePaint(paint);
            advanceCursor();
            canvas.drawText("" + captchaText.charAt(i), currentX, currentY, paint);
        }

        canvas.save();
        canvas.restore();
        return bitmap;
    }

    /**
     * 生成4位验证码
     */
    public String generateCode() {
        // Returns the code without storing it; only createBitmap updates captchaText.
        textBuilder.delete(0, textBuilder.length());
        for (int i = 0; i < 4; i++) {
            textBuilder.append(DIGITS[random.nextInt(DIGITS.length)]);
        }
        return textBuilder.toString();
    }

    public String getCode() {
        return captchaText;
    }

    private void randomizePaint(Paint paint) {
        paint.setColor(randomColor());
        paint.setFakeBoldText(random.nextBoolean());
        // Skew magnitude is 0.0–1.0 in tenths, and the next line picks its sign, giving a range of
        // −1.0 to 1.0.
        float skewX = random.nextInt(11) / 10f;
        skewX = random.nextBoolean() ? skewX : -skewX;
        paint.setTextSkewX(skewX); //float类型参数，负数表示右斜，正数左斜
    }

}
