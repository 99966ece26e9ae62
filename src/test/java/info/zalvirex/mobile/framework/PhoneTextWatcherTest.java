/*
 * Feeds PhoneTextWatcher by hand through type(), which replaces the whole buffer and calls the
 * three TextWatcher callbacks in order. The listener appends "full" or "not full" to events, so
 * the tests can count the reports and read the last one. text is both what is typed and what the
 * watcher rewrites, so the tests read the formatted number back from it.
 */
package info.zalvirex.mobile.framework;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.SpannableStringBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The new-phone field of the sign-in formats as it is typed and tells when the number is whole. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneTextWatcherTest {

    /**
     * JUnit builds a new instance for each test, so events and text start empty every time.
     */
    private final List<String> events = new ArrayList<>();
    private final PhoneTextWatcher watcher = new PhoneTextWatcher(new PhoneTextWatcher.OnStatusChangedListener() {
        @Override
        public void onFullPhone() {
            events.add("full");
        }

        @Override
        public void onNotFullPhone() {
            events.add("not full");
        }
    });
    private final SpannableStringBuilder text = new SpannableStringBuilder();

    /**
     * Each call is a single change from the old string to s: beforeTextChanged is given the old
     * text with zero counts, and onTextChanged is told that before.length() characters at 0 were
     * replaced by s.length() new ones.
     */
    private void type(String s) {
        String before = text.toString();
        watcher.beforeTextChanged(before, 0, 0, 0);
        text.replace(0, text.length(), s);
        watcher.onTextChanged(text, 0, before.length(), s.length());
        watcher.afterTextChanged(text);
    }

    @Test
    public void formatsDigitsIntoGroupsAndReportsTheWholeNumberOnce() {
        type("79131234567");
        assertEquals("+7 913 123 45 67", text.toString());
        // Eleven digits make the number whole, and exactly one "full" is reported.
        assertEquals(1, events.size());

        type(text.toString() + "8"); // a twelfth digit is dropped: still whole, no second event
        assertEquals("+7 913 123 45 67", text.toString());
        assertEquals(1, events.size());
    }

    @Test
    public void deletingADigitOfTheWholeNumberReportsItNotWhole() {
        type("79131234567");
        // Typing the formatted number minus its last digit leaves ten digits, which the watcher
        // must report as not whole.
        type("+7 913 123 45 6");
        assertEquals("+7 913 123 45 6", text.toString());
        assertEquals("not full", events.get(events.size() - 1));
    }
}
