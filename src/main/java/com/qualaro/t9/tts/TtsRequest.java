/*
 * Holds one playback request whose values are fixed at construction by its Builder: a prefix
 * token, the number found in the text, a suffix token, and whether digits are read one by one.
 * TtsTokens reads these values through the getters.
 */
package com.qualaro.t9.tts;

/**
 * Tts请求数据
 */
public class TtsRequest {

    /**
     * Null if setText was never called, and empty if the text held no number; in either case
     * TtsTokens produces no tokens.
     */
    private String number;

    // 数字前播放的语音
    private String prefix;

    // 数字单位
    private String suffix;

    // 是否逐数字播放
    private boolean digitByDigit;

    public TtsRequest(Builder builder) {
        prefix = builder.prefix;
        number = builder.number;
        suffix = builder.suffix;
        digitByDigit = builder.digitByDigit;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getNumber() {
        return number;
    }

    public String getSuffix() {
        return suffix;
    }

    public boolean isDigitByDigit() {
        return digitByDigit;
    }

    /**
     * 把请求Builder模式构建，更加方便
     */
    public static class Builder {

        private String number;

        // 数字前播放的语音
        private String prefix;

        // 数字单位
        private String suffix;

        // 是否逐数字播放
        private boolean digitByDigit;

        public Builder() {
        }

        public Builder setText(String text) {
            // Stores only the number that NumberExtractor finds, so 收款12.50元 becomes 12.50 and the
            // rest of the text is dropped.
            this.number = NumberExtractor.extract(text);
            return this;
        }

        public Builder setPrefix(String prefix) {
            this.prefix = prefix;
            return this;
        }

        public Builder setSuffix(String suffix) {
            this.suffix = suffix;
            return this;
        }

        public Builder setDigitByDigit(boolean digitByDigit) {
            this.digitByDigit = digitByDigit;
            return this;
        }

        public TtsRequest build() {
            return new TtsRequest(this);
        }
    }
}
