/*
 * Checks that PlacesUtil.toAddress turns a Places-style result, parsed from JSON by a plain Gson
 * into Result, into Address fields, each picked by its component's type.
 */
package com.galtatix.wabi.phone_number.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galtatix.wabi.phone_number.location.api.data.Result;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.Address;
import com.google.gson.Gson;

import org.junit.Test;

public class PlacesUtilTest {
  @Test
  public void placeDetailsBecomeAddressFields() {
    // The component with an empty types list matches no field, so its "ignored" value must not
    // appear in the address.
    Result result = new Gson().fromJson("{\"address_components\":["
        + "{\"long_name\":\"12\",\"short_name\":\"12\",\"types\":[\"street_number\"]},"
        + "{\"long_name\":\"Main Street\",\"short_name\":\"Main St\",\"types\":[\"route\"]},"
        + "{\"long_name\":\"Dublin\",\"short_name\":\"Dublin\",\"types\":[\"postal_town\"]},"
        + "{\"long_name\":\"Ireland\",\"short_name\":\"IE\",\"types\":[\"country\",\"political\"]},"
        + "{\"long_name\":\"ignored\",\"short_name\":\"x\",\"types\":[]},"
        + "{\"long_name\":\"D02\",\"short_name\":\"D02\",\"types\":[\"postal_code\"]}]}", Result.class);

    Address address = PlacesUtil.toAddress(result);

    assertEquals("12", address.getStreetNum());
    // The street takes the long name "Main Street", not the short "Main St".
    assertEquals("Main Street", address.getStreet());
    assertEquals("Dublin", address.getCity());
    // The country is the only field read from the short name: "IE" rather than "Ireland".
    assertEquals("IE", address.getIsoCountry());
    assertEquals("D02", address.getPostalCode());
    // No component here fills the region, so it is left null rather than set to an empty string.
    assertNull(address.getRegion());
  }
}
