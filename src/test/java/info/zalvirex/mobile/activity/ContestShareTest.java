package info.zalvirex.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.vk.sdk.VKSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import info.zalvirex.mobile.AppHost;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.data.model.dto.SessionData;

import java.util.Collections;
import java.util.List;

import stubs.vk.VkApiStub;
import stubs.xmpp.ChatWorld;

/**
 * In the chat of an appeal, a subscriber with a VK profile gets the contest's "share" item
 * (get_share_url), the app asks is_shared for the profile, and a tap reposts the link on VK's wall.
 * VK's API (wall.repost at https://api.vk.com) is outside and not rebuilt; {@link VkApiStub} stands
 * in for it. The app then reports the repost to shared_finally and says so. A profile the server
 * counted already is not sent to VK. A subscriber without VK binds it from the share dialog, then reposts.
 */
@RunWith(RobolectricTestRunner.class)
public class ContestShareTest {

    @Test
    public void shareItemRepostsOnVkAndReportsTheRepost() throws Exception {
        int abon = 200102;
        try (VkApiStub vk = VkApiStub.start()) {
            ChatActivity chat = openTicketChat(vk, abon, "79039876543", 5550102);
            MenuItem share = waitForShareItem(chat, "social_id=5550102");

            ((Toolbar) chat.findViewById(R.id.chat_toolbar)).getMenu().performIdentifierAction(share.getItemId(), 0);

            AppHost.waitFor(() -> chat.getString(R.string.success_share).equals(ShadowToast.getTextOfLatestToast()), 20000);
            String repost = vk.requests().stream().filter(c -> c.startsWith("POST /method/wall.repost")).findFirst().orElse(null);
            assertTrue(vk.requests().toString(), repost != null && repost.contains("object=wall-100200300_17")
                    && repost.contains("access_token=vk-token-" + abon));
            assertTrue(AppHost.REST.requests().toString(), AppHost.REST.requests().stream().anyMatch(r -> r.startsWith("POST") && r.contains("shared_finally")));
            assertEquals(Collections.singletonList("5550102"), AppHost.REST.account(abon).sharedSocialIds);
        } finally {
            VKSdk.logout();
        }
    }

    @Test
    public void alreadySharedProfileIsNotSentToVkAgain() throws Exception {
        int abon = 200103;
        AppHost.REST.account(abon).sharedSocialIds.add("5550103"); // a repost counted earlier
        try (VkApiStub vk = VkApiStub.start()) {
            ChatActivity chat = openTicketChat(vk, abon, "79611112233", 5550103);
            MenuItem share = waitForShareItem(chat, "social_id=5550103");
            int served = AppHost.REST.requests().size();

            ((Toolbar) chat.findViewById(R.id.chat_toolbar)).getMenu().performIdentifierAction(share.getItemId(), 0);

            AppHost.waitFor(() -> "Вы уже поделились этой записью.".equals(dialogText()), 5000);
            ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                    .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            AppHost.waitFor(() -> chat.getString(R.string.contest_congratulations).equals(ShadowToast.getTextOfLatestToast()), 5000);
            assertTrue(vk.requests().toString(), vk.requests().stream().noneMatch(c -> c.contains("wall.repost")));
            List<String> requests = AppHost.REST.requests();
            assertFalse(requests.subList(served, requests.size()).stream().anyMatch(r -> r.contains("shared_finally")));
        } finally {
            VKSdk.logout();
        }
    }

    @Test
    public void vkBoundFromTheShareDialogThenReposts() throws Exception {
        int abon = 200104;
        try (VkApiStub vk = VkApiStub.start()) {
            AppHost.start();
            AppHost.signIn(abon, "79505554433");
            vk.addUser(5550104, "vk-token-" + abon, "first_name", "Тест", "last_name", "Тестов");
            ChatActivity chat = openTicketChat(abon);
            MenuItem share = waitForShareItem(chat, null);

            // no VK profile yet: the dialog offers to bind one, and VK's login follows "Указать"
            ((Toolbar) chat.findViewById(R.id.chat_toolbar)).getMenu().performIdentifierAction(share.getItemId(), 0);
            AppHost.waitFor(() -> "Чтобы участвовать в конкурсе, укажите свой профиль ВКонтакте.".equals(dialogText()), 5000);
            Dialog bind = ShadowDialog.getLatestDialog();
            ((android.support.v7.app.AlertDialog) bind).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle(); // the dialog hands the click on through the main looper
            ConnectSocialTest.answerVkLogin(chat, "vk-token-" + abon, "5550104", "vk" + abon + "@vk.example");

            // bound: the server hears of the profile and of no earlier repost, and the user confirms the repost
            AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != bind && ShadowDialog.getLatestDialog().isShowing(), 20000);
            assertTrue(AppHost.REST.account(abon).socialProfile != null);
            assertTrue(AppHost.REST.requests().stream().anyMatch(r -> r.contains("is_shared") && r.contains("social_id=5550104")));
            ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                    .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

            AppHost.waitFor(() -> chat.getString(R.string.success_share).equals(ShadowToast.getTextOfLatestToast()), 20000);
            assertTrue(vk.requests().toString(), vk.requests().stream().anyMatch(c -> c.startsWith("POST /method/wall.repost")));
            assertEquals(Collections.singletonList("5550104"), AppHost.REST.account(abon).sharedSocialIds);
        } finally {
            VKSdk.logout();
        }
    }

    /**
     * A signed-in subscriber connects VK as ConnectSocialTest does (the connect screen, VK's login, users.get,
     * save_social_account), then opens the chat of an appeal, as a tap on the ticket in the support list does.
     */
    private ChatActivity openTicketChat(VkApiStub vk, int abon, String phone, long vkUserId) {
        AppHost.start();
        AppHost.signIn(abon, phone);
        vk.addUser(vkUserId, "vk-token-" + abon, "first_name", "Тест", "last_name", "Тестов");
        Application app = RuntimeEnvironment.getApplication();
        // the connect screen as the profile's "add VK" opens it (ConnectSocialActivity.show)
        Activity connect = Robolectric.buildActivity(ConnectSocialActivity.class, new Intent(app, ConnectSocialActivity.class)).setup().get();
        ConnectSocialTest.signInOnVk(connect, "vk-token-" + abon, String.valueOf(vkUserId), "vk" + abon + "@vk.example");
        AppHost.waitFor(() -> connect.isFinishing() && AppHost.REST.account(abon).socialProfile != null, 20000);
        return openTicketChat(abon);
    }

    /** The chat of a new appeal, opened as a tap on the ticket in the support list does. */
    private static ChatActivity openTicketChat(int abon) {
        Application app = RuntimeEnvironment.getApplication();
        ChatWorld.Problem problem = AppHost.WORLD.openProblem(11, abon);
        SessionData ticket = new SessionData(problem.getId(), "");
        ticket.setAbonId(abon);
        ticket.setSubjectId(11);
        ticket.setThemeRoom("Не работает интернет");
        ChatActivity.show(app, ticket);
        Intent next;
        do {
            next = shadowOf(app).getNextStartedActivity();
        } while (!ChatActivity.class.getName().equals(next.getComponent().getClassName()));
        return Robolectric.buildActivity(ChatActivity.class, next).setup().get();
    }

    /** The "share" item appears once the link came; then waits until is_shared for this profile was answered. */
    private static MenuItem waitForShareItem(ChatActivity chat, String socialQuery) {
        Toolbar toolbar = chat.findViewById(R.id.chat_toolbar);
        final MenuItem[] item = new MenuItem[1];
        AppHost.waitFor(() -> {
            for (int i = 0; i < toolbar.getMenu().size(); i++) {
                if ("Поделиться".contentEquals(toolbar.getMenu().getItem(i).getTitle())) item[0] = toolbar.getMenu().getItem(i);
            }
            return item[0] != null && item[0].isVisible();
        }, 20000);
        assertTrue(AppHost.REST.requests().stream().anyMatch(r -> r.contains("get_share_url")));
        if (socialQuery == null) {
            return item[0]; // no VK profile: nothing to ask
        }
        AppHost.waitFor(() -> AppHost.REST.requests().stream().anyMatch(r -> r.contains("is_shared") && r.contains(socialQuery)), 20000);
        long until = System.currentTimeMillis() + 500; // its answer is handed back to the main thread
        AppHost.waitFor(() -> System.currentTimeMillis() > until, 5000);
        return item[0];
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        TextView message = dialog.findViewById(R.id.ad_message_text);
        return message == null ? null : message.getText().toString();
    }
}
