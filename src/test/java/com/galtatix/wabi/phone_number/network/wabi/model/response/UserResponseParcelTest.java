package com.galtatix.wabi.phone_number.network.wabi.model.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcel;

import com.galtatix.wabi.phone_number.activities.LoginHelperActivity;
import com.galtatix.wabi.phone_number.injection.modules.WabiApiModule;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.BillingErrorEnum;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.PhonePackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;
import org.threeten.bp.ZonedDateTime;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class UserResponseParcelTest {

  private static final String USER_JSON = "{\"status\":\"success\",\"created\":true,\"widget_connected\":false,"
      + "\"user_info\":{\"uid\":\"usr_1\",\"phone_number\":\"+12025550181\",\"phone_country\":\"US\",\"first_name\":\"Ada\",\"email\":\"ada@example.com\"},"
      + "\"billing\":{\"payment_method\":{\"name\":\"4242\",\"brand\":\"Visa\",\"stripe_token\":\"src_1\"}},"
      + "\"packages\":["
      + "{\"id\":\"pkg_1\",\"phone_number\":{\"number\":\"+12125550100\",\"country_code\":\"US\",\"locality\":\"New York\"},"
      + "\"subscription\":{\"status\":\"trial\",\"usage\":{\"trial\":{\"number_end\":\"2026-12-16T10:00:00Z\"}},"
      + "\"grace_end\":\"2026-12-20T10:00:00Z\",\"billing_error\":\"charge_failed\",\"last_repurchaseable_date\":\"2027-01-16T10:00:00Z\"},"
      + "\"offer_data\":{\"price\":{\"number\":{\"unit\":\"USD\",\"sum\":4.99}},\"trial_terms\":{\"number\":7,\"billing_required\":false}}},"
      + "{\"id\":\"pkg_2\",\"phone_number\":{\"number\":\"+358983511053\",\"country_code\":\"FI\"},"
      + "\"subscription\":{\"status\":\"purchased\",\"usage\":{}},\"offer_data\":{\"price\":{\"number\":{\"unit\":\"EUR\",\"sum\":5.99}}}}]}";

  @Test
  public void userWithOptionalFieldsSurvivesTheSignInResultIntent() {
    UserResponse sent = new WabiApiModule().providesGson().fromJson(USER_JSON, UserResponse.class);
    Intent result = new Intent().putExtra(LoginHelperActivity.INTENT_EXTRA_USER_DATA, Parcels.wrap(sent));
    Parcel parcel = Parcel.obtain();
    result.writeToParcel(parcel, 0);
    parcel.setDataPosition(0);
    Intent delivered = Intent.CREATOR.createFromParcel(parcel);
    parcel.recycle();
    delivered.setExtrasClassLoader(UserResponse.class.getClassLoader());

    UserResponse user = Parcels.unwrap(delivered.getParcelableExtra(LoginHelperActivity.INTENT_EXTRA_USER_DATA));
    assertTrue(user.isSuccessful());
    assertTrue(user.isCreated());
    assertFalse(user.isWidgetConnected());
    assertEquals("Ada", user.getUserInfo().getFirstName().get());
    assertFalse(user.getUserInfo().getLastName().isPresent());
    assertEquals("ada@example.com", user.getUserInfo().getEmail().get());
    assertFalse(user.getUserInfo().getPhotoUrl().isPresent());
    assertEquals("Visa", user.getBilling().getPaymentMethod().get().getBrand());

    PhonePackage trial = user.getPackages().get(0);
    assertEquals("New York", trial.getPhoneNumber().getLocality().get());
    assertEquals(new Date(1797415200000L), trial.getSubscription().getUsage().getTrial().get().getNumberEnd());
    assertEquals(new Date(1797760800000L), trial.getSubscription().getGraceEnd().get());
    assertEquals(BillingErrorEnum.CHARGE_FAILED, trial.getSubscription().getBillingError().get());
    assertEquals(ZonedDateTime.parse("2027-01-16T10:00:00Z").toInstant(),
        trial.getSubscription().getLastRepurchaseableDate().get().toInstant());
    assertEquals(7, trial.getOfferData().getTrialTerms().get().getNumber());

    PhonePackage purchased = user.getPackages().get(1);
    assertTrue(purchased.getSubscription().isPurchased());
    assertFalse(purchased.getPhoneNumber().getLocality().isPresent());
    assertFalse(purchased.getSubscription().getUsage().getTrial().isPresent());
    assertFalse(purchased.getSubscription().getGraceEnd().isPresent());
    assertFalse(purchased.getSubscription().getLastRepurchaseableDate().isPresent());
    assertFalse(purchased.getOfferData().getTrialTerms().isPresent());
  }
}
