/*
 * Hosts the archived contact requests list. onCreate inflates the layout and, only on a fresh
 * start, places an ArchivedContactRequestsFragment in the root container under its fragment tag.
 * On recreation the fragment manager restores the existing fragment, so none is added.
 */
package com.galtatix.wabi.phone_number.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;

import butterknife.ButterKnife;

import com.galtatix.wabi.phone_number.R;
import com.galtatix.wabi.phone_number.activities.base.BaseActivity;
import com.galtatix.wabi.phone_number.fragments.ArchivedContactRequestsFragment;
import com.galtatix.wabi.phone_number.fragments.ArchivedContactRequestsFragmentBuilder;
import com.galtatix.wabi.phone_number.injection.component.ApplicationComponent;

public class ArchivedContactRequestsActivity extends BaseActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archived_contact_requests);
        ButterKnife.bind(this);

        addFragmentIfNeeded(savedInstanceState);
    }

    private void addFragmentIfNeeded(Bundle savedInstanceState) {
        // A non-null saved state means a fragment already exists; adding another on rotation would
        // stack a second one over it.
        if (savedInstanceState == null) {
            final ArchivedContactRequestsFragment fragment = new ArchivedContactRequestsFragmentBuilder().build();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.root, fragment, ArchivedContactRequestsFragment.getFragmentTag())
                    .commit();
        }
    }

    @Override protected void setupComponent(ApplicationComponent component) {
        component.injectArchivedContactRequestsActivity(this);
    }

    @NonNull @Override public String getScreenKey() {
        return "archive_conreq";
    }
}
