/*
 * Both tests call openScreenAndShake, which builds the messages screen with a fake accelerometer
 * and feeds it one strong reading; before that, each test sets the static bug-shaker setting to a
 * different value. With the setting on, the test plays the system's part: it grants storage, hands
 * the permission result to the screen, follows the FeedBackActivity that starts, then fills in and
 * sends its form. It then compares the newest upload recorded by the REST stub with the saved
 * screenshot and with the app's log, which gunzip unpacks. With the setting off, it checks that
 * the shake asked for nothing and started nothing, then puts the setting back.
 */
package info.zalvirex.mobile.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.GZIPInputStream;

import info.zalvirex.mobile.AppHost;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.common.AppSettings;
import stubs.rest.FileServer;

/**
 * Bug report by shaking the phone: on an old-style screen with the bug shaker on, a shake (the
 * accelerometer's events to the screen's ShakeDetector) asks for storage, saves a screenshot and opens
 * FeedBackActivity; the user types an address and a comment and sends, LogsUploadTask posts the log (gz)
 * and the screenshot to the file server, and the feedback screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private static final String EMAIL = "ivan.ivanov@example.org";
    private static final String COMMENT = "После встряхивания: не обновляется баланс";

    @Test
    public void shakeSendsLogAndScreenshot() throws Exception {
        AppHost.start();
        AppHost.signIn(200101, "79131234567");
        Application app = RuntimeEnvironment.getApplication();
        AppSettings.setBugShakerActive(true); // the settings switch (FeedbackFragment's swBugShaker) turned on
        // Uploads from earlier tests may already be in the stub, so counting them here lets the
        // later check demand exactly one new upload.
        int uploadsBefore = AppHost.REST.uploads().size();

        MessagesActivity screen = openScreenAndShake();

        // the system asks the user for storage; the user allows it
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertNotNull("storage permission asked", request);
        assertTrue(java.util.Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // Robolectric only records the request; the test builds a result of the same length, with
        // every entry PERMISSION_GRANTED, and gives it to the screen itself, as the system would
        // after the user allows it.
        int[] granted = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);

        Activity feedback = AppHost.follow(screen, 5000);
        assertEquals(FeedBackActivity.class, feedback.getClass());
        String shotPath = feedback.getIntent().getStringExtra("ARG_SCREEN_SHOT_URL");
        assertNotNull("screenshot saved", shotPath);
        File shot = new File(shotPath);
        // The path is the failure message, so a missing or empty screenshot shows where it was
        // expected.
        assertTrue(shotPath, shot.isFile() && shot.length() > 0);
        byte[] shotBytes = Files.readAllBytes(shot.toPath());

        // the user fills the form in and presses send
        AppHost.waitFor(() -> feedback.findViewById(R.id.etEmail) != null, 5000);
        EditText email = feedback.findViewById(R.id.etEmail);
        email.setText(EMAIL);
        ((EditText) feedback.findViewById(R.id.etComment)).setText(COMMENT);
        feedback.findViewById(R.id.btnSend).performClick();
        // The screen finishing is the only sign that the send is complete, so the wait leaves time
        // for the log and screenshot upload.
        AppHost.waitFor(feedback::isFinishing, 30000);
        assertEquals(null, email.getError());

        List<FileServer.Upload> uploads = AppHost.REST.uploads();
        assertEquals(uploads.toString(), uploadsBefore + 1, uploads.size());
        // The last entry is the one this send added.
        FileServer.Upload upload = uploads.get(uploads.size() - 1);
        assertEquals("200101", upload.fields.get("abonId"));
        assertEquals(EMAIL, upload.fields.get("email"));
        assertEquals(COMMENT, upload.fields.get("message"));
        assertEquals("ANDROID 1.12.5", upload.fields.get("app"));

        FileServer.UploadedFile log = upload.files.get("log");
        assertNotNull(upload.toString(), log);
        String logText = gunzip(log.bytes);
        assertFalse("the log is not empty", logText.isEmpty());
        // the app's log file, which has only grown since
        String appLog = new String(Files.readAllBytes(new File(app.getFilesDir(), "log.txt").toPath()), StandardCharsets.UTF_8);
        // The check is startsWith rather than equals because the app keeps writing to log.txt
        // after the upload, so the uploaded text must be a prefix of the current file.
        assertTrue(logText, appLog.startsWith(logText));

        FileServer.UploadedFile screenshot = upload.files.get("screenshot");
        assertNotNull(upload.toString(), screenshot);
        assertEquals("screenshot.jpg", screenshot.fileName);
        assertArrayEquals(shotBytes, screenshot.bytes);
        // Java bytes are signed, so each one is masked with 0xff before the comparison; the bytes
        // 0xFF 0xD8 open every JPEG file.
        assertTrue("a JPEG", shotBytes.length > 2 && (shotBytes[0] & 0xff) == 0xff && (shotBytes[1] & 0xff) == 0xd8);
    }

    @Test
    public void shakeDoesNothingWithBugShakerOff() {
        AppHost.start();
        AppHost.signIn(200101, "79131234567");
        AppSettings.setBugShakerActive(false); // the settings switch turned off
        // The finally block puts the setting back even when an assertion fails.
        try {
            MessagesActivity screen = openScreenAndShake();
            AppHost.waitFor(() -> true, 0);
            assertEquals(null, shadowOf(screen).getLastRequestedPermission());
            assertEquals(null, shadowOf(screen).getNextStartedActivity());
        } finally {
            AppSettings.setBugShakerActive(true); // the default, for later tests in this JVM
        }
    }

    /** An old-style screen on a phone with an accelerometer (found when the screen is created), then a shake of about 3.2 g. */
    private static MessagesActivity openScreenAndShake() {
        ActivityController<MessagesActivity> controller = Robolectric.buildActivity(MessagesActivity.class);
        // controller.get() returns the activity before any lifecycle call and is used here only to
        // reach its SensorManager; the sensor must be added before setup(), because the screen
        // looks it up while it is being created.
        SensorManager sensors = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        MessagesActivity screen = controller.setup().get();
        // Without a registered listener the event below would reach nobody, and the test would
        // fail later with no clear cause.
        assertFalse("the resumed screen listens to the accelerometer", shadowOf(sensors).getListeners().isEmpty());
        // The reading's magnitude is sqrt(30² + 4² + 9.81²) ≈ 31.8 m/s², about 3.2 times 9.81.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer)
                .setValues(new float[]{30f, 4f, 9.81f})
                .setTimestamp(SystemClock.elapsedRealtimeNanos())
                .build());
        return screen;
    }

    private static String gunzip(byte[] gz) throws IOException {
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(gz))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop; with a non-empty
            // buffer it does not return 0 before then.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
