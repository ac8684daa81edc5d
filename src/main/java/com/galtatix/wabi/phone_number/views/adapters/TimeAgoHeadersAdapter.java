/*
 * Groups contact request rows under sticky date headers. Each row's header id is the hash of the
 * local calendar day on which its request was received, in the device time zone, so rows from the
 * same day share a header. The header view reads "today", "yesterday" or a long localized date.
 * Rows that are not ContactRequestItem get id 0, and their header text is left unset.
 */
package com.galtatix.wabi.phone_number.views.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtatix.wabi.phone_number.R;
import com.mikepenz.fastadapter.IItem;

import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.FormatStyle;
import org.threeten.bp.temporal.ChronoUnit;

/**
 * Header adapter for ContactRequests that groups them by the day the contact request was made.
 */
public class TimeAgoHeadersAdapter extends StickyHeaderAdapter {
    private final Context context;

    public TimeAgoHeadersAdapter(Context context) {
        this.context = context;
    }

    @Override
    public long getHeaderId(int position) {
        IItem item = getDelegate().getItem(position);
        if (item instanceof ContactRequestItem) {

            // The received time is converted to the device zone first, so day boundaries fall at
            // local midnight and not in the zone the timestamp was stored with.
            ZonedDateTime dateAdded = ((ContactRequestItem) item).getContactRequest().getDateReceived()
                    .withZoneSameInstant(ZoneId.systemDefault());

            // Times on the same local day format to the same ISO date string, so they produce the
            // same id. A morning request and an evening request on one day therefore fall under
            // one header.
            return dateAdded.format(DateTimeFormatter.ISO_LOCAL_DATE).hashCode();
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_date_header, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // header view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final TextView headerNameTV;
        headerNameTV = viewHolder.itemView.findViewById(R.id.header_text);
        IItem item = getDelegate().getItem(position);
        if (item instanceof ContactRequestItem) {
            ZonedDateTime dateAdded = ((ContactRequestItem) item).getContactRequest().getDateReceived()
                    .withZoneSameInstant(ZoneId.systemDefault());

            ZonedDateTime now = ZonedDateTime.now().withZoneSameInstant(ZoneId.systemDefault());
            // Both instants are cut to the start of their day before counting, so only calendar
            // days matter. For example, with a request at 23:00 and now at 01:00 the next day, the
            // plain difference is 0 whole days, but the start-of-day difference is 1, so the
            // header shows "yesterday".
            ZonedDateTime dateAddedStartOfDay = dateAdded.toLocalDate().atStartOfDay(now.getZone());
            ZonedDateTime nowStartOfDay = now.toLocalDate().atStartOfDay(now.getZone());
            long daysBetween = ChronoUnit.DAYS.between(dateAddedStartOfDay, nowStartOfDay);

            String formattedDate;
            // A received date later than today gives a negative count and falls through to the
            // long date format.
            if (daysBetween == 0) {
                formattedDate = context.getString(R.string.today);
            } else if (daysBetween == 1) {
                formattedDate = context.getString(R.string.yesterday);
            } else {
                // Date added is neither today nor yesterday
                formattedDate = dateAdded.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG));
            }

            headerNameTV.setText(formattedDate);
        }
    }

    @Override
    public int getItemCount() {
        // The header count follows the delegate's row count, so every row position can ask for a
        // header.
        return getDelegate().getItemCount();
    }
}
