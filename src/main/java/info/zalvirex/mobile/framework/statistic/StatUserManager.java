/*
 * Forwards profile identity to both Mixpanel and Amplitude so they receive the same id and phone;
 * email goes only to Amplitude.
 */
package info.zalvirex.mobile.framework.statistic;

import info.zalvirex.mobile.framework.statistic.mixPanel.MixpanelUtils;

public class StatUserManager {

    public static void setProfileId(int idAbon) {

        MixpanelUtils.setProfileId(idAbon);
        AmplitudeUtils.setProfileId(idAbon);
    }

    public static void setProfilePhone(String phone) {

        MixpanelUtils.setProfilePhone(phone);
        AmplitudeUtils.setProfilePhone(phone);
    }

    public static void setEmail(String email) {

        AmplitudeUtils.setEmail(email);
    }
}
