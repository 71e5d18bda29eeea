/*
 * Receives the reader's callbacks and stores their results on the CardReader's shared idCard, then
 * forwards the decoded card to the UI handler as event 0.
 */
package card.session;

import com.renletro.icardreader.model.IdentityCardZ;
import com.renletro.nfcreader.HexUtil;
import com.renletro.reader.IdentityCardListener;

class CardEventHandler implements IdentityCardListener {
    final CardReader reader;

    CardEventHandler(CardReader reader) {
        this.reader = reader;
    }

    @Override
    public void idImage(byte[] image) {
        // Writes to whichever object idCard holds at this moment, so if this arrives before idInfo
        // the value stays on the object that idInfo then replaces.
        reader.idCard.avatar = image;
    }

    @Override
    public void idInfo(IdentityCardZ idInfo) {
        try {
            reader.idCard = idInfo;
            reader.cardNo = reader.idCard.cardNo;
            reader.cardName = reader.idCard.name;
            reader.sendMessage(0, reader.idCard);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void idInfoText(byte[] idText) {
        reader.idCard.originalBytes = idText;
        reader.idCard.originalString = HexUtil.toHexString(idText);
    }

    @Override
    public void onNetDelayChange(long delay) {
    }
}
