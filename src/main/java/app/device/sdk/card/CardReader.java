/*
 * Card reader that activates a slot for a card type, then exchanges command bytes with that card
 * within a timeout given as a count plus a TimeUnit.
 */
package app.device.sdk.card;

import app.device.sdk.DeviceBase;

import java.util.concurrent.TimeUnit;

public interface CardReader extends DeviceBase {

    /**
     * 激活卡槽
     * @param slotId 卡插槽
     * @param cardType 卡类型
     */
    void activate(SlotId slotId, CardType cardType);

    /**
     * 传输指令后得到激活卡槽带回的数据
     */
    byte[] transceive(SlotId slotId, CardType cardType, byte[] commandBytes, long timeoutCount, TimeUnit timeUnit);
}
