/*
 * Wraps one card reader from CardReaderProvider behind power-on, send and close calls that catch
 * every exception and print it. The reader sits in a static field, so all instances share it, and
 * only a construction that finds it still null fetches it. Callers are expected to call powerOn
 * before send and close when done, and to treat null or false as failure.
 */
package com.dralero.iccardinterface.transport;

import cardsdk.device.reader.api.CardReader;
import cardsdk.device.reader.provider.impl.CardReaderProvider;

public class CardTransceiver
{
    private static CardReader cardDevice = null;
    
    public CardTransceiver()
    {
        if (cardDevice == null)
        {
            try
            {
                cardDevice = CardReaderProvider.getReader();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    
    public boolean close()
    {
        try
        {
            cardDevice.close();
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }
    
    public byte[] powerOn()
    {
        try
        {
            cardDevice.open();
            return cardDevice.getAtr();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
    
    public byte[] send(byte[] apduIn)
    {
        try
        {
            return cardDevice.send(apduIn);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
}
