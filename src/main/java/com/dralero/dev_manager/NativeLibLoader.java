/*
 * Loads native libraries by absolute path from one fixed device directory.
 */
package com.dralero.dev_manager;

public class NativeLibLoader
{
    static
    {
        // Runs when the class initializes, before any subclass static block, so this library is
        // loaded ahead of the one ICCardNative loads.
        System.load("/data/ct/lib/libdm_dev_manager.so");
    }
    
    static void loadLibrary(String lib)
    {
        System.load("/data/ct/lib/" + lib);
    }
}
