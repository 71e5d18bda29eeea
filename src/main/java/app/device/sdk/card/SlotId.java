/*
 * Reader slots: three IC card slots and three SAM slots.
 */
package app.device.sdk.card;

/**
 * 插槽
 */
public enum SlotId {
    IC1,
    IC2,
    IC3,
    SAM1,
    SAM2,
    SAM3,
}
