/*
 * Runs general text recognition on an image file through the OCR SDK, and sorts recognized lines
 * from a shipping label into company, address, contact name and phone. recognizeText only forwards
 * the SDK's result or error to the OcrCallback; splitWords is separate and works on a word list
 * the caller takes from that result.
 */
package com.qualaro.t9.utils;

import android.content.Context;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.WordSimple;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OcrUtil {
    /**
     * Returns {company, address, name, phone}, with empty strings where nothing matched. The
     * branches are tried in order, so a line holding 公司 and a place marker counts as address, not
     * company. Address lines are joined in order, while company, name and phone keep the last
     * matching line.
     */
    public static String[] splitWords(List<WordSimple> wordList) {
        String com = "";
        String ai = "";
        String name = "";
        String phone = "";
        String[] result = new String[4];
        for (WordSimple wordSimple : wordList) {
            if (wordSimple.getWords().contains("寄件方:") || wordSimple.getWords().contains("寄件方：") || wordSimple.getWords().contains("寄件方;") || wordSimple.getWords().contains("收件方：") || wordSimple.getWords().contains("收件方;") || wordSimple.getWords().contains("收件方:")) {
                if (wordSimple.getWords().length() > 4) {
                    // Drops the four-character sender or recipient label, which is assumed to
                    // start the line; for example, 寄件方:某公司 leaves 某公司.
                    com = wordSimple.getWords().substring(4);
                }
            } else if (wordSimple.getWords().contains("公司") && (wordSimple.getWords().contains("省") || wordSimple.getWords().contains("市") || wordSimple.getWords().contains("区") || wordSimple.getWords().contains("自治区") || wordSimple.getWords().contains("街") || wordSimple.getWords().contains("路") || wordSimple.getWords().contains("巷") || wordSimple.getWords().contains("号") || wordSimple.getWords().contains("楼") || wordSimple.getWords().contains("栋") || wordSimple.getWords().contains("层"))) {
                ai += wordSimple.getWords();
                result[1] = ai;
            } else if (wordSimple.getWords().contains("公司")) {
                com = wordSimple.getWords();
            } else if (wordSimple.getWords().contains("省") || wordSimple.getWords().contains("市") || wordSimple.getWords().contains("区") || wordSimple.getWords().contains("街") || wordSimple.getWords().contains("路") || wordSimple.getWords().contains("镇") || wordSimple.getWords().contains("巷") || wordSimple.getWords().contains("号") || wordSimple.getWords().contains("楼") || wordSimple.getWords().contains("栋") || wordSimple.getWords().contains("层")) {
                ai += wordSimple.getWords();
                result[1] = ai;
            } else if (wordSimple.getWords().matches("^.*\\d{11}.*$") && wordSimple.getWords().length() > 11) {
                Pattern pattern = Pattern.compile("[^0-9]");
                Matcher matcher = pattern.matcher(wordSimple.getWords());
                phone = matcher.replaceAll("");
                name = wordSimple.getWords().replace(phone, "");
            } else if (wordSimple.getWords().matches("^.*\\d{11}.*$") && wordSimple.getWords().length() == 11) {
                // A line of exactly 11 characters that holds 11 digits is all digits, so it is
                // kept whole.
                phone = wordSimple.getWords();
            } else if (wordSimple.getWords().matches("^.*(\\d{3}-\\d{8}|\\d{4}-\\d{7}).*$") && wordSimple.getWords().length() > 11) {
                // Hyphens are removed before the split, so "ab010-12345678" gives phone
                // "01012345678" and name "ab".
                String wc = wordSimple.getWords().replace("-", "");
                Pattern pattern = Pattern.compile("[^0-9]");
                Matcher matcher = pattern.matcher(wc);
                phone = matcher.replaceAll("");
                name = wc.replace(phone, "");
            } else if (wordSimple.getWords().matches("^.*\\d{3}-\\d{8}|\\d{4}-\\d{7}^.*") && wordSimple.getWords().length() == 11) {
                phone = wordSimple.getWords();
            } else {
                // A line that matches nothing else becomes the name, replacing any earlier one.
                name = wordSimple.getWords();
            }
        }
        result[0] = com;
        result[1] = ai;
        result[2] = name;
        result[3] = phone;
        return result;
    }

    public interface OcrCallback {
        void onResult2(GeneralResult res);

        void onError2(OCRError error);
    }

    public static void recognizeText(Context context, String filePath, OcrCallback callback) {
        GeneralBasicParams param = new GeneralBasicParams();
        param.setImageFile(new File(filePath));
        OCR.getInstance(context).recognizeGeneralBasic(param, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult result) {
                callback.onResult2(result);
            }

            @Override
            public void onError(OCRError error) {
                callback.onError2(error);
            }
        });
    }
}
