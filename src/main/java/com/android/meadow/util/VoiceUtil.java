/*
 * Plays a beep on the notification stream through one lazily created ToneGenerator shared by all
 * calls. synchronized stops two threads from both creating it. The beep lasts 150 ms times (loop +
 * 1), e.g. loop 2 gives 450 ms.
 */
package com.android.meadow.util;

import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * 读到标签时的提示音
 */
public class VoiceUtil {

    private static final int DURATION_MS = 150;

    private static ToneGenerator sToneGenerator;

    /**
     * 播放提示音
     *
     * @param sound 音效,目前只有1(嘀声)
     * @param loop  额外重复次数,0为只响一次
     */
    public static synchronized void play(int sound, int loop) {
        try {
            if (sToneGenerator == null) {
                sToneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
            }
            // 重复时拉长一次嘀声,不阻塞调用线程
            sToneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, DURATION_MS * (loop + 1));
        } catch (RuntimeException e) {
            // 设备没有可用的音频时ToneGenerator创建失败,不影响读卡
            LogUtil.error(VoiceUtil.class, e.getMessage());
        }
    }
}
