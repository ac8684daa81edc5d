/*
 * A checked exception with no behaviour of its own, so callers must catch or declare it. Each
 * constructor passes its message, cause and suppression settings unchanged to Exception.
 */
package com.galtatix.wabi.phone_number.analytics;

public class DeveloperException extends Exception
{
    public DeveloperException()
    {
    }


    public DeveloperException(String message)
    {
        super(message);
    }


    public DeveloperException(String message, Throwable throwable)
    {
        super(message, throwable);
    }


    public DeveloperException(Throwable throwable)
    {
        super(throwable);
    }


    public DeveloperException(String message, Throwable throwable, boolean enableSuppression, boolean writableStackTrace)
    {
        super(message, throwable, enableSuppression, writableStackTrace);
    }
}
