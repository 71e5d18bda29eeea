/* Stand-in for the Urovo PDA scanner API (android.device.ScanManager, part of the vendor's system image, served by no registry): only the members the app calls. The scan engine is a device: here there is none, so scans arrive only as the broadcasts the engine would send. */
package android.device;

public class ScanManager {
    private boolean open;

    /** Opens the scan engine: false, there is none on this device. */
    public boolean openScanner() {
        open = false;
        return open;
    }

    /** 0 sends scans as broadcasts, 1 types them into the focused field. */
    public boolean switchOutputMode(int mode) {
        return open;
    }

    /** The engine's settings for the ids asked for: none are set without an engine. */
    public String[] getParameterString(int[] ids) {
        return new String[ids.length];
    }

    public boolean stopDecode() {
        return open;
    }

    public boolean closeScanner() {
        open = false;
        return true;
    }
}
