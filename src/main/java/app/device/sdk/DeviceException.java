/*
 * Unchecked device error carrying a numeric code, which getLocalizedMessage puts in front of the
 * text; code -100 with message "x" gives "(-100)x".
 */
package app.device.sdk;

public class DeviceException extends RuntimeException {

    public int code;
    public DeviceException(int code, String message) {
        super(message);
        this.code = code;
    }

    public DeviceException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    @Override
    public String getLocalizedMessage() {
        return "(" + code + ")" + super.getLocalizedMessage();
    }
}
