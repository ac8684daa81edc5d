/*
 * Shows archived contact requests as a paged list with sticky time headers and swipe-to-delete,
 * and holds local deletes and read marks until the fragment pauses. onViewCreated builds the list
 * and then starts paging. Each load fetches the user, then one archive page, appends its rows and
 * switches between the list, empty and error views. Deletes and reads first go into pending lists,
 * where undo can still take them back. onPause moves them into sent lists and schedules sync
 * through ContactRequestsManager, and bus events later either forget the sent items or roll them
 * back.
 */
package com.galtatix.wabi.phone_number.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.galtatix.wabi.phone_number.R;
import com.galtatix.wabi.phone_number.activities.util.Tag;
import com.galtatix.wabi.phone_number.application.bus.RxBus;
import com.galtatix.wabi.phone_number.application.bus.events.ContactRequestDeleteChangeFailEvent;
import com.galtatix.wabi.phone_number.application.bus.events.ContactRequestDeleteChangeSuccessEvent;
import com.galtatix.wabi.phone_number.application.bus.events.ContactRequestUpdateChangeFailEvent;
import com.galtatix.wabi.phone_number.application.bus.events.ContactRequestUpdateChangeSuccessEvent;
import com.galtatix.wabi.phone_number.application.bus.events.ContactRequestUpdateEvent;
import com.galtatix.wabi.phone_number.injection.component.ApplicationComponent;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.ContactRequest;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.FolderEnum;
import com.galtatix.wabi.phone_number.network.wabi.service.ContactRequestsManager;
import com.galtatix.wabi.phone_number.network.wabi.service.WabiService;
import com.galtatix.wabi.phone_number.util.CollectionUtils;
import com.galtatix.wabi.phone_number.util.IntentUtils;
import com.galtatix.wabi.phone_number.views.adapters.ContactRequestItem;
import com.galtatix.wabi.phone_number.views.adapters.ContactRequestsAdapter;
import com.galtatix.wabi.phone_number.views.adapters.TimeAgoHeadersAdapter;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.mikepenz.fastadapter.adapters.ItemAdapter;
import com.mikepenz.fastadapter_extensions.items.ProgressItem;
import com.mikepenz.fastadapter_extensions.scroll.EndlessRecyclerOnScrollListener;
import com.mikepenz.fastadapter_extensions.swipe.SimpleSwipeCallback;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import icepick.State;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.threeten.bp.ZonedDateTime;

import timber.log.Timber;

@FragmentWithArgs
public class ArchivedContactRequestsFragment extends ContactRequestsFragment implements SimpleSwipeCallback.ItemSwipeCallback {
    /**
     * This fragment's own, so no other list takes its callbacks or keeps its views.
     * loadContactRequests detaches it during a full reload and reattaches it once items arrive.
     */
    private final DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
    @Inject WabiService wabiService;
    @Inject ContactRequestsManager contactRequestsManager;
    @BindView(R.id.contact_requests_list) RecyclerView contact_requests_list;

    @Inject PhoneNumberUtil phoneNumberUtil;
    @BindView(R.id.contact_requests_progress_bar) ProgressBar contact_requests_progress_bar;
    @BindView(R.id.empty_state_container) ViewGroup empty_state_container;
    @BindView(R.id.error_container) ViewGroup error_container;

    private ContactRequestsAdapter contactRequestsAdapter;
    private SimpleSwipeCallback swipeCallback;
    private ItemTouchHelper itemTouchHelper;

    /**
     * Footer adapter for the loading row. onLoadMore clears it before adding one ProgressItem, so
     * it holds at most one, and both a successful and a failed load empty it.
     */
    private ItemAdapter progressItemAdapter = ItemAdapter.items();
    /**
     * Handler() binds to the looper of the thread that constructs the fragment; onLoadMore posts
     * each load through it.
     */
    private Handler handler = new Handler();
    /**
     * Items deleted on screen but not yet sent. Undo takes them out again, commitPendingChanges
     * moves them to sentDeleteItems, and each load drops fetched rows equal to any of them.
     */
    ArrayList<ContactRequestItem> pendingDeleteItems = new ArrayList<>();
    /**
     * Opened requests that were unread and are now marked read locally; they reach the server only
     * through commitPendingChanges.
     */
    ArrayList<ContactRequestItem> pendingUpdateItems = new ArrayList<>();
    /**
     * Items scheduled for sync whose outcome has not arrived yet: a success event forgets them, a
     * fail event rolls them back.
     */
    private final ArrayList<ContactRequestItem> sentDeleteItems = new ArrayList<>();
    private final ArrayList<ContactRequestItem> sentUpdateItems = new ArrayList<>();
    /**
     * Saved and restored by the Icepick helper, set from each loaded page's response, and checked
     * by onLoadMore before it fetches a further page.
     */
    @State Boolean hasMore = true;
    @State Boolean updateFromServer = false;
    private EndlessRecyclerOnScrollListener scrollListener;

    /**
     * ButterKnife binds the annotated views and retry_btn against this layout, so the layout must
     * contain every one of those ids.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_archived_contact_requests, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This must run first because it creates scrollListener, which the next line uses.
        setupRecyclerView();
        // Page 0 makes onLoadMore do a full load from the beginning.
        scrollListener.resetPageCount(0);
        observeContactRequestEvents();

        setHasOptionsMenu(true);
    }

    private void observeContactRequestEvents() {
        // Sync outcome events come in over the bus, and the handlers run on the main thread, where
        // the adapter can be changed.
        RxBus.getBus()
                .ofType(ContactRequestUpdateEvent.class)
                .compose(bindUntilDestroyView())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (event instanceof ContactRequestUpdateChangeSuccessEvent) {
                        // A success empties the whole sent list, dropping every item sent so far.
                        sentUpdateItems.clear();
                    } else if (event instanceof ContactRequestDeleteChangeSuccessEvent) {
                        sentDeleteItems.clear();
                    } else if (event instanceof ContactRequestUpdateChangeFailEvent) {
                        revertPendingUpdates(((ContactRequestUpdateChangeFailEvent) event).getError());
                    } else if(event instanceof ContactRequestDeleteChangeFailEvent) {
                        revertPendingDeletes(((ContactRequestDeleteChangeFailEvent) event).getError());
                    }
                }, Timber::e);
    }

    /**
     * Sets each sent item back to unread, refreshes its row, then forgets them. An empty list
     * only logs, toasts and updates the empty state.
     */
    private void revertPendingUpdates(Throwable error) {
        Timber.e(error, "Error occured while trying to apply pending changes");
        Toast.makeText(getContext(), R.string.error_delete, Toast.LENGTH_LONG).show();
        Stream.of(sentUpdateItems).forEach(item -> {
            item.getContactRequest().setRead(false);
            // Each item's position is looked up again because rows may have moved since the item
            // was opened.
            int position = contactRequestsAdapter.getAdapterPosition(item);
            contactRequestsAdapter.notifyAdapterItemChanged(position);
        });
        sentUpdateItems.clear();
        updateEmptyState();
    }

    /**
     * Rolls back the sent deletes and forgets them. updateEmptyState brings the list back if
     * it had been emptied.
     */
    private void revertPendingDeletes(Throwable error) {
        Timber.e(error, "Error occured while trying to apply pending changes");
        Toast.makeText(getContext(), R.string.error_delete, Toast.LENGTH_LONG).show();
        // The sent deletes are appended at the end of the list, not put back at their old
        // positions.
        contactRequestsAdapter.add(sentDeleteItems);
        sentDeleteItems.clear();
        updateEmptyState();
    }

    private void setupRecyclerView() {
        // Starts with the fragment's own animator; loadContactRequests removes it and puts it back
        // during full reloads.
        contact_requests_list.setItemAnimator(itemAnimator);
        contact_requests_list.setHasFixedSize(false);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        contact_requests_list.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        contact_requests_list.setLayoutManager(layoutManager);

        contactRequestsAdapter = new ContactRequestsAdapter();
        // Opening an unread request marks it read locally and queues it. The server hears of it
        // only in onPause. Returning true consumes the click.
        contactRequestsAdapter.withOnClickListener((view, adapter, item, position) -> {
            final ContactRequest contactRequest = item.getContactRequest();
            // Only requests not yet read are queued, so opening the same row twice queues it once.
            // A null read flag counts as unread.
            if (!Boolean.TRUE.equals(contactRequest.getRead())) pendingUpdateItems.add(item);
            contactRequest.setRead(true);
            contactRequestsAdapter.notifyAdapterItemChanged(position);
            IntentUtils.openWhatsAppChat(getContext(), contactRequest.getFrom().getPhoneNumber(), null);
            return true;
        });
        contactRequestsAdapter.addAdapter(1, progressItemAdapter);
        contact_requests_list.setAdapter(contactRequestsAdapter);
        scrollListener = new EndlessRecyclerOnScrollListener(layoutManager, 1, progressItemAdapter) {
            @Override
            public void onLoadMore(int page) {
                // The first page always loads; a restored hasMore of false stops only the rest.
                if (!hasMore && page > 0) return;
                // The load is posted instead of run inline, so the adapter changes after the
                // scroll callback returns and not while RecyclerView is dispatching it.
                handler.post(() -> {
                    progressItemAdapter.clear();
                    progressItemAdapter.add(new ProgressItem().withEnabled(false));
                    // Page 0 clears the list and reloads it; any other page appends rows, using
                    // the last row as the cursor.
                    loadContactRequests(page == 0);
                });
            }
        };

        final TimeAgoHeadersAdapter headersAdapter = new TimeAgoHeadersAdapter(getContext());
        // The header adapter wraps contactRequestsAdapter and replaces it as the list's adapter,
        // so both the rows and their time headers come through it.
        contact_requests_list.setAdapter(headersAdapter.setDelegate(contactRequestsAdapter));

        final StickyRecyclerHeadersDecoration headersDecoration = new StickyRecyclerHeadersDecoration(headersAdapter);
        contact_requests_list.addItemDecoration(headersDecoration);
        headersAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // The decoration caches header views, so after a full data change it must drop
                // them, or old time headers stay on screen.
                headersDecoration.invalidateHeaders();
            }
        });

        contact_requests_list.addOnScrollListener(scrollListener);

        final IconicsDrawable discardIcon = new IconicsDrawable(getContext()).icon(GoogleMaterial.Icon.gmd_delete).color(Color.WHITE).sizeDp(24);
        // Both swipe directions delete, with the same red background and delete icon; the result
        // goes to itemSwiped.
        swipeCallback =
                new SimpleSwipeCallback(
                        this,
                        discardIcon,
                        ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT,
                        resolveColor(R.color.md_red_900))
                        .withBackgroundSwipeRight(resolveColor(R.color.md_red_900))
                        .withLeaveBehindSwipeRight(discardIcon);
        itemTouchHelper = new ItemTouchHelper(swipeCallback);
        itemTouchHelper.attachToRecyclerView(contact_requests_list);
    }

    private void reload() {
        loadContactRequests(true);
    }

    private void loadContactRequests(boolean fromBeginning) {
        final String requestCursorId;
        final ZonedDateTime requestCursorTime;
        // A full load clears the rows and removes the animator so the swap isn't animated; the
        // animator comes back once the new rows are in.
        if (fromBeginning) {
            contact_requests_list.setItemAnimator(null);
            contactRequestsAdapter.clear();
            requestCursorId = null;
            requestCursorTime = null;
        } else {
            // Further pages use the last loaded row as the cursor, passing its id and received
            // time to fetchContactRequests. With no rows yet, the cursor is null and the fetch is
            // like a first page, just without clearing.
            if (contactRequestsAdapter.getAdapterItemCount() > 0) {
                ContactRequest lastContactRequest = contactRequestsAdapter.getAdapterItem(contactRequestsAdapter.getAdapterItemCount() - 1).getContactRequest();
                requestCursorId = lastContactRequest.getId();
                requestCursorTime = lastContactRequest.getDateReceived();
            } else {
                requestCursorId = null;
                requestCursorTime = null;
            }
            contact_requests_list.setItemAnimator(itemAnimator);
        }

        wabiService.getUser()
                .flatMap(userOptional -> {
                    // The user is stored in the parent's field so shareContact and the rows can
                    // format numbers against the user's own number. The archive fetch starts only
                    // after getUser emits.
                    userResponse = userOptional;
                    return contactRequestsManager.fetchContactRequests(FolderEnum.ARCHIVE, requestCursorId, requestCursorTime);
                })
                .compose(bindUntilDestroyView())
                .doOnSubscribe(disposable -> {
                    // Only a full load hides everything behind the spinner; a further page keeps
                    // the list on screen and shows the footer row instead.
                    if (fromBeginning) {
                        contact_requests_list.setVisibility(View.GONE);
                        contact_requests_progress_bar.setVisibility(View.VISIBLE);
                        error_container.setVisibility(View.GONE);
                        empty_state_container.setVisibility(View.GONE);
                    }
                })
                .doFinally(() -> contact_requests_progress_bar.setVisibility(View.GONE))
                .subscribe(contactRequestsResponse -> {
                            // hasMore follows the latest page, so a page that reports no more
                            // stops onLoadMore from fetching any page past it.
                            hasMore = contactRequestsResponse.getHasMore();
                            // One listener per page, shared by that page's rows; it opens the
                            // archive popup for the row that was tapped.
                            final ContactRequestItem.OnOverflowMenuClickListener overflowMenuClickListener = (view, item) -> {
                                final PopupMenu popup = new PopupMenu(getContext(), view);
                                popup.inflate(R.menu.menu_archived_contact_request_popup);
                                popup.setOnMenuItemClickListener(menuItem -> {
                                    switch (menuItem.getItemId()) {
                                        case R.id.menu_action_add_contact:
                                            trackEvent("menu_add_contact");
                                            shareContact(item.getContactRequest().getFrom());
                                            break;
                                        case R.id.menu_action_delete_item:
                                            trackEvent("menu_delete_item");
                                            // Goes through the same delete-with-undo path as a
                                            // swipe.
                                            deleteItemWithUndo(item);
                                            break;
                                    }
                                    // Returns true for any menu item, consuming the click.
                                    return true;
                                });
                                popup.show();
                            };

                            final String userPhoneNumber = userResponse.isPresent()
                                    ? userResponse.get().getUserInfo().getPhoneNumber()
                                    : null;
                            // contains uses equals, so fetched rows equal to an item still pending
                            // deletion are dropped. A reload before onPause therefore doesn't
                            // bring back rows the user just deleted.
                            final List<ContactRequestItem> adapterItems = Stream.of(contactRequestsResponse.getContactRequests())
                                    .map(contactRequest -> new ContactRequestItem(getContext(), contactRequest, overflowMenuClickListener, phoneNumberUtil, userPhoneNumber))
                                    .filter(item -> !pendingDeleteItems.contains(item))
                                    .collect(Collectors.toList());

                            contactRequestsAdapter.add(adapterItems);
                            progressItemAdapter.clear();
                            contact_requests_list.setItemAnimator(itemAnimator);
                            // Picks the list or the empty state from the rows now present, and
                            // refreshes the options menu.
                            updateEmptyState();
                        }, error -> {
                            // A failed further page drops its progress row; the error state
                            // replaces the list and its retry loads from the start.
                            progressItemAdapter.clear();
                            contact_requests_list.setVisibility(View.GONE);
                            error_container.setVisibility(View.VISIBLE);
                            Timber.e(error);
                        }
                );
    }

    private void updateEmptyState() {
        // The empty state shows only when the adapter holds no request items; this runs after
        // every change to the rows.
        if (contactRequestsAdapter.getAdapterItems().isEmpty()) {
            contact_requests_list.setVisibility(View.GONE);
            empty_state_container.setVisibility(View.VISIBLE);
        } else {
            contact_requests_list.setVisibility(View.VISIBLE);
            empty_state_container.setVisibility(View.GONE);
        }
        // Rebuilding the menu re-runs onCreateOptionsMenu, so delete-all hides along with the last
        // row. It is skipped when the fragment is detached or the activity is finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override protected void inject(ApplicationComponent component) {
        component.injectArchivedContactRequestsFragment(this);
    }

    public static String getFragmentTag() {
        return Tag.toTag(ArchivedContactRequestsFragment.class);
    }

    @Override public void itemSwiped(int position, int direction) {
        deleteItemWithUndo(contactRequestsAdapter.getItem(position));
    }

    private void deleteItemWithUndo(ContactRequestItem contactRequestItem) {
        // The position is captured now so undo can restore it. The row is flagged as swiped and
        // redrawn at once, then removed 150 ms later.
        int position = contactRequestsAdapter.getAdapterPosition(contactRequestItem);
        contactRequestItem.setSwiped(true);
        pendingDeleteItems.add(contactRequestItem);
        Runnable dismissContactRequest = () -> {
            // Looked up again because rows may have moved in those 150 ms. NO_POSITION means the
            // item is no longer in the adapter, and nothing is removed.
            int actualPosition = contactRequestsAdapter.getAdapterPosition(contactRequestItem);
            if (actualPosition != RecyclerView.NO_POSITION) {
                contactRequestItem.setSwiped(false);
                contactRequestsAdapter.remove(actualPosition);
                updateEmptyState();
            }
        };
        contact_requests_list.postDelayed(dismissContactRequest, 150);
        // The delete stays pending until onPause. Undo before then reinserts the item at its
        // captured position and takes it out of the queue.
        Snackbar.make(contact_requests_list, R.string.contact_request_deleted, Snackbar.LENGTH_LONG)
                .setAction(R.string.undo, view -> {
                    contactRequestItem.setSwiped(false);
                    contactRequestsAdapter.add(position, contactRequestItem);
                    pendingDeleteItems.remove(contactRequestItem);
                    contact_requests_list.scrollToPosition(position);
                    updateEmptyState();
                })
                .show();
        // Redraws the row in its swiped state right away, before the delayed removal.
        contactRequestsAdapter.notifyItemChanged(position);
    }

    @Override public void onPause() {
        super.onPause();
        // Pausing is the only point where pending deletes and reads are handed to the sync
        // scheduler.
        commitPendingChanges();
    }

    /**
     * @return whether there were pending changes committed
     */
    private boolean commitPendingChanges() {
        // Each list moves to its sent list before its ids are scheduled, so a second pause with
        // nothing new schedules nothing.
        boolean hasPendingDeletes = !pendingDeleteItems.isEmpty();
        if (hasPendingDeletes) {
            // For example, two pending deletes with ids a1 and b2 schedule one delete sync for
            // [a1, b2].
            List<String> ids = Stream.of(pendingDeleteItems).map(contactRequestItem -> contactRequestItem.getContactRequest().getId()).collect(Collectors.toList());
            sentDeleteItems.addAll(pendingDeleteItems);
            pendingDeleteItems.clear();
            contactRequestsManager.scheduleDeleteSync(getContext(), ids);
        }
        boolean hasPendingUpdates = !pendingUpdateItems.isEmpty();
        if (hasPendingUpdates) {
            List<String> ids = Stream.of(pendingUpdateItems).map(contactRequestItem -> contactRequestItem.getContactRequest().getId()).collect(Collectors.toList());
            sentUpdateItems.addAll(pendingUpdateItems);
            pendingUpdateItems.clear();
            // The read ids are scheduled as one folder sync; a fail event for it sets the sent
            // items back to unread.
            contactRequestsManager.scheduleFolderSync(getContext(), null, null, ids, true);
        }
        // True if either list had items.
        return hasPendingDeletes || hasPendingUpdates;
    }

    @OnClick(R.id.retry_btn)
    public void onRetryClicked() {
        // Retry always reloads from the first page, clearing the rows.
        reload();
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_archived_contact_requests, menu);
        // Delete-all shows only while rows exist; updateEmptyState keeps this current by
        // invalidating the menu.
        menu.findItem(R.id.action_delete_all).setVisible(contactRequestsAdapter.getAdapterItemCount() > 0);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_delete_all) {
            deleteAllWithUndo();
            // Returning true marks the item as handled; any other item goes to the parent.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void deleteAllWithUndo() {
        // The rows are copied so undo can restore these exact items after the adapter is cleared.
        final ArrayList<ContactRequestItem> removedItems = new ArrayList<>(contactRequestsAdapter.getAdapterItems());
        if (CollectionUtils.isNullOrEmpty(removedItems)) {
            return;
        }

        // The whole batch is now pending; if the fragment pauses before undo, all of it is
        // scheduled for deletion.
        pendingDeleteItems.addAll(removedItems);

        Runnable dismissContactRequest = () -> {
            // After 150 ms every row is cleared and the empty state is shown.
            contactRequestsAdapter.clear();
            updateEmptyState();
        };
        contact_requests_list.postDelayed(dismissContactRequest, 150);
        Snackbar.make(contact_requests_list, R.string.contact_requests_deleted, Snackbar.LENGTH_LONG)
                .setAction(R.string.undo, view -> {
                    // Undo appends the copied rows back, takes all of them out of the queue and
                    // scrolls to the top.
                    contactRequestsAdapter.add(removedItems);
                    pendingDeleteItems.removeAll(removedItems);
                    contact_requests_list.scrollToPosition(0);
                    updateEmptyState();
                })
                .show();
    }

    @Override
    @NonNull
    public String getScreenKey() {
        return "main_conreq";
    }
}
