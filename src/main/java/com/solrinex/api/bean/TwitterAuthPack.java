/*
 * Holds the four credentials for calls made through a Twitter application as an immutable value
 * that can only be created through the nested Builder. A caller sets each value on a Builder in
 * any order and then calls build. If any of the four is still null, build throws a
 * NullPointerException. Otherwise it passes them to the private constructor, and the pack exposes
 * them through getters only.
 */
package com.solrinex.api.bean;

/**
 * Main information to make calls with a Twitter Application.
 */
public class TwitterAuthPack {

    private final String consumerKey;
    private final String consumerSecret;
    private final String oAuthToken;
    private final String oAuthTokenSecret;

    /**
     * Private, so every instance has first passed the Builder's null check.
     */
    private TwitterAuthPack(String consumerKey, String consumerSecret, String oAuthToken, String oAuthTokenSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
        this.oAuthToken = oAuthToken;
        this.oAuthTokenSecret = oAuthTokenSecret;
    }

    public String getConsumerKey() {
        return consumerKey;
    }

    public String getOAuthToken() {
        return oAuthToken;
    }

    public String getOAuthTokenSecret() {
        return oAuthTokenSecret;
    }

    public String getConsumerSecret() {
        return consumerSecret;
    }

    @Override
    public String toString() {
        return "TwitterAuthPack{" +
                "consumerKey='" + consumerKey + '\'' +
                ", consumerSecret='" + consumerSecret + '\'' +
                ", oAuthToken='" + oAuthToken + '\'' +
                ", oAuthTokenSecret='" + oAuthTokenSecret + '\'' +
                '}';
    }

    /**
     * Mutable staging area for the four values. The same builder can be reused, and each call to
     * build yields a new pack from whatever values are set at that moment.
     */
    public static class Builder {

        private String consumerKey;
        private String consumerSecret;
        private String oAuthToken;
        private String oAuthTokenSecret;

        /**
         * Each setter returns this, so calls can be chained before build, for example new
         * Builder().setConsumerKey(a).setConsumerSecret(b).setOAuthToken(c).setOAuthTokenSecret(d).build().
         */
        public Builder setConsumerKey(String consumerKey) {
            this.consumerKey = consumerKey;
            return this;
        }

        public Builder setConsumerSecret(String consumerSecret) {
            this.consumerSecret = consumerSecret;
            return this;
        }

        public Builder setOAuthToken(String oAuthToken) {
            this.oAuthToken = oAuthToken;
            return this;
        }

        public Builder setOAuthTokenSecret(String oAuthTokenSecret) {
            this.oAuthTokenSecret = oAuthTokenSecret;
            return this;
        }

        public TwitterAuthPack build() {
            // The check must run before construction because the pack's fields are final and
            // cannot be corrected once it is built.
            checkNulls(consumerKey, consumerSecret, oAuthToken, oAuthTokenSecret);
            return new TwitterAuthPack(consumerKey, consumerSecret, oAuthToken, oAuthTokenSecret);
        }

        /**
         * Throws on an empty argument list as well as on any null entry. Since build always passes
         * exactly four values, only a null field can trigger it there. The exception carries no
         * message, so it does not say which field was missing.
         */
        private void checkNulls(String... fields) throws NullPointerException {
            if (fields.length == 0) {
                throw new NullPointerException();
            }
            for (String field : fields) {
                if (field == null) {
                    throw new NullPointerException();
                }
            }
        }

    }

}
