/*
 * Builds a text description of each message it receives on the given looper, reading arg2 for what
 * 0 and describing any other what as unknown; nothing is stored or sent on.
 */
package com.dralero.dev_manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class CardHandler extends Handler
{
    public CardHandler(ICCardNative paramICCardNative, Looper paramLooper)
    {
        super(paramLooper);
    }
    
    @Override
    public void handleMessage(Message paramMessage)
    {
        String str = "msg: " + paramMessage.what + " , arg1: " + paramMessage.arg1 + " ,arg2: "
            + paramMessage.arg2;
        
        switch (paramMessage.what)
        {
            case 0:
                int i = paramMessage.arg2;
                break;
            default:
                str = "Unknown message type " + paramMessage.what;
        
        }
    }
}
