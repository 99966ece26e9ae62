package info.zalvirex.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Date;

import info.zalvirex.mobile.AppHost;
import info.zalvirex.mobile.Const;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.data.model.dto.SessionData;
import info.zalvirex.mobile.mvp.domain.repositories.MiscLocalStorage;
import info.zalvirex.mobile.mvp.presentation.launch.LaunchActivity;
import info.zalvirex.mobile.services.fcm.FCMService;

import stubs.rest.RestModel;
import stubs.xmpp.ChatWorld;

/**
 * Chat rating: the operator closes the appeal (the room is closed and the PROBLEM_CLOSE push arrives), the
 * open chat swaps its input for the rating; the user taps all ten stars and sends, the server records the
 * rating with its caption. A rating the server could not take waits in SessionData.queueType and goes out
 * again from the support tab (MainSupportFragment.updateQueued, comment "android").
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRatingTest {

    private static final int ABON = 200101;

    @Test
    public void closedAppealIsRatedInTheChat() throws Exception {
        AppHost.start();
        AppHost.signIn(ABON, "79131234567");

        SubjectsActivityJoin subjects = Robolectric.buildActivity(SubjectsActivityJoin.class).setup().get();
        ChatWorld.Problem problem = ChatJobTest.pickSubjectAndOperatorTakesIt(subjects, "Не работает интернет");
        ChatActivity chat = ChatJobTest.chatOpenedFrom(subjects, problem.getChatId());
        View ratingView = chat.findViewById(R.id.chat_rating_view);
        assertEquals(View.GONE, ratingView.getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_input_panel).getVisibility());

        // the operator closes the room, and the server's push closes the appeal on the phone
        AppHost.XMPP.closeChat(problem.getChatId());
        pushProblemClose(problem.getId());
        AppHost.waitWithServices(() -> ratingView.getVisibility() == View.VISIBLE, 20000);
        assertEquals(View.GONE, chat.findViewById(R.id.chat_input_panel).getVisibility());

        // the best mark: all ten stars, with the best caption
        rate(chat, 10);
        AppHost.waitWithServices(() -> AppHost.REST.problemInfo(problem.getId()).rated, 20000);
        RestModel.ProblemInfo recorded = AppHost.REST.problemInfo(problem.getId());
        assertEquals(10, recorded.rating);
        assertEquals(Const.RATE_TEXT[9], recorded.comment);
        assertEquals("Спасибо за оценку!", ShadowToast.getTextOfLatestToast());
        assertEquals("10", ((TextView) chat.findViewById(R.id.tvRateValue)).getText().toString());
        assertEquals(Const.RATE_TEXT[9], ((TextView) chat.findViewById(R.id.tv_text_rating)).getText().toString());

        // a rating the server took is not queued to be sent again
        AppHost.waitFor(() -> stored(problem.getId()).getRating() == 10, 10000);
        assertEquals(0, stored(problem.getId()).getQueueType());
    }

    @Test
    public void failedRatingWaitsAndGoesOutFromSupportTab() {
        AppHost.start();
        AppHost.signIn(ABON, "79131234567");
        ChatWorld.Problem problem = AppHost.WORLD.openProblem(11, ABON);
        problem.setStatus(ChatWorld.STATUS_CLOSED);
        SessionData session = new SessionData(problem.getId(), "");
        session.setAbonId(ABON);
        session.setSubjectId(11);
        session.setThemeRoom("Не работает интернет");
        session.setStatus(1);
        session.setStatusLabel("Закрыто");
        session.setLastMessage("");
        session.setDate(new Date());
        session.setHistoryLoaded(true);
        session.setUpdateRatingAvailable(true);
        new MiscLocalStorage().saveSessionData(session); // the closed appeal as the support list stored it

        // a ticket tap opens its chat; the rating service is down when the user sends four stars
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra(SessionData.class.getCanonicalName(), session);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_rating_view).getVisibility());
        AppHost.REST.setRatingsUp(false);
        try {
            rate(chat, 4);
            AppHost.waitFor(() -> stored(problem.getId()).getRating() == 4, 20000);
        } finally {
            AppHost.REST.setRatingsUp(true);
        }
        assertTrue(AppHost.REST.requests().stream().anyMatch(r -> r.contains("save_problem_rating?id_problem=" + problem.getId() + "&")));
        assertFalse(AppHost.REST.problemInfo(problem.getId()).rated);
        assertEquals("the rating the server did not take waits to be sent", 1, stored(problem.getId()).getQueueType());
        chat.finish();

        // the next visit of the support tab sends it again
        Activity main = AppHost.follow(Robolectric.buildActivity(LaunchActivity.class).setup().get(), 15000);
        assertEquals(MainActivity.class, main.getClass());
        AppHost.waitFor(() -> AppHost.REST.problemInfo(problem.getId()).rated, 20000);
        assertEquals(4, AppHost.REST.problemInfo(problem.getId()).rating);
        assertEquals("android", AppHost.REST.problemInfo(problem.getId()).comment);
        assertTrue(AppHost.REST.requests().stream().anyMatch(r -> r.startsWith(
                "GET save_problem_rating?id_problem=" + problem.getId() + "&rating=4&comment=android&")));
        AppHost.waitFor(() -> stored(problem.getId()).getQueueType() == 0, 10000);
    }

    /** FCM delivers the server's PROBLEM_CLOSE push for the appeal. */
    private static void pushProblemClose(int problemId) {
        Bundle data = new Bundle();
        data.putString("from", "1234567890");
        data.putString("google.message_id", "0:1500000000000001%abcdef");
        data.putString("gcm.notification.body", "Ваше обращение закрыто. Оцените работу специалиста");
        data.putString("type", "PROBLEM_CLOSE");
        data.putString("problem_id", String.valueOf(problemId));
        Robolectric.buildService(FCMService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    /** The user opens the rating panel, taps the star with that number and presses send. */
    private static void rate(ChatActivity chat, int stars) {
        chat.findViewById(R.id.rateButton).findViewById(R.id.fab).performClick(); // the star button's FAB takes the tap
        ViewGroup line = chat.findViewById(R.id.starRating);
        AppHost.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return line.isShown() && line.getChildAt(stars - 1).getWidth() > 0;
        }, 5000);
        View star = line.getChildAt(stars - 1);
        int[] at = new int[2];
        star.getLocationOnScreen(at);
        float x = at[0] + star.getWidth() / 2f;
        float y = at[1] + star.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        chat.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        chat.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(String.valueOf(stars), ((TextView) chat.findViewById(R.id.tvRateValue)).getText().toString());
        View send = chat.findViewById(R.id.rateSendButton);
        assertTrue(send.isEnabled());
        send.performClick();
    }

    private static SessionData stored(int problemId) {
        SessionData s = new MiscLocalStorage().getSessionDataById(problemId);
        assertNotNull(s);
        return s;
    }
}
