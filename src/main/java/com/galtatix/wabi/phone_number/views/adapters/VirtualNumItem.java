/*
 * A FastAdapter list item for one virtual phone number. It shows the number in international form
 * with a country flag, plus a status block built from the number's subscription. bindView attaches
 * click callbacks that report this item to the optional listener, then fills in the number and
 * calls bindStatus. bindStatus resets the optional views, applies the grace period state, and then
 * the trial, purchased or released state. The date given at construction serves as "now" for every
 * day count. The view holder's showStatus sets the title, subtitle and note together.
 */
package com.galtatix.wabi.phone_number.views.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Optional;
import com.galtatix.wabi.phone_number.R;
import com.galtatix.wabi.phone_number.countrycodes.model.CountryCode;
import com.galtatix.wabi.phone_number.countrycodes.util.CountryUtils;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.BillingErrorEnum;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.PhonePackage;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.Subscription;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.Trial;
import com.galtatix.wabi.phone_number.util.DateUtils;
import com.galtatix.wabi.phone_number.util.PhoneUtils;
import com.mikepenz.fastadapter.items.AbstractItem;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

import java.util.Date;
import java.util.List;

import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.FormatStyle;

public class VirtualNumItem extends AbstractItem<VirtualNumItem, VirtualNumItem.ViewHolder> {

    private final OnVirtualNumOptionsListener listener;
    private final Context context;
    private final PhonePackage phonePackage;
    private final PhoneNumberUtil phoneNumberUtil;
    /**
     * This is the reference "now" for grace and trial day counts. It is fixed when the item is
     * built and is not refreshed on each bind.
     */
    private Date date;

    public VirtualNumItem(Context context, PhonePackage phonePackage, Date date, OnVirtualNumOptionsListener listener,
                          PhoneNumberUtil phoneNumberUtil) {
        this.listener = listener;
        this.context = context;
        this.phonePackage = phonePackage;
        this.date = date;
        this.phoneNumberUtil = phoneNumberUtil;
    }

    public PhonePackage getPhonePackage() {
        return phonePackage;
    }

    // Item type
    @Override
    public int getType() {
        // Every instance reports type 0, so all these items share one view type.
        return 0;
    }

    // Layout inflated for this item
    @Override
    public int getLayoutRes() {
        return R.layout.list_item_virtual_num;
    }

    // Creates the view holder for an inflated item view
    @Override
    public ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    // Binds this item to its view holder
    @Override
    public void bindView(ViewHolder holder, List<Object> payloads) {
        // The base binding runs before this item fills in its own views.
        super.bindView(holder, payloads);
        bindView(holder);
    }

    private void bindView(ViewHolder holder) {
        // Listeners are set on every bind because holders are recycled. Each lambda captures this
        // item, so the callback reports the item currently shown, not one bound earlier.
        holder.num_settings.setOnClickListener(view -> {
            if (listener != null) {
                listener.onSettingsClick(VirtualNumItem.this);
            }
        });
        holder.phone_number.setOnClickListener(view -> {
            if (listener != null) {
                listener.onPhoneNumberClick(VirtualNumItem.this);
            }
        });
        holder.phone_number.setText(PhoneUtils.formatInternational(
                phonePackage.getPhoneNumber().getNumber(), phoneNumberUtil));

        String isoCountryCode = phonePackage.getPhoneNumber().getCountryCode();
        // The ISO country code of the number is resolved to a CountryCode only to pick its flag
        // drawable.
        CountryCode countryCode = CountryUtils.findCountryByCode(context, isoCountryCode);
        int flag = CountryUtils.getFlagResource(countryCode);
        // The flag is placed as the left drawable, and the zeros leave the other sides empty.
        holder.phone_number.setCompoundDrawablesWithIntrinsicBounds(flag, 0, 0, 0);
        bindStatus(holder, phonePackage.getSubscription(), date);
    }

    private void bindStatus(ViewHolder holder, Subscription subscription, Date now) {
        // A recycled holder may still show a previous item's note, error or action with its click
        // listener, so these are hidden and the listener cleared before the state is applied.
        holder.status_note.setVisibility(View.GONE);
        holder.status_error.setVisibility(View.GONE);
        holder.status_action.setVisibility(View.GONE);
        holder.status_action.setOnClickListener(null);

        // The grace check runs apart from the trial, purchased and released chain below. A trial
        // that also has a grace end passes through both: the trial branch then replaces the action
        // text and listener with the buy action but keeps the grace status.
        boolean hasGraceEnd = subscription.getGraceEnd().isPresent();
        if (hasGraceEnd) {
            // Purchased + Grace (balance due)
            holder.status_action.setVisibility(View.VISIBLE);
            holder.status_action.setText(R.string.update_credit_card);
            holder.status_action.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onUpdateCardClick(VirtualNumItem.this);
                }
            });
            Date graceEnd = subscription.getGraceEnd().get();
            // describeDaysLeft turns this count into the subtitle. For example, 3 gives the plural
            // days_left text for 3, and 0 gives "expired".
            int daysLeft = DateUtils.daysBetween(now, graceEnd);
            holder.showStatus(R.string.active_grace, describeDaysLeft(daysLeft),
                    ContextCompat.getColor(context, R.color.red_dark), context.getString(R.string.grace_note));

            // Billing errors are shown only during grace. NO_PAYMENT_METHOD and CHARGE_FAILED each
            // map to their own message.
            if (subscription.getBillingError().isPresent()) {
                holder.status_error.setVisibility(View.VISIBLE);
                BillingErrorEnum errorType = subscription.getBillingError().get();
                switch (errorType) {
                    default:
                        break;
                    case NO_PAYMENT_METHOD:
                        holder.status_error.setText(R.string.error_no_valid_payment_method);
                        break;
                    case CHARGE_FAILED:
                        holder.status_error.setText(R.string.error_charge_fail);
                        break;
                }
            } else {
                holder.status_error.setVisibility(View.GONE);
            }
        }

        if (subscription.isTrial()) {
            // Trial
            holder.status_action.setVisibility(View.VISIBLE);
            holder.status_action.setText(R.string.buy_number);
            holder.status_action.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onBuyClick(VirtualNumItem.this);
                }
            });

            // If has grace, status is already shown via the grace branch. If not, show the trial status.
            if (!hasGraceEnd) {
                // A trial subscription is expected to carry a trial usage. If it does not, get()
                // on the empty Optional throws.
                Trial trial = subscription.getUsage().getTrial().get();
                boolean isActive = trial.isActive(now);
                if (isActive) {
                    // Active trials show the remaining days in orange, while expired trials show a
                    // red title with no subtitle.
                    int daysLeft = trial.daysLeft(now);
                    // Trial & is Active
                    holder.showStatus(R.string.active_trial, describeDaysLeft(daysLeft),
                            ContextCompat.getColor(context, R.color.orange_light), null);
                } else {
                    // Trial isn't Active due to expiration
                    holder.showStatus(R.string.trial_expired, null,
                            ContextCompat.getColor(context, R.color.red_dark), null);
                }
            }

        } else if (subscription.isPurchased() && !hasGraceEnd) {
            // Purchased & no grace period
            holder.showStatus(R.string.active_purchased, null,
                    ContextCompat.getColor(context, R.color.green_dark), null);
        } else if (subscription.isReleased()) {
            // Released
            Optional<ZonedDateTime> lastRepurchaseableDate = subscription.getLastRepurchaseableDate();
            // A released number offers the repurchase action only when a last repurchaseable date
            // exists. Otherwise only the released title is shown.
            if (lastRepurchaseableDate.isPresent()) {
                // Released and has a repurchaseable date
                ZonedDateTime repurchaseableDate = lastRepurchaseableDate.get();
                // The date uses the short localized format and is inserted into the
                // repurchaseable_note string.
                String repurchaseDate = repurchaseableDate.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT));
                String description = context.getString(R.string.repurchaseable_note, repurchaseDate);
                holder.showStatus(R.string.released, null, ContextCompat.getColor(context, R.color.orange_dark), description);
                holder.status_action.setVisibility(View.VISIBLE);
                holder.status_action.setText(R.string.repurchase_number);
                holder.status_action.setOnClickListener(view -> {
                    if (listener != null) {
                        listener.onBuyClick(VirtualNumItem.this);
                    }
                });
            } else {
                // Released and no repurchaseable date
                holder.showStatus(R.string.released, null, ContextCompat.getColor(context, R.color.orange_dark), null);
            }
        }
    }

    @NonNull
    private String describeDaysLeft(int daysLeft) {
        // 0 and 1 have dedicated strings. Every other value goes through the plural resource, with
        // the count passed both as the quantity and as the format argument.
        if (daysLeft == 0) {
            return context.getString(R.string.expired);
        } else if ((daysLeft == 1)) {
            return context.getString(R.string.last_day_left);
        } else {
            return context.getResources().getQuantityString(R.plurals.days_left, daysLeft, daysLeft);
        }
    }

    /**
     * Every callback receives the item itself, so the handler can reach its PhonePackage through
     * getPhonePackage.
     */
    public interface OnVirtualNumOptionsListener {
        void onSettingsClick(VirtualNumItem virtualNumItem);

        void onUpdateCardClick(VirtualNumItem virtualNumItem);

        void onBuyClick(VirtualNumItem virtualNumItem);

        void onPhoneNumberClick(VirtualNumItem virtualNumItem);
    }

    /**
     * The fields are filled by ButterKnife.bind in the constructor and must be bound before
     * bindView uses them.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.phone_number)
        TextView phone_number;

        @BindView(R.id.status_text_title)
        TextView status_text_title;
        @BindView(R.id.status_text_subtitle)
        TextView status_text_subtitle;
        @BindView(R.id.status_error)
        TextView status_error;
        @BindView(R.id.status_note)
        TextView status_note;

        @BindView(R.id.num_settings)
        View num_settings;

        @BindView(R.id.status_action)
        TextView status_action;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * rawTitle is a string resource id. The title and subtitle share the status color, while
         * the note keeps its own color. A null subtitle or note hides that view, so a state
         * without one does not show stale text.
         */
        public void showStatus(int rawTitle, String subTitle, int colorStatus, String note) {
            status_text_title.setText(rawTitle);
            status_text_title.setTextColor(colorStatus);

            if (subTitle != null) {
                status_text_subtitle.setVisibility(View.VISIBLE);
                status_text_subtitle.setText(subTitle);
                status_text_subtitle.setTextColor(colorStatus);
            } else {
                status_text_subtitle.setVisibility(View.GONE);
            }

            if (note != null) {
                status_note.setVisibility(View.VISIBLE);
                status_note.setText(note);
            } else {
                status_note.setVisibility(View.GONE);
            }
        }
    }
}
