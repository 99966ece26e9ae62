package info.zalvirex.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKSdk;
import com.vk.sdk.VKServiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import info.zalvirex.mobile.AppHost;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.profile.ProfileHelper;
import info.zalvirex.mobile.profile.model.VkProfileRealm;

import stubs.vk.VkApiStub;

/**
 * After sign-in the app offers to connect VK; the user taps connect, the VK SDK's login screen
 * answers with a token (played here at the SDK's edge), and the app keeps it for the account. It then
 * asks VK's API for the profile (users.get; {@link VkApiStub} stands in for api.vk.com), fills the
 * stored VK profile, closes the screen with success and sends the profile to save_social_account.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectSocialTest {

    private static final int ABON = 200101;

    @Test
    public void vkLoginFillsProfileAndSavesItForAccount() throws Exception {
        AppHost.start();
        AppHost.signIn(ABON, "79131234567");
        try (VkApiStub vk = VkApiStub.start()) {
            vk.addUser(5550101, "vk-token-200101", "first_name", "Иван", "last_name", "Иванов", "bdate", "12.4.1990",
                    "sex", 2, "status", "на даче", "photo_max", "https://sun9-1.userapi.com/ivanov_max.jpg",
                    "photo_50", "https://sun9-1.userapi.com/ivanov_50.jpg");
            // sign-in ends in AuthActivityJoin.Make (VerifyPhonePresenter): with no VK profile linked it opens the offer
            Application app = RuntimeEnvironment.getApplication();
            AuthActivityJoin.Make(app);
            Activity auth = Robolectric.buildActivity(AuthActivityJoin.class, shadowOf(app).getNextStartedActivity()).setup().get();
            Intent offer = null;
            for (Intent next; (next = shadowOf(auth).getNextStartedActivity()) != null; ) {
                if (ConnectSocialActivity.class.getName().equals(next.getComponent().getClassName())) {
                    offer = next;
                }
            }
            assertNotNull("the connect screen was not opened", offer);
            assertFalse(ProfileHelper.getCurrentUser().isShowFrameBindSocial()); // offered once
            Activity connect = Robolectric.buildActivity(ConnectSocialActivity.class, offer).setup().get();

            signInOnVk(connect, "vk-token-200101", "5550101", "ivanov@vk.example");

            // users.get answers with the token owner's profile: the app stores it, closes the screen and saves it on the server
            AppHost.waitFor(() -> AppHost.REST.account(ABON).socialProfile != null, 20000);
            assertTrue(vk.requests().toString(), vk.requests().stream()
                    .anyMatch(c -> c.startsWith("POST /method/users.get") && c.contains("access_token=vk-token-200101")));
            assertTrue(connect.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(connect).getResultCode());
            VkProfileRealm profile = ProfileHelper.getVkProfile(ABON);
            assertEquals("vk-token-200101 5550101 ivanov@vk.example 5550101 Иван Иванов 12.4.1990 2 https://sun9-1.userapi.com/ivanov_max.jpg",
                    String.join(" ", profile.getAccessToken(), profile.getUserId(), profile.getEmail(), profile.getId(), profile.getFirstName(),
                            profile.getLastName(), profile.getBirthday(), profile.getSex(), profile.getPhotoHigh()));
            JsonObject sent = new JsonParser().parse(AppHost.REST.account(ABON).socialProfile).getAsJsonObject();
            assertEquals("5550101 Иван на даче https://sun9-1.userapi.com/ivanov_50.jpg", sent.get("id").getAsString() + " "
                    + sent.get("first_name").getAsString() + " " + sent.get("status").getAsString() + " " + sent.get("photo_50").getAsString());
        } finally {
            VKSdk.logout();
        }
    }

    /** VK refuses the token (revoked since the login) when the app asks for the profile: the app says so and keeps the screen open. */
    @Test
    public void vkErrorIsShown() throws Exception {
        AppHost.start();
        AppHost.signIn(ABON, "79131234567");
        try (VkApiStub vk = VkApiStub.start()) {
            Activity connect = Robolectric.buildActivity(ConnectSocialActivity.class).setup().get(); // as ConnectSocialActivity.show opens it
            signInOnVk(connect, "vk-token-revoked", "5550101", "ivanov@vk.example");
            AppHost.waitFor(() -> "Ошибка".equals(ShadowToast.getTextOfLatestToast()), 20000);
            assertTrue(vk.requests().toString(), vk.requests().get(0).startsWith("POST /method/users.get"));
            assertFalse(connect.isFinishing());
        } finally {
            VKSdk.logout();
        }
    }

    /**
     * A tap on "connect VK" on the connect screen, and the VK SDK's login screen signing in: it stores
     * the token it got (for the VK user {@code userId}) and returns RESULT_OK to the screen.
     */
    static void signInOnVk(Activity connect, String accessToken, String userId, String email) {
        View button = connect.findViewById(R.id.btnConnectVk);
        button.performClick();
        assertFalse(button.isEnabled());
        answerVkLogin(connect, accessToken, userId, email);
    }

    /** VK's login screen, which the activity opened, signs the user in and answers it. */
    static void answerVkLogin(Activity connect, String accessToken, String userId, String email) {
        ShadowActivity.IntentForResult login;
        do { // past the screens it opened before
            login = shadowOf(connect).getNextStartedActivityForResult();
        } while (!VKServiceActivity.class.getName().equals(login.intent.getComponent().getClassName()));
        Map<String, String> answer = new HashMap<>();
        answer.put(VKAccessToken.ACCESS_TOKEN, accessToken);
        answer.put(VKAccessToken.USER_ID, userId);
        answer.put(VKAccessToken.EMAIL, email);
        answer.put(VKAccessToken.EXPIRES_IN, "0");
        VKAccessToken.tokenFromParameters(answer).save();
        shadowOf(connect).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
    }
}
