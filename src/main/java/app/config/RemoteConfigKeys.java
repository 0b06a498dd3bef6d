/*
 * Holds the remote configuration key names, indexed from 1 to 32, along with a shared flattener
 * and a small length helper.
 */
package app.config;

import app.ui.RegionConfigFlattener;
import org.json.JSONObject;

public final class RemoteConfigKeys {
    /**
     * One flattener instance is shared by every flattenConfig call.
     */
    public static final RegionConfigFlattener lock = new RegionConfigFlattener();

    /** The remote configuration with the values of this platform, region and game lifted to the top level. */
    public static JSONObject flattenConfig(JSONObject config) {
        return lock.flattenConfig(config);
    }

    /**
     * Adds i to the length of the text form of str, so a null str counts as "null", four
     * characters. For example, lengthOffset("abc", 2) returns 5.
     */
    public static int lengthOffset(String str, int i) {
        return String.valueOf(str).length() + i;
    }

    /**
     * Maps a 1-based index to its configuration key, for example 13 to "webSocket" and 32 to
     * "backgroundTimeout".
     */
    public static String keyName(int i) {
        switch (i) {
            case 1:
                return "maintenance";
            case 2:
                return "friendsCacheTime";
            case 3:
                return "friendsRefreshRate";
            case 4:
                return "shopItemsCacheTime";
            case 5:
                return "notificationAutoDismissDelay";
            case 6:
                return "shopItemsAutoClaimDelay";
            case 7:
                return "showGamePass";
            case 8:
                return "maxPasses";
            case 9:
                return "showGameReward";
            case 10:
                return "showGameFriendsRanking";
            case 11:
                return "showGameDonatePass";
            case 12:
                return "ssoLogin";
            case 13:
                return "webSocket";
            case 14:
                return "webSocketNotifications";
            case 15:
                return "smsLogin";
            case 16:
                return "smsRegions";
            case 17:
                return "crossGameInviteToPlay";
            case 18:
                return "names";
            case 19:
                return "sortOrder";
            case 20:
                return "gradients";
            case 21:
                return "friendsRespondRequestLimit";
            case 22:
                return "profilesListLimit";
            case 23:
                return "nameLengthLimits";
            case 24:
                return "disableYP";
            case 25:
                return "YPUploads";
            case 26:
                return "showNotConnectedZenleLin";
            case 27:
                return "showNotificationFacebookWillBeRemoved";
            case 28:
                return "allowUploadingProfileImages";
            case 29:
                return "uploadStatusRefreshRate";
            case 30:
                return "maxStoredAccounts";
            case 31:
                return "hideNotConnectedGames";
            case 32:
                return "backgroundTimeout";
            // Any index outside 1..32, including 0 and negatives, ends in throw null, which raises
            // a NullPointerException.
            default:
                throw null;
        }
    }
}
