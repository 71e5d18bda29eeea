/* Stand-in for the part of the device SDK (app.device, the readable copy of a POS terminal SDK in the tree) that the copy lacks: the base type of the modules a device handle opens. */
package app.device.sdk;

/** A module opened on a device (card reader, printer, ...). */
public interface DeviceBase {
}
