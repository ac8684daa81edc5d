/*
 * A FastItemAdapter holding VirtualNumItem rows, with no behaviour added.
 */
package com.galtatix.wabi.phone_number.views.adapters;

import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;

public class VirtualNumsAdapter extends FastItemAdapter<VirtualNumItem> {
}
