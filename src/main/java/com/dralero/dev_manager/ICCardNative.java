/*
 * Declares native calls that open the card device, reset the card, exchange a command array for a
 * response array, and close the device. Constructing an instance attaches a CardHandler to a
 * looper.
 */
package com.dralero.dev_manager;

import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.concurrent.Semaphore;

public class ICCardNative extends NativeLibLoader
{
    static
    {
        loadLibrary("");
        new Semaphore(0);
        new Semaphore(1);
    }
    
    public static native int devOpen();
    public static native byte[] resetCard();
    public static native byte[] operateCard(byte[] apduIn);
    public static native int devClose();
    
    public ICCardNative()
    {
        // Uses the calling thread's looper when it has one and otherwise falls back to the main
        // looper, so construction also works on threads without a prepared looper.
        Looper localLooper = Looper.myLooper();
        if (localLooper != null)
        {
            new CardHandler(this, localLooper);
        }
        else
        {
            localLooper = Looper.getMainLooper();
            if (localLooper != null)
            {
                new CardHandler(this, localLooper);
            }
            
        }
        
        new WeakReference(this);
    }
    
}
