/*
 * Storage contract for pending statistics events: append one, write a batch back, or take all and
 * clear.
 */
package info.zalvirex.mobile.data.service.stat;

import info.zalvirex.mobile.data.model.stat.StatContainerRealm;

import java.util.List;

public interface StatEventRepository {

    List<StatContainerRealm> getMessagesAndDeleteFromCache();

    void addStatEvent(StatContainerRealm object);

    void setMessages(List<StatContainerRealm> statMessagesRealm);

}
