/*
 * Downloads receipt PDFs. It fetches the link by id from the REST API, gives it to Android's
 * DownloadManager, and emits the saved file's path to the caller's subscriber when the system
 * broadcasts that the download is complete. Three maps link the two halves: urls holds links in
 * progress, queue maps a download id to its link, and subscribers maps a download id to the
 * waiting subscriber. One BroadcastReceiver is registered with the first enqueued download and
 * unregistered once urls is empty. The class can also ask the server to email a receipt, and fails
 * when the server answers 0.
 */
package info.zalvirex.mobile.mvp.domain.repositories.download_check;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import info.zalvirex.mobile.data.model.rest.BaseResponse;
import info.zalvirex.mobile.mvp.domain.models.rest.DownloadLinkRest;
import info.zalvirex.mobile.mvp.domain.repositories.download_check.rest.IDownloadCheckRestApi;
import info.zalvirex.mobile.repository.ABaseRepository;
import info.zalvirex.mobile.repository.RepositoryException;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class DownloadCheckRepository extends ABaseRepository implements IDownloadCheckRepository {

    private IDownloadCheckRestApi restApi;
    private Context context;
    private DownloadManager downloadManager;
    /**
     * Links being downloaded right now. A repeat request for one of them fails until its
     * completion broadcast removes it, and an empty list allows the receiver to be unregistered.
     */
    private ArrayList<String> urls;
    /**
     * Maps the id returned by enqueue to its link. Broadcasts whose id is not here are ignored.
     */
    private Map<Long, String> queue;
    /**
     * Maps the download id to the subscriber waiting for it. The receiver removes the entry as it
     * dispatches, so each id reaches its subscriber once.
     */
    private Map<Long, Subscriber<? super String>> subscribers = new ConcurrentHashMap<>();
    private BroadcastReceiver downloadReceiver;
    /**
     * Prevents a second registration and a double unregister.
     */
    private boolean receiverRegistered = false;

    public DownloadCheckRepository(IDownloadCheckRestApi restApi, Context context, DownloadManager downloadManager) {
        this.restApi = restApi;
        this.urls = new ArrayList<>();
        this.queue = new ConcurrentHashMap<>();
        this.context = context;
        this.downloadManager = downloadManager;
    }

    @Override
    public Observable<BaseResponse<DownloadLinkRest>> getCheckPdfUrl(final int id) {
        logD("getCheckPdfUrl() -> id = " + id);
        return restApi.getCheckPdfUrl(id);
    }

    @Override
    public void downloadWithDownLoadManager(final Subscriber<String> subscriber, int id, String name) {

        final String title = name;
        final Observable<String> stringObservable = getCheckPdfUrl(id)
                .flatMap(new Func1<BaseResponse<DownloadLinkRest>, Observable<String>>() {
                    @Override
                    public Observable<String> call(final BaseResponse<DownloadLinkRest> downloadLinkRestBaseResponse) {
                        return Observable.create(new Observable.OnSubscribe<String>() {
                            @Override
                            public void call(final Subscriber<? super String> subscriber) {
                                final String url = downloadLinkRestBaseResponse.getResponse().getUrl();
                                logD("downloadLinkRestBaseResponse() -> url = " + url);
                                // An empty or null link ends with DOWNLOAD_LINK_UNDEFINED, and
                                // nothing is enqueued or tracked.
                                if (TextUtils.isEmpty(url)) {
                                    subscriber.onError(new DownLoadRepositoryException(DownLoadRepositoryException.DOWNLOAD_LINK_UNDEFINED, "Нет информации о чеке"));
                                    return;
                                }

                                if (urls.contains(url)) {
                                    subscriber.onError(new DownLoadRepositoryException(DownLoadRepositoryException.DOWNLOAD_IN_PROCESS, "Чек уже загружается"));
                                    return;
                                }

                                // The link is recorded before enqueueing, so a repeated call with
                                // the same link fails with DOWNLOAD_IN_PROCESS.
                                urls.add(url);

                                // Only one receiver is registered at a time. Each download
                                // reports to the subscriber of the call that enqueued it.
                                if (!receiverRegistered)
                                    registerDownloadReceiver(new BroadcastReceiver() {
                                        @Override
                                        public void onReceive(Context context, Intent intent) {
                                            // A missing id extra becomes -1. remove returns null
                                            // for ids it does not know, but onDownloadReceive
                                            // returns before using the subscriber when the id is
                                            // not in queue.
                                            onDownloadReceive(intent, subscribers.remove(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)));
                                        }
                                    });

                                Uri uri = Uri.parse(url);
                                DownloadManager.Request request = new DownloadManager.Request(uri);
                                request.setDescription("Загрузка чека");
                                request.setTitle(title);
                                // The file name is the text after the last slash, for example
                                // "a/b/check.pdf" gives "check.pdf". A link with no slash gives -1
                                // + 1 = 0, so the whole link is used.
                                String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
                                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                                request.setVisibleInDownloadsUi(true);
                                // The returned id is the key for both maps and is the
                                // EXTRA_DOWNLOAD_ID of the completion broadcast.
                                final long enqueue = downloadManager.enqueue(request);
                                subscribers.put(enqueue, subscriber);
                                queue.put(enqueue, url);
                            }
                        });
                    }
                });

        // Subscribing here starts the REST request, and errors from either stage reach the
        // caller's subscriber.
        restPrepare(stringObservable).subscribe(subscriber);
    }

    /**
     * Clears tracking for the finished id, then reads its status row from DownloadManager. On
     * success it turns COLUMN_LOCAL_URI into a path, emits it, and completes. Otherwise it errors.
     */
    private void onDownloadReceive(Intent intent, Subscriber<? super String> subscriber) {
        logD("onDownloadReceive() ->");
        long enqueue = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (!queue.containsKey(enqueue)) return;

        // The link is removed whatever the outcome, so the same receipt can be requested again.
        final String url = queue.remove(enqueue);
        urls.remove(url);
        logD("containsKey() -> url = " + url);

        if (url == null) {
            subscriber.onError(new DownLoadRepositoryException(
                    DownLoadRepositoryException.DOWNLOAD_MANAGER_ERROR, "Не удалось получить ссылку на скачивание"));
            return;
        }

        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(enqueue);

        Cursor cursor = downloadManager.query(query);
        if (cursor == null) return;

        try {
            if (cursor.moveToFirst()) {
                int i = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                int status = cursor.getInt(i);
                int columnReason = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
                // The reason is read for every status but used only on failure, where it becomes
                // the exception code.
                int reason = cursor.getInt(columnReason);

                if (DownloadManager.STATUS_SUCCESSFUL == status) {

                    String filename = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    String path = "";

                    try {
                        path = new File(new URI(filename)).getAbsolutePath();

                        subscriber.onNext(path);
                        // Unregistering waits until no other download is tracked.
                        if (urls.size() == 0) {
                            unregisterDownloadReceiver();
                        }
                        subscriber.onCompleted();
                        logD("file downloaded() -> path = " + path);

                    } catch (URISyntaxException e) {
                        logE("Error parse file", e);
                        e.printStackTrace();
                        // Error paths follow the same unregister rule before notifying.
                        if (urls.size() == 0) unregisterDownloadReceiver();
                        subscriber.onError(new DownLoadRepositoryException(
                                DownLoadRepositoryException.DOWNLOAD_MANAGER_ERROR, "Error parse file"));
                    }

                } else {
                    if (urls.size() == 0) unregisterDownloadReceiver();
                    // The code here is DownloadManager's reason value, not one of the DOWNLOAD_*
                    // constants.
                    subscriber.onError(new DownLoadRepositoryException(reason, "Error download"));
                }
            }
        } finally {
            cursor.close();
        }

    }


    @Override
    public void sendPDFToEmail(final Subscriber<Integer> subscriber, int id, String email) {
        restPrepareResponse(restApi.sendPDFToEmail(id, email))
                .flatMap(new Func1<Integer, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(Integer integer) {
                        if (integer == 0) {
                            return Observable.error(new RepositoryException("Failed when send check to email"));
                        }
                        return Observable.just(integer);
                    }
                })
                .subscribe(subscriber);

    }

//    В любом случае возвращает нам успех
    public Observable<BaseResponse<Boolean>> fakeSendPDFToEmail() {
        // No request is made. The Observable emits this one response, built locally.
        BaseResponse<Boolean> baseResponse = new BaseResponse<Boolean>();
        baseResponse.setSuccess(true);
        baseResponse.setResponse(true);
        return Observable.just(baseResponse);
    }

    /**
     * The instance is kept so that unregisterDownloadReceiver can pass the same object. The filter
     * matches only ACTION_DOWNLOAD_COMPLETE.
     */
    private void registerDownloadReceiver(BroadcastReceiver receiver) {
        this.downloadReceiver = receiver;
        logD("registerDownloadReceiver() ->");
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        context.registerReceiver(receiver, intentFilter);
        receiverRegistered = true;
    }

    private void unregisterDownloadReceiver() {
        if (!receiverRegistered) {
            return;
        }
        // The flag is cleared before unregistering, so even if unregisterReceiver throws, the next
        // download registers a new receiver.
        receiverRegistered = false;
        logD("file unregisterDownloadReceiver() -> receiverRegistered = " + receiverRegistered);
        try {
            context.unregisterReceiver(downloadReceiver);
        } catch (IllegalArgumentException e) {
            // Android throws IllegalArgumentException for a receiver that is not registered. It is
            // logged here and not passed on.
            logE("Error when unregister receiver", e);
        }
    }
}
