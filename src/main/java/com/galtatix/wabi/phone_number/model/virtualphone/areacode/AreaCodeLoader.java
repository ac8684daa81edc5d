/*
 * Contract for loading a country's area-code list as one asynchronous RxJava result.
 */
package com.galtatix.wabi.phone_number.model.virtualphone.areacode;

import io.reactivex.Single;

import java.util.List;

public interface AreaCodeLoader {
	Single<List<AreaCode>> loadAreaCodes();
}
