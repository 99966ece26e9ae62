/*
 * Accepts statistics events for later delivery and stops the delivery loop.
 */
package info.zalvirex.mobile.data.service.stat;

import info.zalvirex.mobile.data.model.stat.StatContainerRealm;

public interface StatManager {

    void send(StatContainerRealm statMessagesRealm);

    void release();

}
