package com.galtatix.wabi.phone_number.model.wa_compat;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;

import com.galtatix.wabi.phone_number.network.wabi.model.pojo.Header;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.RegResult;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.WACodeMethodEnum;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.WAProductEnum;
import com.galtatix.wabi.phone_number.network.wabi.model.response.WaRegCompatParamsResponse;
import com.galtatix.wabi.phone_number.network.wabi.service.WabiService;
import com.galtatix.wabi.phone_number.util.device.CellularInfo;
import com.google.gson.Gson;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import timber.log.Timber;

/**
 * Checks whether WhatsApp will register a number before the user takes it: the backend gives the
 * registration-check URL and headers for the number, the check's answer is read as a
 * WARegResponse, and the outcome is reported back to the backend.
 */
public class WACompatManager {

    /**
     * Failure reasons that mean WhatsApp will not register the number.
     */
    private static final List<String> INVALID_REASONS = Arrays.asList(
            "blocked", "no_routes", "bad_param", "incorrect", "format_wrong", "length_long", "length_short");

    /**
     * Failure reasons that only mean "not now".
     */
    private static final List<String> RETRY_LATER_REASONS = Arrays.asList(
            "too_recent", "too_many", "temporarily_unavailable");

    private final Context context;
    private final WabiService wabiService;
    private final PhoneNumberUtil phoneNumberUtil;
    private final OkHttpClient okHttpClient;
    private final Gson gson;

    public WACompatManager(Context context, WabiService wabiService, PhoneNumberUtil phoneNumberUtil,
                           OkHttpClient okHttpClient, Gson gson) {
        this.context = context.getApplicationContext();
        this.wabiService = wabiService;
        this.phoneNumberUtil = phoneNumberUtil;
        this.okHttpClient = okHttpClient;
        this.gson = gson;
    }

    /**
     * Never fails: when the check cannot be made (number not parsable, no parameters from the
     * backend, no answer from the check) the result is FAIL_CHECK. Emits on the main thread.
     *
     * @param countryIso   the number's country, e.g. "US"
     * @param number       the number, e.g. "+15551234567"
     * @param cellularInfo the device's network data, or null when it could not be read
     */
    public Single<WACompatResult> checkRegistration(String countryIso, String number, @Nullable CellularInfo cellularInfo) {
        return Single.fromCallable(() -> phoneNumberUtil.parse(number, countryIso))
                .flatMap(phoneNumber -> fetchParams(phoneNumber, cellularInfo))
                .flatMap(params -> Single.fromCallable(() -> runCheck(params))
                        .subscribeOn(Schedulers.io())
                        .flatMap(regResult -> wabiService.submitWhatsappRegResult(params.getTestId(), regResult)
                                .doOnError(e -> Timber.e(e, "Couldn't report the WhatsApp registration check"))
                                .onErrorComplete()
                                .andThen(Single.just(regResult.getResult()))))
                .onErrorReturn(e -> {
                    Timber.e(e, "WhatsApp registration check failed");
                    return WACompatResult.FAIL_CHECK;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    private Single<WaRegCompatParamsResponse> fetchParams(Phonenumber.PhoneNumber phoneNumber, @Nullable CellularInfo cellularInfo) {
        Locale locale = context.getResources().getConfiguration().locale;
        if (locale == null) {
            locale = Locale.getDefault();
        }

        return wabiService.fetchWhatsappRegParams(
                WAProductEnum.WHATSAPP_BUSINESS,
                String.valueOf(phoneNumber.getCountryCode()),
                phoneNumberUtil.getNationalSignificantNumber(phoneNumber),
                cellularInfo,
                locale.getLanguage(),
                locale.getCountry(),
                "Android",
                Build.VERSION.RELEASE,
                Build.MANUFACTURER,
                Build.MODEL,
                WACodeMethodEnum.SMS);
    }

    /**
     * Calls the check URL with the given headers. An answer that cannot be read gives UNKNOWN; no
     * answer at all gives FAIL_CHECK.
     */
    private RegResult runCheck(WaRegCompatParamsResponse params) {
        Request.Builder request = new Request.Builder().url(params.getUrl());
        if (params.getHeaders() != null) {
            for (Header header : params.getHeaders()) {
                request.addHeader(header.getHeader(), header.getValue());
            }
        }

        Integer httpCode = null;
        try (Response response = okHttpClient.newCall(request.build()).execute()) {
            httpCode = response.code();
            ResponseBody body = response.body();
            WARegResponse regResponse = body == null ? null : gson.fromJson(body.string(), WARegResponse.class);
            Timber.d("WhatsApp registration check answered %d: %s", httpCode, regResponse);

            if (regResponse == null) {
                return new RegResult(WACompatResult.UNKNOWN, httpCode, null, null, "empty answer");
            }
            return new RegResult(toResult(regResponse), httpCode, regResponse.getStatus(), regResponse.getReason(), null);
        } catch (Exception e) {
            Timber.e(e, "WhatsApp registration check call failed");
            WACompatResult result = httpCode == null ? WACompatResult.FAIL_CHECK : WACompatResult.UNKNOWN;
            return new RegResult(result, httpCode, null, null, e.toString());
        }
    }

    /**
     * "ok" or "sent" means WhatsApp would send the code: VALID. "fail" is INVALID or RETRY_LATER
     * by its reason. Anything else is UNKNOWN.
     */
    private static WACompatResult toResult(WARegResponse regResponse) {
        String status = regResponse.getStatus();
        if ("ok".equals(status) || "sent".equals(status)) {
            return WACompatResult.VALID;
        }
        if ("fail".equals(status)) {
            if (INVALID_REASONS.contains(regResponse.getReason())) {
                return WACompatResult.INVALID;
            }
            if (RETRY_LATER_REASONS.contains(regResponse.getReason())) {
                return WACompatResult.RETRY_LATER;
            }
        }
        return WACompatResult.UNKNOWN;
    }
}
