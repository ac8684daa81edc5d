/*
 * Converts a place details Result into the app's Address. It scans every address component and
 * copies a name into one of six locals, chosen by the component's type tags. Components with no
 * types are skipped.
 */
package com.galtatix.wabi.phone_number.location;

import com.galtatix.wabi.phone_number.location.api.data.AddressComponent;
import com.galtatix.wabi.phone_number.location.api.data.Result;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.Address;
import com.galtatix.wabi.phone_number.util.CollectionUtils;

import java.util.List;

public class PlacesUtil {
  public static Address toAddress(Result result) {
    String street = null;
    String city = null;
    String state = null;
    String country = null;
    String zip = null;
    String streetNum = null;
    for (AddressComponent component : result.getAddressComponents()) {
      List<String> types = component.getTypes();
      if (CollectionUtils.isNullOrEmpty(types)) {
        continue;
      }
      // The else-if chain sends each component to at most one field, checked in this order. A
      // component typed both locality and postal_town fills city once. A later component of the
      // same type overwrites an earlier one.
      if (types.contains("street_number")) {
        // Street number and country take the short name; the other fields take the long name.
        streetNum = component.getShortName();
      } else if (types.contains("route")) {
        street = component.getLongName();
      } else if (types.contains("locality") || types.contains("postal_town")) {
        city = component.getLongName();
      } else if (types.contains("administrative_area_level_1")) {
        state = component.getLongName();
      } else if (types.contains("country")) {
        country = component.getShortName();
      } else if (types.contains("postal_code")) {
        zip = component.getLongName();
      }
    }
    // Any field whose type never appeared stays null in the Address.
    return new Address(null, city, street, streetNum, state, zip, country);
  }
}
