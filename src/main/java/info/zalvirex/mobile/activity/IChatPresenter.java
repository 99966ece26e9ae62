/*
 * Presenter contract for the chat screen, typed on ChatActivity for both parameters, covering
 * sharing, problem rating and profile saving.
 */
package info.zalvirex.mobile.activity;

import info.zalvirex.mobile.profile.model.VkProfileRest;
import info.zalvirex.mobile.viper.IPresenter;

public interface IChatPresenter extends IPresenter<ChatActivity, ChatActivity> {

    void beginRequestForShowSharing();

    void shareLink();

    void saveRatingProblem (int problemId, int rateValue, String text);

    void saveProfile (VkProfileRest profile);
}
