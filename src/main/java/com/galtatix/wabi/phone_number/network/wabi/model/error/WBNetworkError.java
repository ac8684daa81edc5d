/*
 * Checked exception type that adds no state or behaviour of its own: each constructor passes its
 * message, cause and suppression and stack-trace flags unchanged to the matching Exception
 * constructor.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.error;

public class WBNetworkError extends Exception
{
    public WBNetworkError()
    {
    }

    public WBNetworkError(String message)
    {
        super(message);
    }

    public WBNetworkError(String message, Throwable cause)
    {
        super(message, cause);
    }

    public WBNetworkError(Throwable cause)
    {
        super(cause);
    }

    public WBNetworkError(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace)
    {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
