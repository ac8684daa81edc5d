/*
 * Builds this API error from an error response, keeping the code and message in WBApiError and
 * adding the redirect URL taken from the response's error data.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.error;

import com.galtatix.wabi.phone_number.network.wabi.model.response.WBBaseResponse;

import java.util.Map;

public class ThreeDSVerifyRequiredApiError extends WBApiError
{
    public static ThreeDSVerifyRequiredApiError fromResponse(WBBaseResponse errorResponse)
    {
        String errorCode = errorResponse.getErrorCode();
        String errorMessage = errorResponse.getErrorMessage();

        String redirectUrl = null;
        Map<String, Object> errorData = errorResponse.getErrorData();
        // Without error data, or without a redirect_url key, the URL stays null. A non-string
        // value under that key makes the cast throw ClassCastException.
        if (null != errorData)
        {
            redirectUrl = (String) errorData.get("redirect_url");
        }

        return new ThreeDSVerifyRequiredApiError(errorCode, errorMessage, redirectUrl);
    }


    private final String redirectUrl;

    public ThreeDSVerifyRequiredApiError(String errorCode, String errorMessage, String redirectUrl)
    {
        super(errorCode, errorMessage);
        this.redirectUrl = redirectUrl;
    }

    public String getRedirectUrl()
    {
        return redirectUrl;
    }
}
