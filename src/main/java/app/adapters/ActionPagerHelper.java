/*
 * Maps an action type string from a dashboard ribbon item to the drawable icon and string title
 * shown for it. Unknown types fall back to a generic icon and the app name. Both lookups switch on
 * the same type keys, so a new type needs a case in each method.
 */
package app.adapters;

import com.cyrenix.consumer.R;

import app.core.AppConstants;

public class ActionPagerHelper implements AppConstants {
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Switching on a String throws NullPointerException when type is null; any unmatched type gets
     * the generic blue icon.
     */
    public static int getActionPagerIcon(String type) {
        switch (type) {
            case "recruit": return R.drawable.ic_action_pager_recruit;
            case "connectBankRewards": return R.drawable.ic_action_pager_rewards;
            case "partnerOffers": return R.drawable.ic_action_pager_sponsored_actions;
            case "connect": return R.drawable.ic_action_pager_connect;
            case "connectBank": return R.drawable.ic_action_pager_card;
            // checkIn and locationAuthorize share one icon, but the title lookup below gives each
            // its own string.
            case "checkIn":
            case "locationAuthorize": return R.drawable.ic_action_pager_checkin;
            case "confirm": return R.drawable.ic_action_pager_confirm;
            case "selfie": return R.drawable.ic_action_pager_upload;
            case "marketplace": return R.drawable.ic_action_pager_sponsored_surveys;
            case "reward": return R.drawable.ic_action_pager_big_rewards;
            case "dailyBonus": return R.drawable.ic_action_pager_dab;
            case "locationOffers": return R.drawable.ic_action_pager_location_offers;
            default: return R.drawable.ic_big_blue;
        }
    }

    /**
     * Uses the same keys as getActionPagerIcon, except that checkIn and locationAuthorize map to
     * separate titles.
     */
    public static int getActionPagerTitle(String type) {
        switch (type) {
            case "recruit": return R.string.action_pager_recruit;
            case "connectBankRewards": return R.string.action_pager_rewards;
            case "partnerOffers": return R.string.action_pager_sponsored_actions;
            case "connect": return R.string.action_pager_connect;
            case "connectBank": return R.string.action_pager_bank;
            case "locationAuthorize": return R.string.action_pager_location;
            case "selfie": return R.string.action_pager_upload;
            case "confirm": return R.string.action_pager_confirm;
            case "marketplace": return R.string.action_pager_sponsored_surveys;
            case "reward": return R.string.action_pager_big_rewards;
            case "dailyBonus": return R.string.action_pager_dab;
            case "checkIn": return R.string.action_pager_check_in;
            case "locationOffers": return R.string.action_pager_inmarket;
            // Unknown types fall back to the app name string taken from another package's R class,
            // not from the consumer R used above.
            default: return com.nortafen.m2m.R.string.app_name;
        }
    }
}
