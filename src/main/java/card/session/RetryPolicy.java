/*
 * Allows retries while the attempt number is 15 or less, so a retryTime of 16 stops them.
 */
package card.session;

class RetryPolicy implements com.renletro.reader.RetryPolicy {
    RetryPolicy(CardReader reader) {
    }

    @Override
    public boolean tryAgain(int retryTime) {
        // 自行设置是否重试
        if (retryTime <= 15) {
            return true;
        }

        return false;
    }
}
