/*
 * Base for contact-request screens. It holds the user response that subclasses load, and turns a
 * request's sender into an insert-contact flow. shareContact formats the sender's number relative
 * to the user's own number. It then either loads the sender's picture with Picasso and inserts the
 * contact with it, or inserts the contact without a picture.
 */
package com.galtatix.wabi.phone_number.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.annimon.stream.Optional;
import com.galtatix.wabi.phone_number.fragments.base.BaseFragment;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.From;
import com.galtatix.wabi.phone_number.network.wabi.model.response.UserResponse;
import com.galtatix.wabi.phone_number.util.IntentUtils;
import com.galtatix.wabi.phone_number.util.PhoneUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

import javax.inject.Inject;

import timber.log.Timber;

public abstract class ContactRequestsFragment extends BaseFragment {

    @Inject PhoneNumberUtil phoneNumberUtil;

    /**
     * Empty until a subclass stores the user; while it is empty, shareContact formats against a
     * null user number.
     */
    protected Optional<UserResponse> userResponse = Optional.empty();

    /**
     * Picasso holds its target only weakly, so the one loading a sender's picture is kept here
     * while it loads.
     */
    private Target pictureTarget;

    protected void shareContact(From from) {
        String userPhoneNumber = userResponse.isPresent() ? userResponse.get().getUserInfo().getPhoneNumber() : null;
        final String senderNumber = from.getPhoneNumber();
        final String phoneNumber = PhoneUtils.formatNumberRelativeTo(senderNumber, userPhoneNumber, phoneNumberUtil);
        Optional<String> pictureUrl = from.getPictureUrl();
        // A null Optional and an empty one both take the no-picture path.
        if (pictureUrl != null && pictureUrl.isPresent()) {
            pictureTarget = new Target() {
                @Override public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    IntentUtils.insertContact(getContext(), null, phoneNumber, bitmap);
                }

                // A failed load still inserts the contact, just without a bitmap, so the flow
                // opens either way.
                @Override public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    Timber.e(e);
                    IntentUtils.insertContact(getContext(), null, phoneNumber, null);
                }

                @Override public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };
            Picasso.get().load(pictureUrl.get()).into(pictureTarget);
        } else {
            IntentUtils.insertContact(getContext(), null, phoneNumber, null);
        }
    }
}
