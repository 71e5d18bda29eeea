/*
 * Checks that PayResultDialog.speak turns "收款12.5元" into six sound assets played in order.
 * Robolectric's media player shadow records each data source it is asked to play. That list is
 * then compared with data sources built from the asset file descriptors of the expected clips.
 */
package com.qualaro.t9.tts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayResultDialogTest {

    /** The payment voice plays "success", the amount's words and "yuan" from the sound assets, one after another. */
    @Test
    public void speaksAmountAsSequenceOfAssets() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // An asset is told apart by where it starts in the packaged resources.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        // Synchronized because the shadow's provider adds entries while the test loop reads the
        // size.
        final List<DataSource> played = Collections.synchronizedList(new ArrayList<DataSource>());
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            // Each clip is given a 10 ms duration and no preparation delay, so it finishes quickly
            // and the next clip can start.
            return new ShadowMediaPlayer.MediaInfo(10, 0);
        });

        PayResultDialog.getInstance(context).speak("收款12.5元", false);
        // Runs up to 100 rounds of 20 ms, advancing the main looper each time so completion
        // callbacks fire, and stops once all six clips have been seen.
        for (int i = 0; i < 100 && played.size() < 6; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }

        List<DataSource> expected = new ArrayList<>();
        // 12.5 is spoken as "ten", "2", "dot", "5", which together with the leading "success" and
        // the trailing "yuan" makes the six expected clips.
        for (String token : Arrays.asList("success", "ten", "2", "dot", "5", "yuan")) {
            try (AssetFileDescriptor afd = context.getAssets().openFd("sound/tts_" + token + ".mp3")) {
                expected.add(DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength()));
            }
        }
        // The comparison matches because the descriptor transform keys each source by its offset,
        // so freshly opened descriptors equal the ones that were played.
        assertEquals(expected, new ArrayList<>(played));
    }
}
