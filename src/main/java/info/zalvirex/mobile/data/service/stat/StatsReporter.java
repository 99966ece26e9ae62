/*
 * Delivers JSON packets and signals failure with IOException.
 */
package info.zalvirex.mobile.data.service.stat;

import java.io.IOException;
import java.util.List;

public interface StatsReporter {
    void send(List<String> packets) throws IOException;
}
