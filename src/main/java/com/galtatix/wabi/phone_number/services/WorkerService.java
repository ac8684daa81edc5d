/*
 * Runs contact-request updates and deletions off the main thread. The static start methods pack
 * ids and options into an intent, and the IntentService queue passes each intent to onHandleIntent
 * one at a time on its worker thread. The handlers then make blocking calls to the injected
 * WabiService. Each handled action ends by posting a success or fail event on RxBus. Injection
 * happens in onCreate, before any intent is handled.
 */
package com.galtatix.wabi.phone_number.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.galtatix.wabi.phone_number.application.WabiApplication;
import com.galtatix.wabi.phone_number.application.bus.RxBus;
import com.galtatix.wabi.phone_number.application.bus.events.ContactRequestDeleteChangeFailEvent;
import com.galtatix.wabi.phone_number.application.bus.events.ContactRequestDeleteChangeSuccessEvent;
import com.galtatix.wabi.phone_number.application.bus.events.ContactRequestUpdateChangeFailEvent;
import com.galtatix.wabi.phone_number.application.bus.events.ContactRequestUpdateChangeSuccessEvent;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.FolderEnum;
import com.galtatix.wabi.phone_number.network.wabi.service.WabiService;
import com.galtatix.wabi.phone_number.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class WorkerService extends IntentService {
    /**
     * Actions choose the handler in onHandleIntent. The extra keys must match between the start
     * methods that write them and onHandleIntent, which reads them back.
     */
    private static final String ACTION_CONTACT_REQUESTS_UPDATE = "com.galtatix.wabi.services.action.CONTACT_REQUESTS_UPDATE";
    private static final String ACTION_CONTACT_REQUESTS_DELETE = "com.galtatix.wabi.services.action.CONTACT_REQUESTS_DELETE";
    private static final String EXTRA_CONTACT_REQUESTS_IDS_FOLDER = "com.galtatix.wabi.services.extra.CONTACT_REQUESTS_IDS_FOLDER";
    private static final String EXTRA_CONTACT_REQUESTS_IDS_READ = "com.galtatix.wabi.services.extra.CONTACT_REQUESTS_IDS_READ";
    private static final String EXTRA_CONTACT_REQUESTS_IDS_DELETE = "com.galtatix.wabi.services.extra.CONTACT_REQUESTS_IDS_DELETE";
    private static final String EXTRA_FOLDER = "com.galtatix.wabi.services.extra.FOLDER";
    private static final String EXTRA_READ = "com.galtatix.wabi.services.extra.READ";

    @Inject
    WabiService wabiService;

    public WorkerService() {
        super("WorkerService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Sets wabiService before the first onHandleIntent call, so the handlers can rely on it.
        WabiApplication.get(this).getComponent().injectWorkerService(this);
    }

    /**
     * Queues one update intent: ids in idsFolder go with folder, and ids in idsRead go with read.
     */
    public static void startUpdate(Context context,
                                   List<String> idsFolder,
                                   FolderEnum folder,
                                   List<String> idsRead,
                                   Boolean read) {
        Intent intent = new Intent(context, WorkerService.class);
        intent.setAction(ACTION_CONTACT_REQUESTS_UPDATE);
        // Copying into an ArrayList gives the extra a serializable list type that
        // getStringArrayListExtra reads back, whatever List the caller passed; null stays null.
        intent.putExtra(EXTRA_CONTACT_REQUESTS_IDS_FOLDER, idsFolder != null ? new ArrayList<>(idsFolder) : null);
        intent.putExtra(EXTRA_CONTACT_REQUESTS_IDS_READ, idsRead != null ? new ArrayList<>(idsRead) : null);
        intent.putExtra(EXTRA_FOLDER, folder);
        // read is a boxed Boolean and may be null; it travels as a serializable extra and is cast
        // back in onHandleIntent.
        intent.putExtra(EXTRA_READ, read);
        context.startService(intent);
    }

    public static void startDelete(Context context, List<String> ids) {
        Intent intent = new Intent(context, WorkerService.class);
        intent.setAction(ACTION_CONTACT_REQUESTS_DELETE);
        intent.putExtra(EXTRA_CONTACT_REQUESTS_IDS_DELETE, ids != null ? new ArrayList<>(ids) : null);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or an unrecognized action is ignored and posts no event.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_CONTACT_REQUESTS_UPDATE.equals(action)) {
                final ArrayList<String> idsRead = intent.getStringArrayListExtra(EXTRA_CONTACT_REQUESTS_IDS_READ);
                final ArrayList<String> idsFolder = intent.getStringArrayListExtra(EXTRA_CONTACT_REQUESTS_IDS_FOLDER);
                final FolderEnum folder = (FolderEnum) intent.getSerializableExtra(EXTRA_FOLDER);
                final Boolean read = (Boolean) intent.getSerializableExtra(EXTRA_READ);
                handleUpdate(idsFolder, folder, idsRead, read);
            } else if (ACTION_CONTACT_REQUESTS_DELETE.equals(action)) {
                final ArrayList<String> idsDel = intent.getStringArrayListExtra(EXTRA_CONTACT_REQUESTS_IDS_DELETE);
                handleDelete(idsDel);
            }
        }
    }

    /**
     * Handle action in the provided background thread with the provided
     * parameters.
     */
    private void handleDelete(List<String> ids) {
        try {
            if (CollectionUtils.isNotEmpty(ids)) {
                // blockingAwait waits on the worker thread and rethrows a failure, which the catch
                // turns into a fail event.
                wabiService.deleteContactRequests(ids).blockingAwait();
            }
            // Success is posted even when the list check skips the network call.
            RxBus.getBus().accept(new ContactRequestDeleteChangeSuccessEvent());
        } catch (Exception e) {
            RxBus.getBus().accept(new ContactRequestDeleteChangeFailEvent(e));
        }
    }

    private void handleUpdate(List<String> idsFolder, FolderEnum folder, List<String> idsRead, Boolean read) {
        try {
            // The folder change and the read change are sent as two calls, folder first. For
            // example, with idsFolder [a] and idsRead [b], if the folder call throws, the read
            // call for b is never made and only ContactRequestUpdateChangeFailEvent is posted.
            if (CollectionUtils.isNotEmpty(idsFolder)) {
                wabiService.updateContactRequests(idsFolder, folder, null).blockingAwait();
            }
            if (CollectionUtils.isNotEmpty(idsRead)) {
                // Each call passes null for the field it does not set, so the two changes stay
                // separate.
                wabiService.updateContactRequests(idsRead, null, read).blockingAwait();
            }
            RxBus.getBus().accept(new ContactRequestUpdateChangeSuccessEvent());
        } catch (Exception e) {
            RxBus.getBus().accept(new ContactRequestUpdateChangeFailEvent(e));
        }
    }
}
