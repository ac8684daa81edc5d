package com.galtatix.wabi.phone_number.network.wabi.model.error;

import com.galtatix.wabi.phone_number.network.wabi.model.response.WBBaseResponse;

/**
 * An error the API reported in its response body: the server's error code and message. The
 * message is also the exception's message.
 */
public class WBApiError extends Exception
{
    public static WBApiError fromResponse(WBBaseResponse errorResponse)
    {
        return new WBApiError(errorResponse.getErrorCode(), errorResponse.getErrorMessage());
    }


    private final String errorCode;
    private final String errorMessage;

    public WBApiError(String errorCode, String errorMessage)
    {
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorCode()
    {
        return errorCode;
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }

    @Override
    public String toString()
    {
        return "WBApiError{" +
                "errorCode='" + errorCode + '\'' +
                ", errorMessage='" + errorMessage + '\'' +
                '}';
    }
}
