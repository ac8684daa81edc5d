/*
 * Five outcome values, named for the results of a compatibility check.
 */
package com.galtatix.wabi.phone_number.model.wa_compat;

public enum WACompatResult {
    VALID, INVALID, RETRY_LATER, UNKNOWN, FAIL_CHECK
}
