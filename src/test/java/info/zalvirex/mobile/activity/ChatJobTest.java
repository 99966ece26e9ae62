package info.zalvirex.mobile.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import info.zalvirex.mobile.AppHost;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.chat.SmackConnection;
import info.zalvirex.mobile.data.service.SmackService;
import info.zalvirex.mobile.data.model.dto.SessionData;
import info.zalvirex.mobile.data.model.realm.ChatMessageRealm;

import io.realm.Realm;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;

import stubs.rest.FileServer;
import stubs.xmpp.ChatWorld;
import stubs.xmpp.XmppStubServer;

/**
 * Chat with support: a signed-in user picks a subject, the app joins the workgroup queue over
 * XMPP, the operator takes the request, the app opens the room's chat, the operator's words show
 * in the list and the user's typed message reaches the room, where its echo marks it sent. A picture picked
 * from the gallery goes to the file server, the room gets its link, and the chat's row shows it from there. A line
 * the operator writes while the app is in the background shows once the user is back on the chat. A failed
 * session check shows in the join dialog; a camera photo taken while the system recreates the chat still goes.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {

    private static final int ABON = 200101;
    /** A 2 x 2 red PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR42mP4z8AARAwQCgAf7gP9Y167WwAAAABJRU5ErkJggg==";

    @Test
    public void pickedSubjectJoinsQueueAndOperatorChats() throws Exception {
        AppHost.start();
        AppHost.signIn(ABON, "79131234567");

        // the chat session check fails: the join dialog says so, and its cancel button closes the screen
        AppHost.REST.setProblemStateUp(false);
        ActivityController<SubjectsActivityJoin> failed = Robolectric.buildActivity(SubjectsActivityJoin.class).setup();
        AppHost.waitWithServices(() -> SmackService.getState() == SmackConnection.ConnectionState.AUTHENTICATED, 30000);
        waitForView(failed.get().findViewById(R.id.rvList), "Не работает интернет", 20000).performClick();
        AlertDialog joining = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView said = joining.findViewById(R.id.tvPositionMessage);
        AppHost.waitWithServices(() -> failed.get().getString(R.string.ma_server_error).equals(said.getText().toString()), 15000);
        assertEquals(View.VISIBLE, joining.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        joining.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.waitWithServices(() -> failed.get().isFinishing(), 5000);
        failed.pause().stop().destroy();
        AppHost.REST.setProblemStateUp(true);

        SubjectsActivityJoin subjects = Robolectric.buildActivity(SubjectsActivityJoin.class).setup().get();
        ChatWorld.Problem problem = pickSubjectAndOperatorTakesIt(subjects, "Не работает интернет");
        XmppStubServer.QueueRequest join = AppHost.XMPP.joins().get(AppHost.XMPP.joins().size() - 1);
        assertEquals("11", join.field("subjectId"));
        assertEquals(String.valueOf(ABON), join.field("subscriberId"));
        assertEquals("1", join.field("authorization"));
        assertEquals("androidapp", join.field("refer"));
        assertTrue(join.field("sessionId"), join.field("sessionId").startsWith("dro_" + ABON + "_"));
        String room = problem.getChatId();

        ActivityController<ChatActivity> screen = chatScreenFrom(subjects, room);
        ChatActivity chat = screen.get();
        assertEquals(room, ((SessionData) chat.getIntent().getParcelableExtra(SessionData.class.getCanonicalName())).getChatId());

        // the operator writes: the line shows as a row of the chat
        ListView rows = chat.findViewById(R.id.list_messages);
        AppHost.XMPP.say(room, "operator1", "Здравствуйте! Проверяю вашу линию.");
        AppHost.waitWithServices(() -> AppHost.rowTexts(rows).contains("Здравствуйте! Проверяю вашу линию."), 20000);

        // the user types and presses send: the room gets the line, and its echo marks the message sent
        EditText input = chat.findViewById(R.id.input);
        input.setText("Интернета нет с утра");
        chat.findViewById(R.id.btnSend).performClick();
        assertEquals("", input.getText().toString());
        AppHost.waitWithServices(() -> AppHost.XMPP.messages(room).stream()
                .anyMatch(l -> !l.isFromOperator() && "Интернета нет с утра".equals(l.text)), 20000);
        AppHost.waitWithServices(() -> statusOf(problem.getId(), "Интернета нет с утра") == 3, 20000);
        AppHost.waitWithServices(() -> AppHost.rowTexts(rows).contains("Интернета нет с утра"), 20000);
        assertEquals(1, AppHost.rowTexts(rows).stream().filter("Интернета нет с утра"::equals).count());

        // a picture in the phone's gallery: the user taps the gallery button and picks it
        byte[] png = Base64.getDecoder().decode(PNG);
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/sunset.png");
        picture.getParentFile().mkdirs();
        Files.write(picture.toPath(), png);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chat.findViewById(R.id.gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // the file server keeps the picture, and the room gets the message with its link
        String files = AppHost.REST.baseUrl() + "files/";
        AppHost.waitWithServices(() -> AppHost.XMPP.messages(room).stream()
                .anyMatch(l -> !l.isFromOperator() && l.text.trim().startsWith(files)), 30000);
        FileServer.Upload upload = AppHost.REST.uploads().get(AppHost.REST.uploads().size() - 1);
        assertEquals("upload.php", upload.script);
        assertEquals("sunset.png", upload.files.get("file").fileName);
        assertArrayEquals(png, upload.files.get("file").bytes);
        String link = AppHost.XMPP.messages(room).get(AppHost.XMPP.messages(room).size() - 1).text.trim();

        // the chat's row shows the picture, fetched from there
        View slot = (View) rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows).findViewById(R.id.ivChatImage).getParent();
        AppHost.waitWithServices(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // Picasso's dispatcher batches by the clock
            return slot.getAlpha() == 1f;
        }, 20000);
        assertTrue(AppHost.REST.requests().contains("GET " + link.substring(AppHost.REST.baseUrl().length())));

        // the user leaves the app with the chat open: 2 s later App stops the chat service
        screen.pause().stop();
        AppHost.waitWithServices(() -> SmackService.getState() == SmackConnection.ConnectionState.DISCONNECTED, 15000);
        // the operator writes meanwhile; back on the chat, the app is online again and the line shows
        AppHost.XMPP.say(room, "operator1", "Перезагрузите, пожалуйста, роутер.");
        screen.restart().start().resume().postResume();
        AppHost.waitWithServices(() -> AppHost.rowTexts(rows).contains("Перезагрузите, пожалуйста, роутер."), 30000);

        // a photo from the camera app, while which the system recreates the chat: the photo still reaches the room
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
        screen.get().findViewById(R.id.photo_cam).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(screen.get()).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        File[] photos = new File(Environment.getExternalStorageDirectory(), "zalvirex_mlk/media/Good Line Images").listFiles();
        assertEquals(1, photos.length);
        Files.write(photos[0].toPath(), png);
        screen.recreate();
        int uploads = AppHost.REST.uploads().size();
        shadowOf(screen.get()).receiveResult(shot.intent, Activity.RESULT_OK, null);
        AppHost.waitWithServices(() -> AppHost.REST.uploads().size() > uploads, 30000);
        assertEquals(photos[0].getName(), AppHost.REST.uploads().get(uploads).files.get("file").fileName);
    }

    /**
     * The phone's media store as an app on legacy storage (target SDK 28) has it: it takes a new photo's row with
     * its file path, which Robolectric's own media store refuses.
     */
    public static class LegacyMediaStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, 1);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** The stored status of the user's message with this text (-1 when none), as the list reads it. */
    private static int statusOf(int problemId, String text) {
        Realm realm = Realm.getDefaultInstance();
        try {
            int status = -1;
            for (ChatMessageRealm m : realm.where(ChatMessageRealm.class).equalTo("problemId", problemId).findAll()) {
                if (m.getType() == 1 && text.equals(m.getTextContent())) status = m.getStatus();
            }
            return status;
        } finally {
            realm.close();
        }
    }

    /**
     * The app signs in to the chat server; the user picks the subject, the request is queued and an operator
     * takes it.
     */
    static ChatWorld.Problem pickSubjectAndOperatorTakesIt(SubjectsActivityJoin subjects, String subject) throws InterruptedException {
        // the app starts SmackService itself; run it as the system would, until it is signed in to the server
        AppHost.waitWithServices(() -> SmackService.getState() == SmackConnection.ConnectionState.AUTHENTICATED, 30000);
        int queued = AppHost.XMPP.joins().size();
        waitForView(subjects.findViewById(R.id.rvList), subject, 20000).performClick();
        AppHost.waitWithServices(() -> AppHost.XMPP.joins().size() > queued, 30000);
        ChatWorld.Problem problem = AppHost.XMPP.takeNextRequest("operator1", 20000);
        assertNotNull("no queued request", problem);
        return problem;
    }

    /** The invite becomes join_room: the screen that queued opens the chat for the room, and the app enters it. */
    public static ChatActivity chatOpenedFrom(Activity from, String room) {
        return chatScreenFrom(from, room).get();
    }

    private static ActivityController<ChatActivity> chatScreenFrom(Activity from, String room) {
        final Intent[] next = new Intent[1];
        AppHost.waitWithServices(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return (next[0] = shadowOf(from).getNextStartedActivity()) != null;
        }, 30000);
        assertEquals(ChatActivity.class.getName(), next[0].getComponent().getClassName());
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, next[0]).setup();
        AppHost.waitWithServices(() -> !AppHost.XMPP.users(room).isEmpty(), 30000);
        return chat;
    }

    private static View waitForView(RecyclerView list, String text, long ms) {
        final View[] found = new View[1];
        AppHost.waitWithServices(() -> {
            AppHost.layout(list);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (AppHost.texts(list.getChildAt(i)).contains(text)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        }, ms);
        return found[0];
    }

}
