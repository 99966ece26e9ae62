/*
 * Lists the calls the presenter makes on the current-user card: the two VK states, the email row
 * labels and the email edit dialog.
 */
package info.zalvirex.mobile.profile.view;

public interface ICurrentProfileView {
    void initEmptyVk();
    void initFullFk(String photoUrl, String vkName);

    void setupEmailButton(String title, String emailText);
    void showEmailDialog(String email, boolean isAutoInserted);
}
