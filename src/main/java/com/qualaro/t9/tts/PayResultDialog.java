/*
 * Speaks an amount by chaining short MP3 assets, one per token, on a single MediaPlayer. speak
 * builds a TtsRequest, TtsTokens turns it into names such as success, digits, unit words and yuan,
 * and play hands the list to a cached thread pool. playTokens is synchronized and holds the lock
 * until its latch opens, so overlapping requests play one after another rather than over each
 * other. The instance is a lazily created singleton that keeps the context from the first
 * getInstance call.
 */
package com.qualaro.t9.tts;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 金额语音播报
 */
public class PayResultDialog {

    /**
     * Declared volatile so the double-checked creation in getInstance publishes a fully built
     * instance to other threads.
     */
    private volatile static PayResultDialog instance;

    private ExecutorService executor;
    private Context context;

    private PayResultDialog(Context context) {
        this.context = context;
        executor = Executors.newCachedThreadPool();
    }

    public static PayResultDialog getInstance(Context context) {
        if (instance == null) {
            synchronized (PayResultDialog.class) {
                if (instance == null) {
                    instance = new PayResultDialog(context);
                }
            }
        }
        return instance;
    }

    /**
     * 播放“成功 + 金额 + 元”语音
     */
    public void speak(final String carriageText, boolean digitByDigit) {
        TtsRequest.Builder builder = new TtsRequest.Builder();
        builder.setPrefix("success")
                .setText(carriageText)
                .setSuffix("yuan")
                .setDigitByDigit(digitByDigit);
        play(builder.build());
    }

    /**
     * 拼接语音列表
     */
    private void play(TtsRequest request) {
        final List<String> tokens = TtsTokens.generate(request);
        // A request whose text held no number yields no tokens, so nothing is queued.
        if (tokens == null || tokens.isEmpty()) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                playTokens(tokens);
            }
        });
    }

    /**
     * 逐个播放拼接好的合成语音列表
     */
    private synchronized void playTokens(final List<String> tokens) {
        MediaPlayer player = new MediaPlayer();
        // Counted down when the chain ends, either after the last token or on a load failure. It
        // is awaited below, so this worker keeps the lock until playback is over.
        final CountDownLatch latch = new CountDownLatch(1);
        AssetFileDescriptor afd = null;
        try {
            // A one-element array lets the completion callback advance a shared index. Asset names
            // follow sound/tts_<token>.mp3, so token ten opens sound/tts_ten.mp3.
            final int[] index = {0};
            afd = AssetHelper.openAssetFd(context, String.format("sound/tts_%s.mp3", tokens.get(index[0])));
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            player.prepareAsync();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // 当前语音播放完成后，准备下一个
                    mp.reset();
                    // reset above returns the player to idle so the next asset can be set on the
                    // same instance. Once the index reaches tokens.size(), the player is released
                    // instead.
                    index[0]++;
                    if (index[0] < tokens.size()) {
                        try {
                            AssetFileDescriptor nextAfd = AssetHelper.openAssetFd(context, String.format("sound/tts_%s.mp3", tokens.get(index[0])));
                            try {
                                mp.setDataSource(nextAfd.getFileDescriptor(), nextAfd.getStartOffset(), nextAfd.getLength());
                            } finally {
                                nextAfd.close();
                            }
                            mp.prepare();
                        } catch (IOException e) {
                            e.printStackTrace();
                            mp.release();
                            latch.countDown();
                        }
                    } else {
                        // The player is released after the last token or when a load fails.
                        mp.release();
                        latch.countDown();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            player.release();
            latch.countDown();
        } finally {
            // The first descriptor is closed here, after its file descriptor was passed to
            // setDataSource.
            if (afd != null) {
                try {
                    afd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            // Blocks this pool thread, still inside the synchronized method, until the playback
            // chain counts down.
            latch.await();
            notifyAll();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
