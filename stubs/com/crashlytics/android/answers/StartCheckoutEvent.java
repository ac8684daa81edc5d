// Stand-in for Fabric Answers' start-checkout event (analytics cannot be had here).
package com.crashlytics.android.answers;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Keeps item count, currency and total price as logged attributes.
 */
public class StartCheckoutEvent extends AnswersEvent<StartCheckoutEvent> {

    public StartCheckoutEvent() {
        super("start_checkout");
    }

    public StartCheckoutEvent putItemCount(int itemCount) {
        return put("item_count", itemCount);
    }

    public StartCheckoutEvent putCurrency(Currency currency) {
        return put("currency", currency);
    }

    public StartCheckoutEvent putTotalPrice(BigDecimal totalPrice) {
        return put("total_price", totalPrice);
    }
}
