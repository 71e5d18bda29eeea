/* Stand-in for the JQ (JLP351) printer SDK (com.jq.printer, a vendor jar no registry serves): only the members the app calls; it writes what it is asked to print to the Bluetooth socket. */
package com.jq.printer;

public class Printer_define {
    public enum PRINTER_MODEL { JLP351 }
}
