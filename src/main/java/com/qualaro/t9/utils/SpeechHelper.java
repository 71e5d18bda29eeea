/*
 * Wraps a SpeechSynthesizer for text-to-speech. A shared instance is built by init, or lazily by
 * getInstance from the current activity, and the constructor configures it once from stored
 * settings. speak hands text to it. If creating the synthesizer returns null, configure and speak
 * only log and return, so speech does nothing.
 */
package com.qualaro.t9.utils;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.qualaro.t9.base.BaseActivity;

/**
 * 科大讯飞语音工具类封装
 */
public class SpeechHelper
{
    private SpeechSynthesizer synthesizer;
    private Context context;
    /**
     * Replaced by every init call; getInstance builds it only when it is still null.
     */
    private static SpeechHelper instance=null;

    public SpeechHelper(Context context)
    {
        this.context = context;
        synthesizer=SpeechSynthesizer.createSynthesizer(this.context,null);
        configure();
    }

    public static void init(Context context){
        instance=new SpeechHelper(context);
    }

    private void configure()
    {
        if (synthesizer==null)
        {
            AppLog.debug("科大讯飞", "获取讯飞语音失败!");
            return;
        }
        synthesizer.setParameter("params", null);
        // Falls back to the cloud engine when SpeechUtility has not been set up, whatever
        // ENGINE_TYPE is stored.
        String mEngineType = SpeechUtility.getUtility()==null ? "cloud" : AppSettings.getString(context,"ENGINE_TYPE","cloud");
        String voicer=AppSettings.getString(context,"PDA_VOICER","xiaoyan");
        if(mEngineType.equals("cloud"))
        {
            synthesizer.setParameter("engine_type", "cloud");
            //设置发音人
            synthesizer.setParameter("voice_name",voicer);
        }
        else
        {
            // The stored voice is applied only to the cloud engine; the local engine gets an empty
            // voice_name.
            synthesizer.setParameter("engine_type", "local");
            synthesizer.setParameter("voice_name","");
        }
        //设置合成语速
        synthesizer.setParameter("speed", "50");
        //设置合成音调
        synthesizer.setParameter("pitch", "50");
        //设置合成音量
        synthesizer.setParameter("volume", "80");
        //设置播放器音频流类型
        synthesizer.setParameter("stream_type", "3");
        // 设置播放合成音频打断音乐播放
        synthesizer.setParameter("request_audio_focus", "true");
    }

    /**
     * Synchronized so concurrent first calls build a single instance; the first caller's current
     * activity becomes the synthesizer's context.
     */
    public synchronized static SpeechHelper getInstance()
    {
        if (instance==null){
            init(BaseActivity.currentActivity);
        }
        return instance;
    }

    /**
     * Null or empty text is logged and skipped, as is a missing synthesizer.
     */
    public void speak(String text){
        if (synthesizer==null||TextUtils.isEmpty(text))
        {
            AppLog.debug("科大讯飞","播放语音失败!");
            return;
        }
        synthesizer.startSpeaking(text, null);
    }
}
