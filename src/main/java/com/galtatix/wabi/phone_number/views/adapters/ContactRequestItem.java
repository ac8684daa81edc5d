/*
 * Shows one incoming contact request as a swipeable list row. The row holds the phone number with
 * a country flag, the sender photo, the message, and the receive time in local time, with bold
 * text while the request is unread. bindView reads everything from the ContactRequest and its From
 * sender on each bind, formatting the number relative to the user's own number through the shared
 * PhoneNumberUtil. The swiped flag is the only mutable state, and a rebind is needed before a
 * change to it shows. Taps on the overflow area go, with this item, to the optional
 * OnOverflowMenuClickListener.
 */
package com.galtatix.wabi.phone_number.views.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtatix.wabi.phone_number.R;
import com.galtatix.wabi.phone_number.countrycodes.model.CountryCode;
import com.galtatix.wabi.phone_number.countrycodes.util.CountryUtils;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.ContactRequest;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.From;
import com.galtatix.wabi.phone_number.util.PhoneUtils;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter_extensions.swipe.ISwipeable;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import java.util.List;

import org.threeten.bp.ZoneId;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.FormatStyle;

public class ContactRequestItem extends AbstractItem<ContactRequestItem, ContactRequestItem.ViewHolder> implements ISwipeable<ContactRequestItem, IItem> {
    private final Context context;
    private final ContactRequest contactRequest;
    /**
     * Not part of the identifier. It is set from outside through setSwiped and read back by
     * bindView.
     */
    private boolean swiped;
    private final OnOverflowMenuClickListener overflowListener;
    private final PhoneNumberUtil phoneNumberUtil;
    /**
     * Passed to PhoneUtils.formatNumberForRegion together with the parsed sender number.
     */
    private final String userPhoneNumber;

    public ContactRequestItem(Context context,
                              ContactRequest contactRequest,
                              OnOverflowMenuClickListener overflowListener,
                              PhoneNumberUtil phoneNumberUtil,
                              String userPhoneNumber){
        this.context = context;
        this.contactRequest = contactRequest;
        this.phoneNumberUtil = phoneNumberUtil;
        this.overflowListener = overflowListener;
        this.userPhoneNumber = userPhoneNumber;

        // The identifier comes from the request id's hashCode, so a row keeps the same identifier
        // across rebinds. ContactRequestsAdapter turns on stable ids, so this value is what tracks
        // the row.
        withIdentifier(contactRequest.getId().hashCode());
    }
    //The unique ID for this type of item
    @Override
    public int getType() {
        return 0;
    }

    //The layout to be used for this type of item
    @Override
    public int getLayoutRes() {
        return R.layout.list_item_contact_request;
    }

    //The logic to bind your data to the view
    @Override
    public void bindView(ViewHolder viewHolder, List<Object> payloads) {
        super.bindView(viewHolder, payloads);
        // Both branches set visibility and background, because one holder may show a swiped row
        // and later an unswiped one. INVISIBLE rather than GONE keeps the content's space, so the
        // row height does not change while the background colour shows.
        if (isSwiped()){
            viewHolder.container.setVisibility(View.INVISIBLE);
            viewHolder.itemView.setBackgroundColor(
                    ContextCompat.getColor(context, R.color.md_red_900));
        } else {
            viewHolder.container.setVisibility(View.VISIBLE);
            viewHolder.itemView.setBackgroundColor(
                    ContextCompat.getColor(context, R.color.transparent));
        }

        From from = contactRequest.getFrom();
        String phone = from.getPhoneNumber();

        try {
            // With a null default region, parsing succeeds only for numbers in international form
            // with a leading plus. Anything else throws and lands in the catch block.
            Phonenumber.PhoneNumber phoneNumberObject = phoneNumberUtil.parse(phone, null);
            phone = PhoneUtils.formatNumberForRegion(phoneNumberObject, userPhoneNumber, phoneNumberUtil);
            String regionCode = phoneNumberUtil.getRegionCodeForNumber(phoneNumberObject);
            CountryCode countryCode = CountryUtils.findCountryByCode(context, regionCode);
            viewHolder.country_flag.setImageResource(CountryUtils.getFlagResource(countryCode));
        } catch (Exception e) {
            viewHolder.country_flag.setImageResource(0);
        }

        // Set after the try block, so a number is shown whether or not formatting worked.
        viewHolder.contact_phone.setText(phone);
        viewHolder.message.setText(contactRequest.getMessage());
        // The picture URL is an optional held in a field that may itself be null. An absent field
        // and an empty optional both become a null load request, and the placeholder drawable is
        // shown instead.
        Picasso.get()
                .load(from.getPictureUrl() != null ? from.getPictureUrl().orElse(null) : null)
                .placeholder(R.drawable.ic_user_placeholder)
                .into(viewHolder.contact_photo);
        // The receive time is moved to the device's zone before formatting. For example, a request
        // stamped 12:00 UTC shows as 14:00 on a device two hours ahead, in the locale's short time
        // style.
        viewHolder.time_received.setText(contactRequest.getDateReceived()
                .withZoneSameInstant(ZoneId.systemDefault())
                .format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)));

        // Both typefaces are set in both branches, because a reused holder may still carry bold
        // text from an unread request.
        if (contactRequest.getRead()){
            Typeface typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
            viewHolder.contact_phone.setTypeface(typeface);
            viewHolder.message.setTypeface(typeface);
        } else {
            Typeface typeface = Typeface.defaultFromStyle(Typeface.BOLD);
            viewHolder.contact_phone.setTypeface(typeface);
            viewHolder.message.setTypeface(typeface);
        }

        // A new listener replaces the old one on every bind, so the holder always calls back with
        // the item it currently shows.
        viewHolder.overflow_click_area.setOnClickListener(view -> {
            if (overflowListener != null){
                overflowListener.onOverflowMenuClick(viewHolder.contact_request_overflow_menu, this);
            }
        });
    }

    public ContactRequest getContactRequest(){
        return contactRequest;
    }

    @Override
    public boolean isSwipeable() {
        return true;
    }

    // Every contact request row is swipeable, so the flag asked for here changes nothing.
    @Override
    public ContactRequestItem withIsSwipeable(boolean swipeable) {
        return this;
    }

    /**
     * Only stores the flag. The caller must trigger a rebind for bindView to hide the content and
     * change the background.
     */
    public void setSwiped(boolean swiped) {
        this.swiped = swiped;
    }

    public boolean isSwiped() {
        return swiped;
    }

    @Override
    @NonNull
    public ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.container)
        ViewGroup container;

        @BindView(R.id.country_flag)
        ImageView country_flag;

        @BindView(R.id.contact_phone)
        TextView contact_phone;

        @BindView(R.id.contact_photo)
        CircleImageView contact_photo;

        @BindView(R.id.message)
        TextView message;

        @BindView(R.id.time_received)
        TextView time_received;

        @BindView(R.id.contact_request_overflow_menu)
        FrameLayout contact_request_overflow_menu;

        @BindView(R.id.overflow_click_area)
        ViewGroup overflow_click_area;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the overflow menu view and the item, so the handler can act on that view and on
     * getContactRequest.
     */
    public interface OnOverflowMenuClickListener {
        void onOverflowMenuClick(View overflowMenu, ContactRequestItem item);
    }
}
