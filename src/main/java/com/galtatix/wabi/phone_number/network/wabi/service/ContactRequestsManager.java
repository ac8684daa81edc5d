/*
 * Gives callers a single place to reach contact-request data. Fetching a page of requests goes
 * through WabiService and returns a Single. Moving requests between folders, marking them read and
 * deleting them are handed to static WorkerService methods.
 */
package com.galtatix.wabi.phone_number.network.wabi.service;

import android.content.Context;
import android.support.annotation.Nullable;

import com.galtatix.wabi.phone_number.network.wabi.model.pojo.FolderEnum;
import com.galtatix.wabi.phone_number.network.wabi.model.response.ContactRequestsResponse;
import com.galtatix.wabi.phone_number.services.WorkerService;

import io.reactivex.Single;

import java.util.List;

import org.threeten.bp.ZonedDateTime;

public class ContactRequestsManager {
    private final WabiService wabiService;

    public ContactRequestsManager(WabiService wabiService) {
        this.wabiService = wabiService;
    }

    public Single<ContactRequestsResponse> fetchContactRequests(FolderEnum folder, @Nullable String cursor, @Nullable ZonedDateTime since) {
        // Cursor and since may be null; they are passed through unchanged to the service.
        return wabiService.getContactRequests(folder, cursor, since);
    }

    public void scheduleFolderSync(Context context, List<String> ids, FolderEnum newFolder, List<String> readIds, Boolean read) {
        WorkerService.startUpdate(context, ids, newFolder, readIds, read);
    }

    public void scheduleDeleteSync(Context context, List<String> ids) {
        WorkerService.startDelete(context, ids);
    }
}
