// Stand-in for Fabric Answers' purchase event (analytics cannot be had here).
package com.crashlytics.android.answers;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Records each purchase field under a fixed key for logging.
 */
public class PurchaseEvent extends AnswersEvent<PurchaseEvent> {

    public PurchaseEvent() {
        super("purchase");
    }

    public PurchaseEvent putItemId(String itemId) {
        return put("item_id", itemId);
    }

    public PurchaseEvent putItemName(String itemName) {
        return put("item_name", itemName);
    }

    public PurchaseEvent putItemPrice(BigDecimal itemPrice) {
        return put("item_price", itemPrice);
    }

    public PurchaseEvent putCurrency(Currency currency) {
        return put("currency", currency);
    }
}
