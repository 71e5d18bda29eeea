/*
 * Declares a public class with no fields or methods.
 */
package com.dralero.dev.serial;

public class SerialPortManager {
}
