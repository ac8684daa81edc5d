/*
 * Carries a purchase record from the message data: item id, name and currency as plain entries,
 * the price as a decimal, and custom attributes decoded from a JSON object string.
 */
package com.galtatix.wabi.phone_number.fcm.messages;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.Map;

public class FCMDataLogPurchaseEvent extends FCMData {
    private final String itemId;
    private final String itemName;
    private final BigDecimal itemPrice;
    private final String itemCurrency;
    private final Map<String, String> customAttributes;

    public FCMDataLogPurchaseEvent(Gson gson, Map<String, String> map) {
        super("log_purchase_event");
        itemId = map.get("item_id");
        itemName = map.get("item_name");
        // The price passes through a double, and BigDecimal.valueOf uses the double's shortest
        // string form, so "4.99" becomes 4.99; a missing or non-numeric item_price throws from
        // parseDouble, and that exception propagates out of FCMData.parse.
        itemPrice = BigDecimal.valueOf(Double.parseDouble(map.get("item_price")));
        itemCurrency = map.get("item_currency");
        // A missing custom_attributes entry decodes to null rather than an empty map.
        customAttributes = gson.fromJson(map.get("custom_attributes"), Map.class);

    }

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public BigDecimal getItemPrice() {
        return itemPrice;
    }

    public String getItemCurrency() {
        return itemCurrency;
    }

    public Map<String, String> getCustomAttributes() {
        return customAttributes;
    }
}
