package com.qualaro.t9.utils;

import static org.junit.Assert.assertEquals;

import com.baidu.ocr.sdk.model.WordSimple;

import org.junit.Test;

import java.util.Collections;

public class OcrUtilTest {
    /** A recognised line with a name and a landline with a four-digit area code is split into both. */
    @Test
    public void nameAndLandlineWithFourDigitAreaCodeAreSplit() {
        WordSimple line = new WordSimple();
        line.setWords("李四0571-1234567");

        String[] result = OcrUtil.splitWords(Collections.singletonList(line));

        assertEquals("李四", result[2]);
        assertEquals("05711234567", result[3]);
    }
}
