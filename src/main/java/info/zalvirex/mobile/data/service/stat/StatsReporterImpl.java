/*
 * Publishes statistics packets to a RabbitMQ queue, opening a new connection and channel for every
 * attempt. send makes up to three attempts: connect, open a channel, declare the durable queue,
 * then publish each packet. An IOException or TimeoutException closes both, sleeps five seconds
 * and retries. After the third failure it throws an IOException carrying the last message, and
 * StatManagerImpl answers that by restoring the events.
 */
package info.zalvirex.mobile.data.service.stat;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

import info.zalvirex.mobile.framework.Log;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.concurrent.TimeoutException;

public class StatsReporterImpl implements StatsReporter {

    private static final String TAG = StatsReporterImpl.class.getName();
    /**
     * 5000 ms pause after each failed attempt.
     */
    private static final int SECOND_CHANCE_SLEEP_TIME = 5000;
    private static final int TRY_COUNT = 3;
    private static final Charset CS_UTF8 = Charset.forName("UTF-8");

    @Override
    public void send(@NonNull List<String> packets) throws IOException {
        Log.d(TAG, "send: " + packets.size());
        Exception ex = null;
        // The sleep follows every failure, including the third, so three failures wait at least 15
        // s in total before the throw, blocking the calling thread.
        for (int i = 0; i < TRY_COUNT; i++) {
            Connection connection = null;
            Channel channel = null;
            try {
                connection = connect();
                channel = createChannel(connection);
                declareQueue(channel);
                // A retry republishes the whole list from the first packet, including packets sent
                // before the failure.
                sendStat(channel, packets);
                return;
            } catch (IOException | TimeoutException e) {
                ex = e;
                Log.e(TAG, "send: " + ex.getMessage());
                SystemClock.sleep(SECOND_CHANCE_SLEEP_TIME);
            } finally {
                close(connection, channel);
            }
        }
        // ex is non-null here, because the loop only ends without returning after a caught
        // exception.
        throw new IOException(ex.getMessage());
    }

    private void sendStat(@NonNull Channel channel,
                          @NonNull List<String> packets) throws IOException {
        for (int i = 0; i < packets.size(); i++) {
            Log.d(TAG, "sendStat: packet index = " + i);
            // The empty exchange name is AMQP's default exchange, which routes by the routing key
            // to the queue of the same name. The default properties set no delivery mode.
            channel.basicPublish("",
                    "QueueMPTP",
                    new AMQP.BasicProperties.Builder().build(),
                    packets.get(i).getBytes(CS_UTF8));
            Log.d(TAG, "sendStat: [s] " + packets.get(i));
        }
    }

    private Channel createChannel(Connection connection) throws IOException {
        return connection.createChannel(7);
    }

    private Connection connect() throws IOException, TimeoutException {
        Log.d(TAG, "connect: ");
        try {
            ConnectionFactory connectionFactory = new ConnectionFactory();
            connectionFactory.setUsername("STAT_USERNAME");
            connectionFactory.setPassword("STAT_PASSWORD");
            // Automatic recovery is off, so a dropped connection surfaces as an exception to
            // send's retry loop.
            connectionFactory.setAutomaticRecoveryEnabled(false);
            connectionFactory.setVirtualHost("/");
            // The URI comes from the system property zalvirex.stats.uri, with a built-in fallback.
            // It is set after the credentials and virtual host, so a URI that carries its own user
            // info or path overrides them.
            connectionFactory.setUri(System.getProperty("zalvirex.stats.uri", "amqp://203.0.113.10"));
            // 5000 ms limit on opening the TCP connection.
            connectionFactory.setConnectionTimeout(5000);
            return connectionFactory.newConnection();
        } catch (URISyntaxException | NoSuchAlgorithmException | KeyManagementException e) {
            Log.e(TAG, "error while setup Connection factory " + e.getMessage());
            throw new IOException(e);
        }
    }

    private void declareQueue(Channel channel) throws IOException {
        // Durable, non-exclusive and not auto-deleted. Declaring again with the same arguments
        // leaves an existing queue unchanged.
        channel.queueDeclare("QueueMPTP", true, false, false, null);
    }

    /**
     * The channel is closed before its connection. Each close has its own try, so a failure on the
     * channel still lets the connection close.
     */
    private void close(@Nullable Connection connection, @Nullable Channel channel) {
        if (connection != null) {
            Log.d(TAG, "close: ");
            // isOpen skips a channel that is already closed, for example after a channel error.
            if (channel != null && channel.isOpen()) {
                try {
                    channel.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (connection.isOpen()) {
                try {
                    connection.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            Log.e(TAG, "close: connection = " + connection + " channel = " + channel);
        }
    }
}
