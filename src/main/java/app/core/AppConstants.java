/*
 * Shared constants: API-level flags, a map from social platform names to numeric ids, and three
 * enums, two of which attach a string to each constant.
 */
package app.core;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public interface AppConstants {
    /**
     * Evaluated once when the interface is first initialised, so each flag stays fixed for the
     * life of the process.
     */
    boolean isOreoOrLater = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O);
    boolean isQOrLater = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q);

    /**
     * Double-brace initialisation builds an anonymous HashMap subclass, and the map stays
     * writable, so a put from anywhere changes it for every reader.
     */
    Map<String, Integer> socialPlatformIds = new HashMap<String, Integer>() {{
        put("Facebook", 0);
        put("Twitter", 1);
        put("LinkedIn", 2);
        put("Tumblr", 3);
    }};

    enum AccountStatus {
        FORBIDDEN("FORBIDDEN"),
        SUSPENDED("SUSPENDED");

        public String value;

        AccountStatus(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    enum RewardType {
        TYPE_CASH("RedeemCash"),
        TYPE_GIFT_CARD("Giftcard"),
        TYPE_CHARITY("Charity"),
        TYPE_OFFER("SpecialOffers"),
        TYPE_RAFFLE("Raffle");

        public String name;

        RewardType(String name) {
            this.name = name;
        }

        /**
         * Returns the stored string, so TYPE_CASH gives "RedeemCash", while the built-in name()
         * still gives "TYPE_CASH".
         */
        public String getEventParamName() {
            return name;
        }
    }

    enum ContentType {
        URL,
        TEXT,
        UNKNOWN
    }
}
