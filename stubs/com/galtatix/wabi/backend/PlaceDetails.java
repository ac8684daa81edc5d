// Part of the stand-in for the outside servers the app calls: the Google Places details web call
// (/maps/api/place/details/json). The Places autocomplete stand-in puts the address text the user
// typed into the place id; this splits that text into the address components the app reads.
package com.galtatix.wabi.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class PlaceDetails {

    /** "221B Baker Street", "12-14 Main St". */
    private static final Pattern NUMBER_FIRST = Pattern.compile("^(\\d+[A-Za-z]?(?:[-/]\\d+[A-Za-z]?)?)\\s+(.+)$");
    /** "Via Roma 12", "Calle Mayor 5". */
    private static final Pattern NUMBER_LAST = Pattern.compile("^(.*\\D)\\s+(\\d+[A-Za-z]?(?:[-/]\\d+[A-Za-z]?)?)$");
    private static final Pattern POSTAL_TOKEN = Pattern.compile("^(?=.*\\d)[A-Za-z0-9-]{2,10}$");

    private PlaceDetails() {
    }

    /**
     * The details answer for a place id: {"status":"OK","result":{"address_components":[...],
     * "formatted_address":...}}, or status INVALID_REQUEST for an empty id.
     */
    static JsonObject details(String placeId) {
        JsonObject answer = new JsonObject();
        String text = placeId == null ? "" : placeId.trim();
        if (text.isEmpty()) {
            answer.addProperty("status", "INVALID_REQUEST");
            return answer;
        }

        List<String> parts = new ArrayList<>();
        for (String part : text.split("[,\\n]")) {
            String trimmed = part.trim().replaceAll("\\s+", " ");
            if (!trimmed.isEmpty()) {
                parts.add(trimmed);
            }
        }

        JsonArray components = new JsonArray();

        String[] country = parts.isEmpty() ? null : country(parts.get(parts.size() - 1));
        if (country != null) {
            parts.remove(parts.size() - 1);
        }

        // The street comes first, unless the text is only a place name ("Berlin, Germany").
        boolean onlyPlace = parts.size() == 1 && !parts.get(0).matches(".*\\d.*");
        if (!parts.isEmpty() && !onlyPlace) {
            String street = parts.remove(0);
            Matcher first = NUMBER_FIRST.matcher(street);
            Matcher last = NUMBER_LAST.matcher(street);
            if (first.matches()) {
                components.add(component(first.group(1), first.group(1), "street_number"));
                components.add(component(first.group(2), first.group(2), "route"));
            } else if (last.matches()) {
                components.add(component(last.group(2), last.group(2), "street_number"));
                components.add(component(last.group(1).trim(), last.group(1).trim(), "route"));
            } else {
                components.add(component(street, street, "route"));
            }
        }

        // What is left: the city, then the region, with postal codes taken out wherever they stand.
        List<String> postal = new ArrayList<>();
        List<String> places = new ArrayList<>();
        for (String part : parts) {
            StringBuilder words = new StringBuilder();
            StringBuilder code = new StringBuilder();
            for (String token : part.split(" ")) {
                if (POSTAL_TOKEN.matcher(token).matches()) {
                    if (code.length() > 0) {
                        code.append(' ');
                    }
                    code.append(token);
                } else {
                    if (words.length() > 0) {
                        words.append(' ');
                    }
                    words.append(token);
                }
            }
            if (code.length() > 0) {
                postal.add(code.toString());
            }
            if (words.length() > 0) {
                places.add(words.toString());
            }
        }
        if (!places.isEmpty()) {
            components.add(component(places.get(0), places.get(0), "locality", "political"));
        }
        if (places.size() > 1) {
            String region = places.get(places.size() - 1);
            components.add(component(region, region, "administrative_area_level_1", "political"));
        }
        if (country != null) {
            components.add(component(country[1], country[0], "country", "political"));
        }
        if (!postal.isEmpty()) {
            components.add(component(postal.get(0), postal.get(0), "postal_code"));
        }

        JsonObject result = new JsonObject();
        result.add("address_components", components);
        result.addProperty("formatted_address", text);
        result.addProperty("place_id", placeId);
        answer.add("result", result);
        answer.addProperty("status", "OK");
        return answer;
    }

    private static JsonObject component(String longName, String shortName, String... types) {
        JsonObject c = new JsonObject();
        c.addProperty("long_name", longName);
        c.addProperty("short_name", shortName);
        JsonArray t = new JsonArray();
        for (String type : types) {
            t.add(type);
        }
        c.add("types", t);
        return c;
    }

    /** {iso, English name} when the text names a country by ISO code (2 or 3 letters) or name. */
    static String[] country(String text) {
        String t = text.trim();
        if ("UK".equalsIgnoreCase(t)) {
            t = "GB";
        }
        for (String iso : Locale.getISOCountries()) {
            Locale locale = new Locale("", iso);
            String iso3;
            try {
                iso3 = locale.getISO3Country();
            } catch (MissingResourceException e) {
                iso3 = "";
            }
            String name = locale.getDisplayCountry(Locale.ENGLISH);
            if (iso.equalsIgnoreCase(t) || iso3.equalsIgnoreCase(t) || name.equalsIgnoreCase(t)
                    || ("US".equals(iso) && ("USA".equalsIgnoreCase(t) || "United States of America".equalsIgnoreCase(t)))) {
                return new String[]{iso, name};
            }
        }
        return null;
    }
}
