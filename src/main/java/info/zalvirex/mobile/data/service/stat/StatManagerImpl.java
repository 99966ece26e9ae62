/*
 * Collects statistics events and ships them on a timer. send only appends to the repository. A
 * dedicated HandlerThread runs run every delayTime ms: it drains the repository, packs the events
 * into JSON arrays of at most 30, and hands all packets to the reporter in one call. On failure it
 * writes the drained events back. Each run reschedules itself, so the loop continues until release
 * removes the pending callback and quits the thread.
 */
package info.zalvirex.mobile.data.service.stat;

import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import info.zalvirex.mobile.data.model.stat.StatContainerRealm;
import info.zalvirex.mobile.framework.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StatManagerImpl implements StatManager, Runnable {

    private final static String TAG = StatManagerImpl.class.getSimpleName();
    /**
     * 5 * 60 * 1000 = 300000 ms, five minutes. The interval actually used is the one passed to the
     * constructor.
     */
    public static final long DELAY_TIME = 5 * 60 * 1000;
    /**
     * For example, 65 drained events become three packets of 30, 30 and 5.
     */
    private static final int MAX_PACKET_SIZE = 30;
    private final HandlerThread handlerThread = new HandlerThread("Send stat thread");
    private final StatsReporter statsReporter;
    private final StatEventRepository statEventRepository;
    private final Gson gson;
    private final long delayTime;
    private final Handler sendStatHandler;

    public StatManagerImpl(@NonNull StatsReporter statsReporter,
                           @NonNull StatEventRepository statEventRepository,
                           long delayTime
    ) {
        Log.d(TAG, "StatManagerImpl: ");
        gson = new GsonBuilder().create();
        this.statsReporter = statsReporter;
        this.statEventRepository = statEventRepository;
        this.delayTime = delayTime;

        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive.
        handlerThread.start();
        sendStatHandler = new Handler(handlerThread.getLooper());
        // The first send comes one full delay after construction, not immediately.
        sendStatHandler.postDelayed(StatManagerImpl.this, StatManagerImpl.this.delayTime);
    }

    @Override
    public void send(StatContainerRealm statMessagesRealm) {
        // Only stores the event on the caller's thread; nothing goes over the network here.
        statEventRepository.addStatEvent(statMessagesRealm);
    }

    @Override
    public void release() {
        Log.d(TAG, "release: ");
        // After quit, the repost that a run already in progress makes is rejected, because its
        // looper is exiting.
        sendStatHandler.removeCallbacks(this);
        if (handlerThread.isAlive()) {
            handlerThread.quit();
        }
    }

    @Override
    public void run() {
        final List<StatContainerRealm> statMessagesRealm = statEventRepository.getMessagesAndDeleteFromCache();
        // getNextJsonPacket removes what it packs, so it runs over a copy and the events stay for a retry.
        final Iterator<StatContainerRealm> iterator = new ArrayList<>(statMessagesRealm).iterator();
        final List<String> packets = new ArrayList<>();
        String packet;
        while ((packet = getNextJsonPacket(iterator)) != null) {
            packets.add(packet);
        }
        try {
            // An empty drain makes no reporter call and opens no connection.
            if (!packets.isEmpty()) {
                statsReporter.send(packets);
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "run: " + e.getMessage());
            statEventRepository.setMessages(statMessagesRealm);
        }
        // Rescheduled after both success and failure; a failed batch is retried on the next tick.
        sendStatHandler.postDelayed(this, delayTime);
    }

    /**
     * Converts up to MAX_PACKET_SIZE events from the iterator into a JSON array,
     * removing each consumed event from the underlying collection.
     */
    private String getNextJsonPacket(Iterator<StatContainerRealm> statMessagesRealmIterator) {

        if (!statMessagesRealmIterator.hasNext()) {
            return null;
        }

        // Events whose type matches no case are still removed and counted but add nothing. For
        // example, 30 events with 2 unknown types give an array of 28, and an all-unknown chunk
        // gives "[]", which is still sent.
        final List<Object> statMessageList = new ArrayList<>(MAX_PACKET_SIZE);
        int counter = 0;

        while (statMessagesRealmIterator.hasNext()) {
            final StatContainerRealm statContainerRealm = statMessagesRealmIterator.next();
            switch (statContainerRealm.getType()) {
                case StatContainerRealm.AUTH_TRY:
                    statMessageList.add(statContainerRealm.tryAuth());
                    break;
                case StatContainerRealm.AUTH_SUCCESS:
                    statMessageList.add(statContainerRealm.authSuccess());
                    break;
                case StatContainerRealm.THEME_SELECT:
                    statMessageList.add(statContainerRealm.themeSelect());
                    break;
                case StatContainerRealm.ENTER_ROOM:
                    statMessageList.add(statContainerRealm.enterRoom());
                    break;
                case StatContainerRealm.PAYMENT_TRY:
                    statMessageList.add(statContainerRealm.paymentTry());
                    break;
                case StatContainerRealm.PAYMENT_SUCCESS:
                    statMessageList.add(statContainerRealm.paymentSuccess());
                    break;
                case StatContainerRealm.AUTH_PHONE_TRY:
                    statMessageList.add(statContainerRealm.phoneAuthTry());
                    break;
                case StatContainerRealm.AUTH_PHONE_SUCCESS:
                    statMessageList.add(statContainerRealm.phoneAuthSuccess());
                    break;
            }
            statMessagesRealmIterator.remove();
            counter++;
            if (counter == MAX_PACKET_SIZE) {
                break;
            }
        }

        // Gson serializes the objects that the StatContainerRealm methods returned for each event.
        return gson.toJson(statMessageList);
    }

}
