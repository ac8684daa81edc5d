/*
 * Shows the inbox list of contact requests and loads it page by page from contactRequestsManager.
 * The user can open an item, or archive it by swipe, popup menu or archive-all, and can undo an
 * archive. Opening and archiving change items only locally and queue them in the pending lists.
 * sendPendingChanges schedules one folder sync on pause or when a server update event arrives. The
 * success or fail event on RxBus then settles or rolls back exactly the items that were sent. The
 * badge is the server's unreadCount minus the pending changes that lower it. Each user emission
 * from wabiService resets this state.
 */
package com.galtatix.wabi.phone_number.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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
import com.galtatix.wabi.phone_number.activities.Henson;
import com.galtatix.wabi.phone_number.activities.interfaces.HasBottomNavigation;
import com.galtatix.wabi.phone_number.activities.util.Tag;
import com.galtatix.wabi.phone_number.application.bus.RxBus;
import com.galtatix.wabi.phone_number.application.bus.events.ContactRequestUpdateChangeFailEvent;
import com.galtatix.wabi.phone_number.application.bus.events.ContactRequestUpdateChangeSuccessEvent;
import com.galtatix.wabi.phone_number.application.bus.events.ContactRequestUpdateEvent;
import com.galtatix.wabi.phone_number.application.bus.events.ContactRequestUpdateFromServerEvent;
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

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.threeten.bp.ZonedDateTime;

import timber.log.Timber;

/**
 * The fragment is its own swipe listener, so a swipe on a row goes through itemSwiped into the
 * same archive path as the popup menu.
 */
@FragmentWithArgs
public class InboxContactRequestsFragment extends ContactRequestsFragment implements SimpleSwipeCallback.ItemSwipeCallback {

    public static String getFragmentTag() {
        return Tag.toTag(InboxContactRequestsFragment.class);
    }

    /**
     * This fragment's own, so no other list takes its callbacks or keeps its views.
     * loadContactRequests turns animation off for a full reload and puts this animator back
     * afterwards.
     */
    private final DefaultItemAnimator itemAnimator = new DefaultItemAnimator();

    /**
     * Both services are set through inject(ApplicationComponent). observeUserResponse,
     * loadContactRequests and sendPendingChanges all need them set.
     */
    @Inject
    WabiService wabiService;

    @Inject
    ContactRequestsManager contactRequestsManager;

    /**
     * The four views are bound in onCreateView. The load paths and updateViewState switch between
     * list, progress, error and empty states by setting their visibility.
     */
    @BindView(R.id.contact_requests_progress_bar)
    ProgressBar contact_requests_progress_bar;

    @BindView(R.id.contact_requests_list)
    RecyclerView contact_requests_list;

    @BindView(R.id.error_container)
    ViewGroup error_container;

    @BindView(R.id.empty_state_container)
    ViewGroup empty_state_container;

    /**
     * Holds the request items and is created in setupRecyclerView. The item click, swipe and
     * archive paths all read and change it.
     */
    private ContactRequestsAdapter adapter;

    /**
     * Set only when the host context implements HasBottomNavigation, and cleared on detach.
     * updateBadgeCount writes the badge through it.
     */
    private HasBottomNavigation bottomNavigation;

    private SimpleSwipeCallback swipeCallback;
    private ItemTouchHelper itemTouchHelper;

    /**
     * Pages the list. onLoadMore treats page 0 as a reload from the start and any other page as a
     * continuation.
     */
    private EndlessRecyclerOnScrollListener scrollListener;

    /**
     * Holds only the disabled progress row while a page loads. It is cleared when the page arrives
     * or fails.
     */
    private ItemAdapter itemAdapter = ItemAdapter.items();

    /**
     * Uses the looper of the thread that creates the fragment. onLoadMore posts to it so that the
     * adapters are not changed inside the scroll callback.
     */
    private Handler handler = new Handler();

    /**
     * Items changed locally but not yet synced. The synced ones leave them on the success event and
     * are rolled back on the fail event.
     */
    ArrayList<ContactRequestItem> pendingArchiveItems = new ArrayList<>();
    /**
     * An item enters this list only when it is clicked while its request is not yet read. A second
     * click on it therefore does not queue it again.
     */
    ArrayList<ContactRequestItem> pendingReadItems = new ArrayList<>();
    /**
     * The pending items of the last scheduled sync. Its success or fail event settles only these,
     * so changes made while it runs stay pending.
     */
    private List<ContactRequestItem> sentArchiveItems = new ArrayList<>();
    private List<ContactRequestItem> sentReadItems = new ArrayList<>();

    /**
     * Whether the server reported more pages. onLoadMore stops loading once this is false, and
     * resetState sets it back to true.
     */
    @State
    Boolean hasMore = true;

    /**
     * The server's unread total from the last page load. Each successful sync lowers it by the
     * changes that sync settled.
     */
    @State
    Integer unreadCount = 0;

    /**
     * Set when a server update arrives while changes still need syncing. The refresh then waits
     * for that sync's success event.
     */
    @State
    Boolean updateFromServer = false;

    @NonNull
    @Override
    public String getScreenKey() {
        return "main_conreq";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container, and ButterKnife binds the
        // views and the retry click to it.
        View view = inflater.inflate(R.layout.fragment_contact_requests, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This must run before the subscriptions, because the user observer calls scrollListener,
        // which this method creates.
        setupRecyclerView();

        observeUserResponse();
        observeContactRequestEvents();

        setHasOptionsMenu(true);
    }

    private void resetState() {
        pendingArchiveItems = new ArrayList<>();
        pendingReadItems = new ArrayList<>();
        sentArchiveItems = new ArrayList<>();
        sentReadItems = new ArrayList<>();
        hasMore = true;
        unreadCount = 0;
        updateFromServer = false;
    }

    /**
     * Each user emission, whether a user is present or not, hides the list, shows the progress bar
     * and resets state. Paging restarts only when a user is present and isWidgetConnected is true.
     * An error shows the error container. The subscription ends when the view is destroyed.
     */
    private void observeUserResponse() {
        wabiService.observeUser()
                .compose(bindUntilDestroyView())
                .doOnNext(optional -> {
                    contact_requests_list.setVisibility(View.GONE);
                    contact_requests_progress_bar.setVisibility(View.VISIBLE);
                    error_container.setVisibility(View.GONE);
                    empty_state_container.setVisibility(View.GONE);
                    resetState();
                })
                .subscribe(optional -> {
                    if (optional.isPresent() && optional.get().isWidgetConnected()) {
                        scrollListener.resetPageCount(0);
                    }
                }, throwable -> {
                    contact_requests_progress_bar.setVisibility(View.GONE);
                    error_container.setVisibility(View.VISIBLE);
                    Timber.e(throwable);
                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves bottomNavigation null.
        if (context instanceof HasBottomNavigation) {
            bottomNavigation = (HasBottomNavigation) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        bottomNavigation = null;
    }

    /**
     * Handles every ContactRequestUpdateEvent on the main thread until the view is destroyed. A
     * server update first pushes the pending changes. If any were sent, the refresh waits for
     * their success event, so the reloaded page already includes them.
     */
    private void observeContactRequestEvents() {
        RxBus.getBus()
                .ofType(ContactRequestUpdateEvent.class)
                .compose(bindUntilDestroyView())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (event instanceof ContactRequestUpdateChangeSuccessEvent) {
                        // Counted before and after the synced items leave the lists; the
                        // difference is what the server no longer counts as unread.
                        int pendingCount = getPendingCount();
                        pendingArchiveItems.removeAll(sentArchiveItems);
                        pendingReadItems.removeAll(sentReadItems);
                        // For example, with unreadCount 10, 4 counted before and 1 after, the
                        // count becomes 10 - (4 - 1) = 7.
                        unreadCount -= pendingCount - getPendingCount();
                        sentArchiveItems = new ArrayList<>();
                        sentReadItems = new ArrayList<>();

                        // A deferred server refresh runs only here, after the synced items are
                        // settled. Without a deferred refresh, only the badge is recomputed.
                        if (updateFromServer) {
                            updateFromServer = false;
                            refreshContactRequests();
                        } else {
                            updateBadgeCount();
                        }
                    } else if (event instanceof ContactRequestUpdateChangeFailEvent) {
                        onPendingChangesFailed(((ContactRequestUpdateChangeFailEvent) event).getError());
                    } else if (event instanceof ContactRequestUpdateFromServerEvent) {
                        boolean hasPendingChanges = sendPendingChanges();
                        if (hasPendingChanges) {
                            updateFromServer = true;
                        } else {
                            refreshContactRequests();
                        }
                    }
                }, Timber::e);
    }

    // Number of items whose pending changes lower the unread count
    @NonNull
    private Integer getPendingCount() {
        // Archives still mid-swipe, and archives of requests read before, are not counted. For
        // example, two pending unread archives, one still swiped, plus three read items gives
        // 1 + 3 = 4.
        return (int) Stream.concat(
                Stream.of(pendingArchiveItems)
                        .filter(item -> !item.isSwiped() && !Boolean.TRUE.equals(item.getContactRequest().getRead()))
                        .iterator(),
                pendingReadItems.iterator()
        ).distinct().count();
    }

    /**
     * Rolls the failed sync's items back. Its archives go back to the adapter, its read items
     * become unread again and are redrawn, then they leave the pending lists and the badge is
     * recomputed.
     */
    private void onPendingChangesFailed(Throwable e) {
        Timber.e(e, "Error occured while trying to apply pending changes");
        Toast.makeText(getContext(), R.string.error_archive, Toast.LENGTH_LONG).show();
        adapter.add(sentArchiveItems);
        pendingArchiveItems.removeAll(sentArchiveItems);
        sentArchiveItems = new ArrayList<>();

        if (!sentReadItems.isEmpty()) {
            Stream.of(sentReadItems).forEach(item -> {
                item.getContactRequest().setRead(false);
                // The position is looked up again for each item, because rows may have moved since
                // the item was clicked.
                int position = adapter.getAdapterPosition(item);
                adapter.notifyAdapterItemChanged(position);
            });

            pendingReadItems.removeAll(sentReadItems);
            sentReadItems = new ArrayList<>();
        }

        updateViewState();
    }

    /**
     * The adapter chain is ContactRequestsAdapter with itemAdapter at index 1. It is wrapped by
     * TimeAgoHeadersAdapter for sticky headers, and paging and swipe handling are attached to the
     * list.
     */
    private void setupRecyclerView() {
        contact_requests_list.setItemAnimator(itemAnimator);
        contact_requests_list.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        contact_requests_list.addItemDecoration(new DividerItemDecoration(getContext(), OrientationHelper.VERTICAL));
        contact_requests_list.setLayoutManager(layoutManager);
        adapter = new ContactRequestsAdapter();

        // Marks an unread request read locally and queues it for sync, then redraws the row and
        // the badge before opening the contact. Returning true consumes the click.
        adapter.withOnClickListener((v, fastAdapter, item, position) -> {
            ContactRequest contactRequest = item.getContactRequest();
            // Boolean.TRUE.equals treats a null read flag as unread, so such a request is queued
            // too.
            if (!Boolean.TRUE.equals(contactRequest.getRead())) pendingReadItems.add(item);
            contactRequest.setRead(true);
            adapter.notifyAdapterItemChanged(position);
            updateBadgeCount();
            IntentUtils.openWhatsAppChat(getContext(), contactRequest.getFrom().getPhoneNumber(), null);

            return true;
        });

        // Adds itemAdapter at index 1, after the adapter's own items, so the progress row comes
        // after the requests.
        adapter.addAdapter(1, itemAdapter);
        contact_requests_list.setAdapter(adapter);

        scrollListener = new EndlessRecyclerOnScrollListener(layoutManager, 1, itemAdapter) {
            @Override
            public void onLoadMore(int currentPage) {
                // Once the server reports no more pages, scrolling to the end does nothing.
                if (!hasMore) {
                    return;
                }

                // Clearing itemAdapter first keeps a single progress row. Page 0 reloads from
                // scratch, and any other page appends.
                handler.post(() -> {
                    itemAdapter.clear();
                    itemAdapter.add(new ProgressItem().withEnabled(false));
                    loadContactRequests(currentPage == 0);
                });
            }
        };

        TimeAgoHeadersAdapter headerAdapter = new TimeAgoHeadersAdapter(getContext());
        // This replaces the adapter set above. The list shows the header adapter, which delegates
        // its rows to adapter.
        contact_requests_list.setAdapter(headerAdapter.setDelegate(adapter));

        StickyRecyclerHeadersDecoration headerDecoration = new StickyRecyclerHeadersDecoration(headerAdapter);
        contact_requests_list.addItemDecoration(headerDecoration);

        // Headers are recomputed whenever the whole data set changes, so the sticky headers match
        // the rows after clears and reloads.
        headerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headerDecoration.invalidateHeaders();
            }
        });

        contact_requests_list.addOnScrollListener(scrollListener);

        IconicsDrawable archiveIcon = new IconicsDrawable(getContext())
                .icon(GoogleMaterial.Icon.gmd_archive)
                .color(Color.WHITE)
                .sizeDp(24);

        // Both directions archive the row. A right swipe gets the same red background and archive
        // icon as a left one.
        swipeCallback = new SimpleSwipeCallback(this, archiveIcon, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, resolveColor(R.color.md_red_900))
                .withBackgroundSwipeRight(resolveColor(R.color.md_red_900))
                .withLeaveBehindSwipeRight(archiveIcon);
        itemTouchHelper = new ItemTouchHelper(swipeCallback);
        itemTouchHelper.attachToRecyclerView(contact_requests_list);
    }

    private void refreshContactRequests() {
        loadContactRequests(true);
    }

    /**
     * A reload clears the adapter and passes no cursor. A further page passes the id and received
     * date of the last shown request. An empty adapter on a further page also sends no cursor.
     */
    private void loadContactRequests(boolean fromZero) {
        String lastId = null;
        ZonedDateTime dateTime = null;

        if (fromZero) {
            // Turns animations off for a full reload, so clearing and refilling the list is not
            // animated. The success path turns them back on.
            contact_requests_list.setItemAnimator(null);
            adapter.clear();
        } else {
            if (adapter.getAdapterItemCount() > 0) {
                ContactRequest lastRequest = adapter.getAdapterItem(adapter.getAdapterItemCount() - 1).getContactRequest();
                lastId = lastRequest.getId();
                dateTime = lastRequest.getDateReceived();
            }

            contact_requests_list.setItemAnimator(itemAnimator);
        }

        contactRequestsManager.fetchContactRequests(FolderEnum.INBOX, lastId, dateTime)
                .compose(bindUntilDestroyView())
                .doOnSubscribe(disposable -> {
                    if (fromZero) {
                        contact_requests_list.setVisibility(View.GONE);
                        contact_requests_progress_bar.setVisibility(View.VISIBLE);
                        error_container.setVisibility(View.GONE);
                        empty_state_container.setVisibility(View.GONE);
                    }
                })
                .doFinally(() -> contact_requests_progress_bar.setVisibility(View.GONE))
                .subscribe(contactRequestResponse -> {
                    hasMore = contactRequestResponse.getHasMore();

                    // One listener is shared by every item of the page. Each menu choice is
                    // tracked, then either shares the sender as a contact or archives the item.
                    ContactRequestItem.OnOverflowMenuClickListener listener = (view, item) -> {
                        PopupMenu popup = new PopupMenu(getContext(), view);
                        popup.inflate(R.menu.menu_contact_request_popup);
                        popup.setOnMenuItemClickListener(menuItem -> {
                            switch (menuItem.getItemId()) {
                                case R.id.menu_action_add_contact:
                                    trackEvent("menu_add_contact");
                                    shareContact(item.getContactRequest().getFrom());
                                    break;
                                case R.id.menu_action_archive_item:
                                    trackEvent("menu_archive_item");
                                    archiveItem(item);
                                    break;
                                default:
                                    break;
                            }
                            return true;
                        });

                        popup.show();
                    };

                    // Null when no user is cached. It is passed to each item together with
                    // phoneNumberUtil.
                    String userPhoneNumber = wabiService.getCachedUser().isPresent() ? wabiService.getCachedUser().get().getUserInfo().getPhoneNumber() : null;

                    List<ContactRequestItem> newItems = Stream.of(contactRequestResponse.getContactRequests())
                            .map(contactRequest -> new ContactRequestItem(getContext(), contactRequest, listener, phoneNumberUtil, userPhoneNumber))
                            .filter(item -> !pendingArchiveItems.contains(item)) // Skip items that are pending archival
                            .collect(Collectors.toList());
                    adapter.add(newItems);
                    itemAdapter.clear();

                    contact_requests_list.setItemAnimator(itemAnimator);

                    // The server's count replaces the local one. updateBadgeCount subtracts the
                    // pending changes from it again.
                    unreadCount = contactRequestResponse.getUnread();
                    updateViewState();
                }, throwable -> {
                    // A failed further page drops its progress row; the error state replaces the
                    // list and its retry loads from the start.
                    itemAdapter.clear();
                    contact_requests_list.setVisibility(View.GONE);
                    error_container.setVisibility(View.VISIBLE);
                    Timber.e(throwable);
                });
    }

    /**
     * The badge shows unreadCount minus getPendingCount on the current tab, with "99+" above 99
     * and an empty badge at zero or below. For example, 120 - 5 = 115 shows "99+", and 3 - 3 = 0
     * clears the badge.
     */
    private void updateBadgeCount() {
        int diff = unreadCount - getPendingCount();
        if (diff > 0) {
            String badge = diff <= 99 ? String.valueOf(diff) : "99+";
            bottomNavigation.getBottomNavigation().setNotification(badge, bottomNavigation.getCurrentTab());
        } else {
            bottomNavigation.getBottomNavigation().setNotification("", bottomNavigation.getCurrentTab());
        }
    }

    /**
     * Refreshes the badge and chooses between the list and the empty state by the adapter's item
     * count. It then rebuilds the options menu so that archive-all matches the list.
     */
    private void updateViewState() {
        updateBadgeCount();

        if (adapter.getAdapterItemCount() == 0) {
            contact_requests_list.setVisibility(View.GONE);
            empty_state_container.setVisibility(View.VISIBLE);
        } else {
            contact_requests_list.setVisibility(View.VISIBLE);
            empty_state_container.setVisibility(View.GONE);
        }

        // Skipped once the fragment is detached or its activity is finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    protected void inject(ApplicationComponent applicationComponent) {
        applicationComponent.injectInboxContactRequestsFragment(this);
    }

    @Override
    public void itemSwiped(int position, int direction) {
        // A completed swipe in either direction archives the row at that position.
        archiveItem(adapter.getItem(position));
    }

    /**
     * Marks the item swiped and pending, removes it from the list later and offers an undo on a
     * snackbar. The delayed removal looks the item up again and does nothing if the item is no
     * longer in the adapter.
     */
    private void archiveItem(ContactRequestItem item) {
        final int position = adapter.getAdapterPosition(item);
        // While the flag is set, getPendingCount does not count the item. The badge drops only
        // when the removal clears the flag and calls updateViewState.
        item.setSwiped(true);
        pendingArchiveItems.add(item);

        Runnable actionRunnable = () -> {
            int validPosition = adapter.getAdapterPosition(item);
            if (validPosition != RecyclerView.NO_POSITION) {
                item.setSwiped(false);
                adapter.remove(validPosition);
                updateViewState();
            }
        };

        // Posted to run 150 ms later, so the notifyItemChanged below is handled first.
        contact_requests_list.postDelayed(actionRunnable, 150);

        Snackbar.make(contact_requests_list, R.string.contact_request_archived, Snackbar.LENGTH_LONG)
                .setAction(R.string.undo, v -> {
                    item.setSwiped(false);
                    // Reinserts the item at the position it held when archived and removes it from
                    // the pending archives.
                    adapter.add(position, item);
                    pendingArchiveItems.remove(item);
                    updateViewState();
                })
                .show();

        adapter.notifyItemChanged(position);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending reads and archives are pushed every time the fragment pauses, so leaving the
        // screen still syncs them.
        sendPendingChanges();
    }

    /**
     * An empty side is sent as null, and a sync is scheduled only when at least one side has ids.
     * The return value tells the caller whether to defer a refresh. The sent items leave the lists
     * only on the success or fail event.
     */
    private boolean sendPendingChanges() {
        List<String> archiveList = pendingArchiveItems.isEmpty() ? null
                : Stream.of(pendingArchiveItems).map(item -> item.getContactRequest().getId()).collect(Collectors.toList());

        List<String> readList = pendingReadItems.isEmpty() ? null
                : Stream.of(pendingReadItems).map(item -> item.getContactRequest().getId()).collect(Collectors.toList());

        if (archiveList != null || readList != null) {
            // Archives go to the ARCHIVE folder, and the read ids travel in the same sync.
            contactRequestsManager.scheduleFolderSync(getContext(), archiveList, FolderEnum.ARCHIVE, readList, true);
            sentArchiveItems = new ArrayList<>(pendingArchiveItems);
            sentReadItems = new ArrayList<>(pendingReadItems);
        }

        return archiveList != null || readList != null;
    }

    @OnClick(R.id.retry_btn)
    public void onRetryClicked() {
        // Retry always reloads from the first page, also after a failed further page.
        refreshContactRequests();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_contact_requests, menu);

        // Archive-all shows only while the list has items. updateViewState invalidates the menu so
        // that this check runs again.
        menu.findItem(R.id.action_archive_all).setVisible(adapter.getAdapterItemCount() > 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_archive:
                // Opens the archived contact requests screen.
                startActivity(Henson.with(getContext()).gotoArchivedContactRequestsActivity().build());
                return true;
            case R.id.action_archive_all:
                archiveAllItems();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Queues every shown item for archive at once, clears the list after 150 ms and offers one
     * undo for all of them. The items are not marked swiped, so getPendingCount counts them as
     * soon as the badge is next computed.
     */
    private void archiveAllItems() {
        // The copy keeps the items available for the undo after the adapter has been cleared.
        final List<ContactRequestItem> items = new ArrayList<>(adapter.getAdapterItems());
        if (CollectionUtils.isNullOrEmpty(items)) {
            return;
        }

        pendingArchiveItems.addAll(items);

        Runnable actionRunnable = () -> {
            adapter.clear();
            updateViewState();
        };

        contact_requests_list.postDelayed(actionRunnable, 150);

        Snackbar.make(contact_requests_list, R.string.contact_requests_archived, Snackbar.LENGTH_LONG)
                .setAction(R.string.undo, v -> {
                    // Undo puts all the items back in their saved order and scrolls to the top.
                    adapter.add(items);
                    pendingArchiveItems.removeAll(items);
                    contact_requests_list.scrollToPosition(0);
                    updateViewState();
                })
                .show();
    }
}
