/*
 * Formats an uncaught exception for Google Analytics as multi-line text: the thread name, the
 * message when there is one, and the full stack trace printed into a string buffer.
 */
package info.zalvirex.mobile.framework;

import com.google.android.gms.analytics.ExceptionParser;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class AnalyticsExceptionParser implements ExceptionParser {
    @Override
    public String getDescription(String thread, Throwable throwable) {
        StringBuilder description = new StringBuilder();
        description.append("Thread: ").append(thread);

        // A null message is skipped, so the text never contains "Message: null".
        if (throwable.getMessage() != null)
            description.append(System.getProperty("line.separator")).append("Message: ").append(throwable.getMessage());

        if (throwable.getStackTrace() != null) {
            description.append(System.getProperty("line.separator")).append("StackTrace: ");
            StringWriter errors = new StringWriter();
            PrintWriter pw = new PrintWriter(errors);
            try {
                throwable.printStackTrace(pw);
                description.append(errors.getBuffer().toString());
            } finally {
                // StringWriter.close declares IOException, which is why the catch is needed even
                // though nothing useful can be done with it.
                try {
                    errors.close();
                    pw.close();
                } catch (IOException ignore) {
                }
            }
        }
        return description.toString();
    }
}
