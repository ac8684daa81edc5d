/*
 * Adds a layer to Retrofit that turns server error replies into typed errors. For each endpoint,
 * get asks the RxJava2 factory for its adapter and wraps it. The wrapper treats the adapted call
 * as a Single and changes its error and success paths. On the error side, an HTTP error body is
 * parsed into a WBBaseResponse. On the success side, a WBBaseResponse marked unsuccessful is
 * turned into an error. If the error code is the unsupported-version code, the handler runs before
 * the error is emitted.
 */
package com.galtatix.wabi.phone_number.network.wabi.service;

import android.support.annotation.NonNull;

import com.galtatix.wabi.phone_number.network.wabi.model.error.WBApiError;
import com.galtatix.wabi.phone_number.network.wabi.model.error.WBNetworkError;
import com.galtatix.wabi.phone_number.network.wabi.model.response.WBBaseResponse;
import com.google.gson.Gson;

import io.reactivex.Single;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import timber.log.Timber;

public class WBErrorHandlerAdapterFactory extends CallAdapter.Factory {

    private final Gson gson;
    private final RxJava2CallAdapterFactory rxJava2CallAdapterFactory;
    private final UnsupportedVersionHandler unsupportedVersionHandler;

    private WBErrorHandlerAdapterFactory(Gson gson, RxJava2CallAdapterFactory rxJava2CallAdapterFactory, UnsupportedVersionHandler unsupportedVersionHandler) {
        this.gson = gson;
        this.rxJava2CallAdapterFactory = rxJava2CallAdapterFactory;
        this.unsupportedVersionHandler = unsupportedVersionHandler;
    }

    public static CallAdapter.Factory create(Gson gson,
                                 RxJava2CallAdapterFactory rxJava2CallAdapterFactory,
                                 UnsupportedVersionHandler unsupportedVersionHandler) {
        return new WBErrorHandlerAdapterFactory(gson, rxJava2CallAdapterFactory, unsupportedVersionHandler);
    }

    @Override
    public CallAdapter<?, ?> get(@NonNull Type returnType, @NonNull Annotation[] annotations, @NonNull Retrofit retrofit) {
        // The wrapper keeps the delegate's responseType, so Retrofit still converts bodies to the
        // type the endpoint declares.
        return new RxCallAdapterWrapper<>(gson, rxJava2CallAdapterFactory.get(returnType, annotations, retrofit), unsupportedVersionHandler);
    }

    private static class RxCallAdapterWrapper<R> implements CallAdapter {

        private final Gson gson;
        private final CallAdapter<R, ?> callAdapter;
        private final UnsupportedVersionHandler unsupportedVersionHandler;

        public RxCallAdapterWrapper(Gson gson, CallAdapter<R, ?> callAdapter, UnsupportedVersionHandler unsupportedVersionHandler) {
            this.gson = gson;
            this.callAdapter = callAdapter;
            this.unsupportedVersionHandler = unsupportedVersionHandler;
        }

        @Override
        public Type responseType() {
            return callAdapter.responseType();
        }

        @Override
        public Object adapt(@NonNull Call call) {
            return toSingle(call);
        }

        public Single<R> toSingle(@NonNull Call<R> call) {

            // The raw Single type lets these lambdas accept any error and any result; the types
            // are checked inside them.
            final Single singleResult = (Single) callAdapter.adapt(call);

            return singleResult.onErrorResumeNext(error -> {
                if (error instanceof HttpException) {
                    WBBaseResponse response;
                    try {
                        HttpException exception = (HttpException) error;
                        // Reads the error body as text and parses it as the common response
                        // envelope. A missing response or body, or JSON that will not parse, ends
                        // up in the catch below.
                        response = gson.fromJson(exception.response().errorBody().string(), WBBaseResponse.class);
                    } catch (Exception e) {
                        Timber.e(e, "Couldn't parse error response");
                        // A body that cannot be read or parsed becomes a WBNetworkError, and the
                        // HttpException is replaced by it.
                        return Single.error(new WBNetworkError(e));
                    }

                    // If the body parses to null or claims success, the server gave no usable
                    // error, so control falls through and the original HttpException is
                    // re-emitted. For example, a 500 reply whose body is empty goes that way.
                    if (response != null && !response.isSuccessful()) {
                        // The handler is optional: with a null handler the API error is still
                        // emitted, just with no update prompt.
                        if (response.getErrorCode().equals("UNSUPPORTED_CLIENT_VERSION") && unsupportedVersionHandler != null) {
                            unsupportedVersionHandler.onUnsupportedVersion();
                        }
                        return Single.error(WBApiError.fromResponse(response));
                    }
                }

                // The raw type makes error an Object here. A Throwable is logged and re-emitted as
                // it is; anything else is replaced by a plain Exception.
                if (error instanceof Throwable) {
                    final Throwable t = (Throwable) error;
                    Timber.e(t, "Api Request ERROR!");
                    return Single.error(t);
                } else {
                    Timber.e("Api Request ERROR! %s", error);
                    return Single.error(new Exception());
                }
            }).flatMap(result -> {
                // flatMap only sees successful emissions, so a result already mapped to an error
                // above skips this step. An HTTP 200 whose WBBaseResponse reports failure turns
                // into a WBApiError here.
                if (result instanceof WBBaseResponse) {
                    final WBBaseResponse baseResponse = (WBBaseResponse) result;
                    if (!baseResponse.isSuccessful()) {
                        return Single.error(WBApiError.fromResponse(baseResponse));
                    }
                }

                return Single.just(result);
            });
        }
    }
}
