// Part of the stand-in for the app's own backend (the Wabi API server), which cannot be had: the
// numbering plans of the countries the replacement sells numbers in. It generates numbers for a
// country and area code, formats and checks them, through libphonenumber when its metadata can be
// read and through the plain table below otherwise.
package com.galtatix.wabi.backend;

import io.michaelrocks.libphonenumber.android.MetadataLoader;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

final class NumberPlan {

    /** Wire values of the address requirement enum the app reads. */
    static final String ADDRESS_NONE = "none";
    static final String ADDRESS_ANY = "any";
    static final String ADDRESS_LOCAL_PREFIX = "local_prefix";
    static final String ADDRESS_LOCAL_COUNTRY = "local_country";

    /** One country the replacement sells numbers in, with its offer terms. */
    static final class Country {
        final String iso;
        final int callingCode;
        final int nationalLength;
        final boolean keepsTrunkZero;
        final String restFirstDigits;
        final String currency;
        final float price;
        final int trialDays;
        final boolean trialBillingRequired;
        final String addressRequirement;
        final String identityRequirement;
        final boolean mercadoLibre;
        /** Area prefix (national significant digits) to locality, the first ones used by default. */
        final Map<String, String> areas = new LinkedHashMap<>();

        Country(String iso, int callingCode, int nationalLength, boolean keepsTrunkZero, String restFirstDigits,
                String currency, float price, int trialDays, boolean trialBillingRequired,
                String addressRequirement, String identityRequirement, boolean mercadoLibre, String... areas) {
            this.iso = iso;
            this.callingCode = callingCode;
            this.nationalLength = nationalLength;
            this.keepsTrunkZero = keepsTrunkZero;
            this.restFirstDigits = restFirstDigits;
            this.currency = currency;
            this.price = price;
            this.trialDays = trialDays;
            this.trialBillingRequired = trialBillingRequired;
            this.addressRequirement = addressRequirement;
            this.identityRequirement = identityRequirement;
            this.mercadoLibre = mercadoLibre;
            for (String area : areas) {
                int colon = area.indexOf(':');
                this.areas.put(area.substring(0, colon), area.substring(colon + 1));
            }
        }
    }

    private static final Map<String, Country> COUNTRIES = new LinkedHashMap<>();

    private static void add(Country c) {
        COUNTRIES.put(c.iso, c);
    }

    static {
        add(new Country("US", 1, 10, false, "23456789", "USD", 4.99f, 7, false, ADDRESS_NONE, "none", false,
                "212:New York", "415:San Francisco", "305:Miami", "312:Chicago", "213:Los Angeles"));
        add(new Country("CA", 1, 10, false, "23456789", "CAD", 5.99f, 7, false, ADDRESS_NONE, "none", false,
                "416:Toronto", "604:Vancouver", "514:Montreal"));
        add(new Country("GB", 44, 10, false, "3456789", "GBP", 4.99f, 3, true, ADDRESS_ANY, "none", false,
                "20:London", "161:Manchester", "121:Birmingham"));
        add(new Country("DE", 49, 10, false, "3456789", "EUR", 5.99f, 0, false, ADDRESS_LOCAL_PREFIX, "required", false,
                "30:Berlin", "89:Munich", "40:Hamburg"));
        add(new Country("IT", 39, 10, true, "3456789", "EUR", 5.99f, 0, false, ADDRESS_LOCAL_COUNTRY, "required", false,
                "02:Milan", "06:Rome"));
        add(new Country("ES", 34, 9, false, "2345678", "EUR", 4.99f, 3, true, ADDRESS_ANY, "none", false,
                "91:Madrid", "93:Barcelona"));
        add(new Country("BR", 55, 10, false, "2345", "BRL", 14.90f, 7, false, ADDRESS_NONE, "none", true,
                "11:São Paulo", "21:Rio de Janeiro"));
        add(new Country("FR", 33, 9, false, "2345678", "EUR", 5.99f, 0, false, ADDRESS_LOCAL_COUNTRY, "none", false,
                "1:Paris", "4:Lyon"));
        add(new Country("BE", 32, 8, false, "2345678", "EUR", 5.99f, 0, false, ADDRESS_LOCAL_COUNTRY, "none", false,
                "2:Brussels"));
        add(new Country("FI", 358, 9, false, "2345678", "EUR", 5.99f, 0, false, ADDRESS_NONE, "none", false,
                "9:Helsinki"));
        add(new Country("CH", 41, 9, false, "2345678", "CHF", 6.99f, 0, false, ADDRESS_LOCAL_COUNTRY, "required", false,
                "44:Zurich", "22:Geneva"));
        add(new Country("DK", 45, 8, false, "2345678", "DKK", 39.00f, 0, false, ADDRESS_LOCAL_COUNTRY, "none", false,
                "33:Copenhagen"));
        add(new Country("ZA", 27, 9, false, "2345678", "ZAR", 79.00f, 0, false, ADDRESS_LOCAL_COUNTRY, "none", false,
                "11:Johannesburg", "21:Cape Town"));
        add(new Country("MX", 52, 10, false, "2345678", "MXN", 89.00f, 7, false, ADDRESS_NONE, "none", true,
                "55:Mexico City", "33:Guadalajara"));
        add(new Country("IE", 353, 8, false, "2345678", "EUR", 4.99f, 3, false, ADDRESS_ANY, "none", false,
                "1:Dublin"));
    }

    private static volatile PhoneNumberUtil util;
    private static volatile boolean utilTried;

    private NumberPlan() {
    }

    static Country country(String iso) {
        return iso == null ? null : COUNTRIES.get(iso.trim().toUpperCase(Locale.US));
    }

    /** Only the digits of the text. */
    static String digits(String text) {
        StringBuilder sb = new StringBuilder();
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                char ch = text.charAt(i);
                if (ch >= '0' && ch <= '9') {
                    sb.append(ch);
                }
            }
        }
        return sb.toString();
    }

    /**
     * The area prefix as national significant digits: the trunk zero typed before an area code is
     * dropped except where the country keeps it in the number. Empty when it cannot be an area.
     */
    static String areaDigits(Country c, String areaCode) {
        String area = digits(areaCode);
        if (c.keepsTrunkZero) {
            if (!area.isEmpty() && area.charAt(0) != '0') {
                area = "0" + area;
            }
        } else {
            while (area.startsWith("0")) {
                area = area.substring(1);
            }
        }
        return area.length() <= c.nationalLength - 4 ? area : "";
    }

    /** Locality of a national number in the country, from the longest known area prefix. */
    static String locality(Country c, String national) {
        String best = null;
        int bestLength = 0;
        for (Map.Entry<String, String> e : c.areas.entrySet()) {
            if (national.startsWith(e.getKey()) && e.getKey().length() > bestLength) {
                best = e.getValue();
                bestLength = e.getKey().length();
            }
        }
        return best;
    }

    /**
     * Up to count new numbers (E.164, "+" and digits) in the country under the area prefix, or
     * under the country's usual areas when none is given; numbers for which taken answers true are
     * skipped. An area no valid number can start with gives none.
     */
    static List<String> generate(Country c, String areaCode, int count, Random random, java.util.function.Predicate<String> taken) {
        List<String> areas = new ArrayList<>();
        if (areaCode != null && !digits(areaCode).isEmpty()) {
            String area = areaDigits(c, areaCode);
            if (area.isEmpty()) {
                return Collections.emptyList();
            }
            areas.add(area);
        } else {
            areas.addAll(c.areas.keySet());
        }

        List<String> result = new ArrayList<>();
        int attempts = 0;
        while (result.size() < count && attempts < count * 40) {
            String area = areas.get(attempts % areas.size());
            attempts++;
            StringBuilder national = new StringBuilder(area);
            national.append(c.restFirstDigits.charAt(random.nextInt(c.restFirstDigits.length())));
            while (national.length() < c.nationalLength) {
                national.append((char) ('0' + random.nextInt(10)));
            }
            String e164 = "+" + c.callingCode + national;
            if (result.contains(e164) || taken.test(e164) || !isValidFor(e164, c)) {
                continue;
            }
            result.add(e164);
        }
        return result;
    }

    /** Whether the E.164 number is a valid number of the country. */
    static boolean isValidFor(String e164, Country c) {
        PhoneNumberUtil u = util();
        if (u != null) {
            try {
                Phonenumber.PhoneNumber n = u.parse(e164, null);
                return u.isValidNumberForRegion(n, c.iso);
            } catch (Exception e) {
                // parse failure is a plain "no"; missing metadata falls back to the table below
                if (e instanceof io.michaelrocks.libphonenumber.android.NumberParseException) {
                    return false;
                }
            }
        }
        String d = digits(e164);
        String cc = String.valueOf(c.callingCode);
        return d.startsWith(cc) && d.length() - cc.length() == c.nationalLength;
    }

    /** Whether the E.164 number is a valid number of any country. */
    static boolean isValid(String e164) {
        PhoneNumberUtil u = util();
        if (u != null) {
            try {
                return u.isValidNumber(u.parse(e164, null));
            } catch (Exception e) {
                if (e instanceof io.michaelrocks.libphonenumber.android.NumberParseException) {
                    return false;
                }
            }
        }
        Country c = countryOf(e164);
        if (c != null) {
            return isValidFor(e164, c);
        }
        int length = digits(e164).length();
        return length >= 8 && length <= 15;
    }

    /** The number in international format ("+1 212-555-0123"), grouped plainly without metadata. */
    static String format(String e164) {
        PhoneNumberUtil u = util();
        if (u != null) {
            try {
                return u.format(u.parse(e164, null), PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
            } catch (Exception e) {
                // falls through to the plain grouping
            }
        }
        Country c = countryOf(e164);
        String d = digits(e164);
        if (c == null) {
            return "+" + d;
        }
        String national = d.substring(String.valueOf(c.callingCode).length());
        String area = "";
        for (String prefix : c.areas.keySet()) {
            if (national.startsWith(prefix) && prefix.length() > area.length()) {
                area = prefix;
            }
        }
        String rest = national.substring(area.length());
        StringBuilder sb = new StringBuilder("+").append(c.callingCode);
        char separator = c.callingCode == 1 ? '-' : ' ';
        if (!area.isEmpty()) {
            sb.append(' ').append(area);
        }
        int split = rest.length() > 4 ? rest.length() - 4 : rest.length();
        sb.append(area.isEmpty() ? ' ' : separator).append(rest, 0, split);
        if (split < rest.length()) {
            sb.append(separator).append(rest.substring(split));
        }
        return sb.toString();
    }

    /**
     * A number as written by a client in E.164: kept when it carries its country ("+..." or
     * "00..."), otherwise read as a national number of the given country.
     */
    static String toE164(String raw, String isoHint) {
        if (raw == null) {
            return null;
        }
        String trimmed = raw.trim();
        String d = digits(trimmed);
        if (d.isEmpty()) {
            return null;
        }
        if (trimmed.startsWith("+")) {
            return "+" + d;
        }
        if (d.startsWith("00")) {
            return "+" + d.substring(2);
        }
        Country c = country(isoHint);
        if (c == null) {
            // The hint may be the calling code itself ("1", "+44"), the number then its national part.
            String hintDigits = digits(isoHint);
            return hintDigits.isEmpty() ? "+" + d : "+" + hintDigits + d;
        }
        String cc = String.valueOf(c.callingCode);
        if (d.startsWith(cc) && d.length() == cc.length() + c.nationalLength) {
            return "+" + d;
        }
        if (!c.keepsTrunkZero) {
            while (d.startsWith("0")) {
                d = d.substring(1);
            }
        }
        return "+" + cc + d;
    }

    /** The selling country whose calling code and area the number has, if any. */
    static Country countryOf(String e164) {
        String d = digits(e164);
        Country sameCode = null;
        for (Country c : COUNTRIES.values()) {
            String cc = String.valueOf(c.callingCode);
            if (d.startsWith(cc)) {
                String national = d.substring(cc.length());
                if (locality(c, national) != null) {
                    return c;
                }
                if (sameCode == null) {
                    sameCode = c;
                }
            }
        }
        return sameCode;
    }

    /** ISO region of any number, or null when it cannot be told. */
    static String regionOf(String e164) {
        PhoneNumberUtil u = util();
        if (u != null) {
            try {
                String region = u.getRegionCodeForNumber(u.parse(e164, null));
                if (region != null && !"ZZ".equals(region)) {
                    return region;
                }
            } catch (Exception e) {
                // falls through
            }
        }
        Country c = countryOf(e164);
        if (c != null) {
            return c.iso;
        }
        if (u != null) {
            String d = digits(e164);
            for (int length = 1; length <= 3 && length <= d.length(); length++) {
                try {
                    String region = u.getRegionCodeForCountryCode(Integer.parseInt(d.substring(0, length)));
                    if (region != null && !"ZZ".equals(region)) {
                        return region;
                    }
                } catch (RuntimeException e) {
                    return null;
                }
            }
        }
        return null;
    }

    /** Calling code and national number of an E.164 number, or null when unknown. */
    static String[] split(String e164) {
        PhoneNumberUtil u = util();
        if (u != null) {
            try {
                Phonenumber.PhoneNumber n = u.parse(e164, null);
                return new String[]{String.valueOf(n.getCountryCode()), u.getNationalSignificantNumber(n)};
            } catch (Exception e) {
                // falls through
            }
        }
        Country c = countryOf(e164);
        if (c == null) {
            return null;
        }
        String cc = String.valueOf(c.callingCode);
        return new String[]{cc, digits(e164).substring(cc.length())};
    }

    /**
     * libphonenumber with its metadata read from the class path, from the app's assets or from the
     * unpacked library in the build folder; null when none of them holds it.
     */
    private static PhoneNumberUtil util() {
        if (!utilTried) {
            synchronized (NumberPlan.class) {
                if (!utilTried) {
                    utilTried = true;
                    try {
                        PhoneNumberUtil candidate = PhoneNumberUtil.createInstance(new ResourceMetadataLoader());
                        candidate.parse("+12125550100", null);
                        candidate.isValidNumber(candidate.parse("+12125550100", null));
                        util = candidate;
                    } catch (Throwable t) {
                        util = null;
                    }
                }
            }
        }
        return util;
    }

    private static final class ResourceMetadataLoader implements MetadataLoader {
        private static final List<String> DIRS = Arrays.asList(
                "src/main/assets",
                "target/aar/io.michaelrocks.libphonenumber-android/assets");

        @Override
        public InputStream loadMetadata(String name) {
            String relative = name.startsWith("/") ? name.substring(1) : name;
            InputStream in = NumberPlan.class.getClassLoader() != null
                    ? NumberPlan.class.getClassLoader().getResourceAsStream(relative)
                    : null;
            if (in != null) {
                return in;
            }
            for (String dir : DIRS) {
                File file = new File(dir, relative);
                if (file.isFile()) {
                    try {
                        return new FileInputStream(file);
                    } catch (IOException e) {
                        // try the next place
                    }
                }
            }
            return null;
        }
    }
}
