/*
 * Item adapter for contact-request rows that turns on stable ids, so rows are tracked by the
 * identifier each ContactRequestItem derives from its request id.
 */
package com.galtatix.wabi.phone_number.views.adapters;

import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;

public class ContactRequestsAdapter extends FastItemAdapter<ContactRequestItem> {
    public ContactRequestsAdapter() {
        setHasStableIds(true);
    }
}
