package com.qualaro.t9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resources made by aapt reach the app under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePipelineTest {
    @Test
    public void welcomeLayoutInflatesAndValuesResolve() {
        Context context = RuntimeEnvironment.getApplication();
        View root = LayoutInflater.from(context).inflate(R.layout.activity_welcome, null);
        assertTrue(root.findViewById(R.id.labCopyright) instanceof TextView);
        assertEquals("T9", context.getString(R.string.app_name));
        assertEquals(com.example.zckp.R.layout.activity_welcome, R.layout.activity_welcome);
    }
}
