/*
 * Turns reader state changes into progress messages, ignoring any state not above the highest seen
 * in this read, so progress never falls.
 */
package card.session;

import com.renletro.reader.ReaderStateListener;

class ReadStateListener implements ReaderStateListener {
    final CardReader reader;

    ReadStateListener(CardReader reader) {
        this.reader = reader;
    }

    @Override
    public void stateChanged(int state) {
        if (state <= this.reader.maxState) return;

        this.reader.maxState = state;
        int progress;
        // States 10 to 16 map to 10, 30, 40, 50, 60, 80 and 95 percent. States above 16 give 80,
        // and states below 10 raise maxState but send nothing.
        if (state == 16) {
            progress = 95;
        } else if (state >= 15) {
            progress = 80;
        } else if (state >= 14) {
            progress = 60;
        } else if (state >= 13) {
            progress = 50;
        } else if (state >= 12) {
            progress = 40;
        } else if (state >= 11) {
            progress = 30;
        } else if (state >= 10) {
            progress = 10;
        } else {
            return;
        }
        reader.sendMessage(20000002, progress);
    }
}
