// Part of the stand-in for the app's own backend (the Wabi API server), which cannot be had: its
// state and rules, in memory. Users are keyed by the bearer token, offers are generated from the
// requested country and area code, requested numbers become packages with a subscription, contact
// requests are kept per folder. Charges are declined unless a test's own call marked the user paid.
package com.galtatix.wabi.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class WabiBackendStore {

    static final int PAGE_SIZE = 20;
    static final int OFFERS_PER_SEARCH = 8;
    static final long OFFER_LIFETIME_SECONDS = 3600;
    static final long REPURCHASE_DAYS = 30;

    static final String FOLDER_INBOX = "inbox";
    static final String FOLDER_ARCHIVE = "archive";
    static final String FOLDER_DELETED = "deleted";

    private static final Pattern TOKEN_PHONE = Pattern.compile("\\+?\\d{7,15}");

    /** A user of the app, found by the bearer token. */
    static final class Account {
        final String token;
        final String uid;
        String phoneNumber;
        String phoneCountry;
        String firstName;
        String lastName;
        String email;
        String gaid;
        boolean createdPending = true;
        boolean widgetConnected;
        boolean paid;
        boolean blocked;
        boolean verifyCards;
        boolean trialUsed;
        JsonObject pushToken;
        JsonObject paymentMethod;
        final List<Pkg> packages = new ArrayList<>();
        final List<ContactReq> requests = new ArrayList<>();
        final List<JsonObject> whatsappActivity = new ArrayList<>();
        final List<String> charges = new ArrayList<>();

        Account(String token, String uid) {
            this.token = token;
            this.uid = uid;
        }
    }

    /** A number offered by a search, kept until it is taken or goes stale. */
    static final class Offer {
        final String id;
        final String number;
        final NumberPlan.Country country;
        final String formatted;
        final String locality;
        final Instant retrieved;

        Offer(String id, String number, NumberPlan.Country country, String formatted, String locality, Instant retrieved) {
            this.id = id;
            this.number = number;
            this.country = country;
            this.formatted = formatted;
            this.locality = locality;
            this.retrieved = retrieved;
        }
    }

    /** A number a user holds, with its subscription. */
    static final class Pkg {
        final String id;
        final Offer offer;
        String status;
        Instant trialEnd;
        Instant graceEnd;
        String billingError;
        Instant lastRepurchaseable;
        boolean everPurchased;
        JsonObject address;
        JsonObject requestedFeatures;

        Pkg(String id, Offer offer) {
            this.id = id;
            this.offer = offer;
        }
    }

    /** A contact request that reached one of the user's numbers. */
    static final class ContactReq {
        final String id;
        final String from;
        final String pictureUrl;
        final String to;
        final String message;
        final Instant received;
        String folder;
        boolean read;

        ContactReq(String id, String from, String pictureUrl, String to, String message, Instant received, String folder) {
            this.id = id;
            this.from = from;
            this.pictureUrl = pictureUrl;
            this.to = to;
            this.message = message;
            this.received = received;
            this.folder = folder;
        }
    }

    /** A registration compatibility test handed out to a user. */
    static final class RegTest {
        final String id;
        final Account account;
        final String number;
        final String method;
        final Map<String, String> params;
        final List<JsonObject> checks = new ArrayList<>();
        JsonElement result;

        RegTest(String id, Account account, String number, String method, Map<String, String> params) {
            this.id = id;
            this.account = account;
            this.number = number;
            this.method = method;
            this.params = params;
        }
    }

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Offer> offers = new LinkedHashMap<>();
    private final Map<String, RegTest> regTests = new LinkedHashMap<>();
    private final Set<String> blockedWhatsAppNumbers = new HashSet<>();
    private final Random random = new Random();
    private boolean whatsAppUnavailable;
    private boolean unsupportedClientVersion;
    private long sequence;

    // ---------------------------------------------------------------- helpers

    static Instant now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS);
    }

    /** The date format of every date this replacement writes: ISO-8601 in UTC, 2026-12-16T10:00:00Z. */
    static String date(Instant instant) {
        return DateTimeFormatter.ISO_INSTANT.format(instant.truncatedTo(ChronoUnit.SECONDS));
    }

    /** Reads a date as a client sends it (ISO-8601 with offset or zone, or epoch milliseconds). */
    static Instant parseDate(String text) throws ApiException {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        // A "+" the client left unescaped reaches us as a space.
        String t = text.trim().replace(' ', '+');
        try {
            return ZonedDateTime.parse(t, DateTimeFormatter.ISO_ZONED_DATE_TIME).toInstant();
        } catch (DateTimeParseException e) {
            // next form
        }
        try {
            return OffsetDateTime.parse(t).toInstant();
        } catch (DateTimeParseException e) {
            // next form
        }
        try {
            return Instant.parse(t);
        } catch (DateTimeParseException e) {
            // next form
        }
        try {
            return Instant.ofEpochMilli(Long.parseLong(t));
        } catch (NumberFormatException e) {
            throw new ApiException(400, "INVALID_REQUEST", "Unreadable date: " + text);
        }
    }

    private String nextId(String prefix) {
        sequence++;
        return String.format(Locale.US, "%s_%010d", prefix, sequence);
    }

    private static String string(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return null;
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    // ---------------------------------------------------------------- accounts

    synchronized boolean isUnsupportedClientVersion() {
        return unsupportedClientVersion;
    }

    synchronized void setUnsupportedClientVersion(boolean value) {
        unsupportedClientVersion = value;
    }

    /** The account of a token, made on first sight with the phone number the token carries. */
    synchronized Account account(String token) {
        Account account = accounts.get(token);
        if (account == null) {
            account = new Account(token, nextId("usr"));
            Matcher m = TOKEN_PHONE.matcher(token);
            if (m.find()) {
                setPhone(account, m.group());
            }
            accounts.put(token, account);
        }
        return account;
    }

    /** The account of an Authorization header ("Bearer <token>"); null when there is none. */
    synchronized Account accountForHeader(String authorization, boolean required) throws ApiException {
        String token = null;
        if (authorization != null) {
            String a = authorization.trim();
            if (a.regionMatches(true, 0, "Bearer ", 0, 7)) {
                token = a.substring(7).trim();
            }
        }
        if (isBlank(token)) {
            if (required) {
                throw new ApiException(401, "UNAUTHORIZED", "A valid bearer token is required");
            }
            return null;
        }
        return account(token);
    }

    private static void setPhone(Account account, String phone) {
        String e164 = NumberPlan.toE164(phone, null);
        account.phoneNumber = e164;
        account.phoneCountry = e164 == null ? null : NumberPlan.regionOf(e164);
    }

    synchronized Account registerUser(String token, String phoneNumber, String firstName, String lastName, String email) {
        Account account = account(token);
        if (phoneNumber != null) {
            setPhone(account, phoneNumber);
        }
        account.firstName = firstName;
        account.lastName = lastName;
        account.email = email;
        return account;
    }

    synchronized JsonObject userJson(Account account) {
        JsonObject user = new JsonObject();
        user.addProperty("status", "success");

        JsonObject info = new JsonObject();
        info.addProperty("uid", account.uid);
        if (account.phoneNumber != null) {
            info.addProperty("phone_number", account.phoneNumber);
        }
        if (account.phoneCountry != null) {
            info.addProperty("phone_country", account.phoneCountry);
        }
        if (account.firstName != null) {
            info.addProperty("first_name", account.firstName);
        }
        if (account.lastName != null) {
            info.addProperty("last_name", account.lastName);
        }
        if (account.email != null) {
            info.addProperty("email", account.email);
        }
        user.add("user_info", info);

        JsonObject billing = new JsonObject();
        if (account.paymentMethod != null) {
            billing.add("payment_method", account.paymentMethod.deepCopy());
        }
        user.add("billing", billing);

        user.addProperty("created", account.createdPending);
        account.createdPending = false;
        user.addProperty("widget_connected", account.widgetConnected);

        JsonArray packages = new JsonArray();
        for (Pkg pkg : account.packages) {
            packages.add(packageJson(pkg));
        }
        user.add("packages", packages);
        return user;
    }

    synchronized JsonObject getUser(Account account, String gaid) {
        if (gaid != null) {
            account.gaid = gaid;
        }
        return userJson(account);
    }

    synchronized JsonObject postUser(Account account, JsonObject body, String baseUrl) throws ApiException {
        if (body.has("push_token") && body.get("push_token").isJsonObject()) {
            account.pushToken = body.getAsJsonObject("push_token").deepCopy();
        }
        if (body.has("billing") && body.get("billing").isJsonObject()) {
            JsonObject billing = body.getAsJsonObject("billing");
            JsonElement given = billing.get("payment_method");
            if (given == null || given.isJsonNull()) {
                account.paymentMethod = null;
            } else if (given.isJsonObject()) {
                JsonObject method = given.getAsJsonObject().deepCopy();
                boolean newCard = account.paymentMethod == null
                        || !String.valueOf(string(account.paymentMethod, "stripe_token")).equals(String.valueOf(string(method, "stripe_token")));
                if (account.verifyCards && newCard) {
                    method.addProperty("status", "awaiting_verify");
                    method.addProperty("verify_url", baseUrl + "billing/verify?uid=" + account.uid);
                }
                account.paymentMethod = method;
            }
            JsonElement activate = billing.get("activate_trial");
            if (activate != null && activate.isJsonPrimitive() && activate.getAsBoolean()) {
                activateTrials(account);
            }
        }
        return userJson(account);
    }

    /** Turns the user's trial numbers into purchased ones, after a charge for each. */
    private void activateTrials(Account account) throws ApiException {
        for (Pkg pkg : account.packages) {
            if ("trial".equals(pkg.status)) {
                charge(account, pkg.offer, "trial upgrade " + pkg.offer.number);
                pkg.status = "purchased";
                pkg.everPurchased = true;
                pkg.trialEnd = null;
                pkg.graceEnd = null;
                pkg.billingError = null;
            }
        }
    }

    /** A charge to the saved payment method: declined unless a test marked the user paid. */
    private void charge(Account account, Offer offer, String what) throws ApiException {
        if (account.paymentMethod == null) {
            throw new ApiException(402, "INVALID_CREDIT_CARD", "No payment method on file");
        }
        if ("awaiting_verify".equals(string(account.paymentMethod, "status"))) {
            throw new ApiException(402, "INVALID_CREDIT_CARD", "The card is awaiting verification");
        }
        if (!account.paid) {
            throw new ApiException(402, "INVALID_CREDIT_CARD", "Your card was declined");
        }
        account.charges.add(String.format(Locale.US, "%s %.2f %s", what, offer.country.price, offer.country.currency));
    }

    synchronized String verifyCard(String uid) {
        for (Account account : accounts.values()) {
            if (account.uid.equals(uid) && account.paymentMethod != null) {
                account.paymentMethod.addProperty("status", "active");
                account.paymentMethod.remove("verify_url");
                return "Card verified";
            }
        }
        return "Nothing to verify";
    }

    // ---------------------------------------------------------------- offers and packages

    private boolean isHeld(String number) {
        Instant now = now();
        for (Account account : accounts.values()) {
            for (Pkg pkg : account.packages) {
                if (pkg.offer.number.equals(number)) {
                    if (!"released".equals(pkg.status)) {
                        return true;
                    }
                    if (pkg.lastRepurchaseable != null && pkg.lastRepurchaseable.isAfter(now)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void dropStaleOffers() {
        Instant oldest = now().minusSeconds(OFFER_LIFETIME_SECONDS);
        for (Iterator<Offer> it = offers.values().iterator(); it.hasNext(); ) {
            if (it.next().retrieved.isBefore(oldest)) {
                it.remove();
            }
        }
    }

    private boolean isOffered(String number) {
        for (Offer offer : offers.values()) {
            if (offer.number.equals(number)) {
                return true;
            }
        }
        return false;
    }

    synchronized JsonObject search(String countryCode, String areaCode) throws ApiException {
        NumberPlan.Country country = NumberPlan.country(countryCode);
        if (country == null) {
            throw new ApiException(400, "COUNTRY_NOT_SUPPORTED", "Numbers are not available in " + countryCode);
        }
        dropStaleOffers();
        List<String> numbers = NumberPlan.generate(country, areaCode, OFFERS_PER_SEARCH, random,
                number -> isHeld(number) || isOffered(number));
        Instant now = now();
        JsonArray items = new JsonArray();
        for (String number : numbers) {
            String national = NumberPlan.digits(number).substring(String.valueOf(country.callingCode).length());
            Offer offer = new Offer(nextId("off"), number, country, NumberPlan.format(number),
                    NumberPlan.locality(country, national), now);
            offers.put(offer.id, offer);
            JsonObject item = new JsonObject();
            item.addProperty("offer_id", offer.id);
            item.add("phone_number", phoneNumberJson(offer));
            item.add("offer_data", offerDataJson(offer));
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "success");
        answer.add("offers", items);
        return answer;
    }

    private static JsonObject phoneNumberJson(Offer offer) {
        JsonObject phone = new JsonObject();
        phone.addProperty("number", offer.number);
        phone.addProperty("formatted_number", offer.formatted);
        phone.addProperty("country_code", offer.country.iso);
        if (offer.locality != null) {
            phone.addProperty("locality", offer.locality);
        }
        JsonObject capabilities = new JsonObject();
        capabilities.addProperty("sms", true);
        capabilities.addProperty("voice", true);
        phone.add("capabilities", capabilities);

        JsonObject requirements = new JsonObject();
        requirements.addProperty("address", offer.country.addressRequirement);
        requirements.addProperty("identity", offer.country.identityRequirement);
        JsonObject provider = new JsonObject();
        provider.add("requirements", requirements);
        provider.addProperty("date_retrieved", date(offer.retrieved));
        phone.add("provider_data", provider);

        phone.addProperty("type", "local");

        JsonArray services = new JsonArray();
        services.add("whatsapp");
        services.add("whatsapp_business");
        if (offer.country.mercadoLibre) {
            services.add("mercado_libre");
        }
        JsonObject compatibility = new JsonObject();
        compatibility.add("services", services);
        phone.add("compatibility", compatibility);
        return phone;
    }

    private static JsonObject offerDataJson(Offer offer) {
        JsonObject price = new JsonObject();
        price.addProperty("unit", offer.country.currency);
        price.addProperty("sum", offer.country.price);
        JsonObject servicesPrice = new JsonObject();
        servicesPrice.add("number", price);
        JsonObject data = new JsonObject();
        data.add("price", servicesPrice);
        if (offer.country.trialDays > 0) {
            JsonObject terms = new JsonObject();
            terms.addProperty("number", offer.country.trialDays);
            terms.addProperty("billing_required", offer.country.trialBillingRequired);
            data.add("trial_terms", terms);
        }
        return data;
    }

    private static JsonObject packageJson(Pkg pkg) {
        JsonObject subscription = new JsonObject();
        subscription.addProperty("status", pkg.status);
        JsonObject usage = new JsonObject();
        if (pkg.trialEnd != null) {
            JsonObject trial = new JsonObject();
            trial.addProperty("number_end", date(pkg.trialEnd));
            usage.add("trial", trial);
        }
        subscription.add("usage", usage);
        if (pkg.graceEnd != null) {
            subscription.addProperty("grace_end", date(pkg.graceEnd));
        }
        if (pkg.billingError != null) {
            subscription.addProperty("billing_error", pkg.billingError);
        }
        if (pkg.lastRepurchaseable != null) {
            subscription.addProperty("last_repurchaseable_date", date(pkg.lastRepurchaseable));
        }

        JsonObject json = new JsonObject();
        json.addProperty("id", pkg.id);
        json.add("phone_number", phoneNumberJson(pkg.offer));
        json.add("subscription", subscription);
        json.add("offer_data", offerDataJson(pkg.offer));
        return json;
    }

    private Pkg ownPackage(Account account, String number) {
        for (Pkg pkg : account.packages) {
            if (pkg.offer.number.equals(number)) {
                return pkg;
            }
        }
        return null;
    }

    synchronized JsonObject requestNumber(Account account, String pathNumber, JsonObject body) throws ApiException {
        String number = NumberPlan.toE164(pathNumber, null);
        if (account.blocked) {
            throw new ApiException(403, "USER_BLOCKED", "This account is blocked");
        }
        if (number == null) {
            throw new ApiException(400, "INVALID_NUMBER", "Not a phone number: " + pathNumber);
        }
        String offerId = string(body, "offer_id");
        Pkg pkg = offerId == null ? repurchase(account, number) : purchase(account, number, offerId, body);

        JsonObject answer = new JsonObject();
        answer.addProperty("status", "success");
        answer.add("package", packageJson(pkg));
        return answer;
    }

    private Pkg purchase(Account account, String number, String offerId, JsonObject body) throws ApiException {
        dropStaleOffers();
        Offer offer = offers.get(offerId);
        if (offer == null) {
            throw new ApiException(410, "OFFER_UNAVAILABLE", "This offer is no longer available");
        }
        if (!offer.number.equals(number)) {
            throw new ApiException(400, "INVALID_NUMBER", "The number is not the one offered");
        }
        if (isHeld(number)) {
            throw new ApiException(409, "NUMBER_UNAVAILABLE", "The number has been taken");
        }
        if (account.pushToken == null || string(account.pushToken, "token") == null) {
            throw new ApiException(400, "USER_NO_PUSH_TOKEN", "The user has no push token");
        }
        JsonObject address = body.has("address") && body.get("address").isJsonObject() ? body.getAsJsonObject("address") : null;
        checkAddress(offer, address);

        Pkg pkg = new Pkg(nextId("pkg"), offer);
        if (offer.country.trialDays > 0) {
            if (account.trialUsed) {
                throw new ApiException(409, "TRIAL_UNAVAILABLE", "The free trial has already been used");
            }
            if (offer.country.trialBillingRequired && account.paymentMethod == null) {
                throw new ApiException(402, "PAYMENT_METHOD_REQUIRED_FOR_TRIAL", "A payment method is required for this trial");
            }
            pkg.status = "trial";
            pkg.trialEnd = now().plus(offer.country.trialDays, ChronoUnit.DAYS);
            account.trialUsed = true;
        } else {
            charge(account, offer, "number " + number);
            pkg.status = "purchased";
            pkg.everPurchased = true;
        }
        pkg.address = address == null ? null : address.deepCopy();
        if (body.has("requested_features") && body.get("requested_features").isJsonObject()) {
            pkg.requestedFeatures = body.getAsJsonObject("requested_features").deepCopy();
        }
        account.packages.add(pkg);
        for (Iterator<Offer> it = offers.values().iterator(); it.hasNext(); ) {
            if (it.next().number.equals(number)) {
                it.remove();
            }
        }
        return pkg;
    }

    private Pkg repurchase(Account account, String number) throws ApiException {
        Pkg pkg = ownPackage(account, number);
        if (pkg == null || !"released".equals(pkg.status) || pkg.lastRepurchaseable == null
                || !pkg.lastRepurchaseable.isAfter(now())) {
            throw new ApiException(410, "OFFER_UNAVAILABLE", "The number can no longer be repurchased");
        }
        charge(account, pkg.offer, "repurchase " + number);
        pkg.status = "purchased";
        pkg.everPurchased = true;
        pkg.lastRepurchaseable = null;
        pkg.graceEnd = null;
        pkg.billingError = null;
        return pkg;
    }

    private static void checkAddress(Offer offer, JsonObject address) throws ApiException {
        String requirement = offer.country.addressRequirement;
        if (NumberPlan.ADDRESS_NONE.equals(requirement)) {
            return;
        }
        String street = string(address, "street");
        String city = string(address, "city");
        String country = string(address, "iso_country");
        if (address == null || isBlank(street) || isBlank(city) || isBlank(country)) {
            throw new ApiException(400, "INVALID_ADDRESS", "A complete address is required for this number");
        }
        boolean sameCountry = offer.country.iso.equalsIgnoreCase(country.trim());
        switch (requirement) {
            case NumberPlan.ADDRESS_LOCAL_COUNTRY:
                if (!sameCountry) {
                    throw new ApiException(400, "INVALID_ADDRESS_LOCAL_REQUIRED", "The address must be in " + offer.country.iso);
                }
                break;
            case NumberPlan.ADDRESS_LOCAL_PREFIX:
                if (!sameCountry || (offer.locality != null && !offer.locality.equalsIgnoreCase(city.trim()))) {
                    throw new ApiException(400, "INVALID_ADDRESS_LOCAL_REQUIRED", "The address must be in "
                            + (offer.locality != null ? offer.locality : offer.country.iso));
                }
                break;
            default:
                break;
        }
    }

    synchronized JsonObject releaseNumber(Account account, String pathNumber) throws ApiException {
        String number = NumberPlan.toE164(pathNumber, null);
        Pkg pkg = number == null ? null : ownPackage(account, number);
        if (pkg == null || "released".equals(pkg.status)) {
            throw new ApiException(404, "INVALID_NUMBER", "No such number on this account");
        }
        pkg.status = "released";
        pkg.graceEnd = null;
        pkg.billingError = null;
        pkg.lastRepurchaseable = pkg.everPurchased ? now().plus(REPURCHASE_DAYS, ChronoUnit.DAYS) : null;
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "success");
        answer.addProperty("id", pkg.id);
        return answer;
    }

    synchronized void setPackageState(String token, String number, String status, Instant trialEnd, Instant graceEnd,
                                      String billingError, Instant lastRepurchaseable) {
        Pkg pkg = ownPackage(account(token), NumberPlan.toE164(number, null));
        if (pkg == null) {
            throw new IllegalArgumentException("No package " + number + " for that token");
        }
        if (status != null) {
            pkg.status = status;
            if ("purchased".equals(status)) {
                pkg.everPurchased = true;
            }
        }
        pkg.trialEnd = trialEnd != null ? trialEnd.truncatedTo(ChronoUnit.SECONDS) : ("trial".equals(pkg.status) ? pkg.trialEnd : null);
        pkg.graceEnd = graceEnd == null ? null : graceEnd.truncatedTo(ChronoUnit.SECONDS);
        pkg.billingError = billingError;
        pkg.lastRepurchaseable = lastRepurchaseable == null ? null : lastRepurchaseable.truncatedTo(ChronoUnit.SECONDS);
    }

    // ---------------------------------------------------------------- contact requests

    private static String folder(String value) throws ApiException {
        if (FOLDER_INBOX.equals(value) || FOLDER_ARCHIVE.equals(value) || FOLDER_DELETED.equals(value)) {
            return value;
        }
        throw new ApiException(400, "INVALID_REQUEST", "Unknown folder: " + value);
    }

    private static final Comparator<ContactReq> NEWEST_FIRST = (a, b) -> {
        int byDate = b.received.compareTo(a.received);
        return byDate != 0 ? byDate : b.id.compareTo(a.id);
    };

    synchronized String addContactRequest(String token, String from, String pictureUrl, String message,
                                          Instant received, String folder) {
        Account account = account(token);
        String to = account.phoneNumber;
        for (Pkg pkg : account.packages) {
            if (!"released".equals(pkg.status)) {
                to = pkg.offer.number;
                break;
            }
        }
        ContactReq request = new ContactReq(nextId("cr"), NumberPlan.toE164(from, null), pictureUrl, to, message,
                (received != null ? received : now()).truncatedTo(ChronoUnit.SECONDS),
                folder != null ? folder : FOLDER_INBOX);
        account.requests.add(request);
        return request.id;
    }

    synchronized JsonObject contactRequests(Account account, String folderValue, String lastId, String lastDate) throws ApiException {
        String folder = folder(folderValue);
        Instant cursorDate = parseDate(lastDate);
        String cursorId = isBlank(lastId) ? null : lastId;

        List<ContactReq> inFolder = new ArrayList<>();
        int unread = 0;
        for (ContactReq request : account.requests) {
            if (request.folder.equals(folder)) {
                inFolder.add(request);
                if (!request.read) {
                    unread++;
                }
            }
        }
        Collections.sort(inFolder, NEWEST_FIRST);

        int start = 0;
        if (cursorDate != null) {
            while (start < inFolder.size()) {
                ContactReq r = inFolder.get(start);
                boolean after = r.received.isBefore(cursorDate)
                        || (r.received.equals(cursorDate) && cursorId != null && r.id.compareTo(cursorId) < 0);
                if (after) {
                    break;
                }
                start++;
            }
        } else if (cursorId != null) {
            for (int i = 0; i < inFolder.size(); i++) {
                if (inFolder.get(i).id.equals(cursorId)) {
                    start = i + 1;
                    break;
                }
            }
        }
        int end = Math.min(inFolder.size(), start + PAGE_SIZE);

        JsonArray page = new JsonArray();
        for (ContactReq r : inFolder.subList(start, end)) {
            JsonObject from = new JsonObject();
            from.addProperty("phone_number", r.from);
            if (r.pictureUrl != null) {
                from.addProperty("picture_url", r.pictureUrl);
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", r.id);
            item.addProperty("folder", r.folder);
            item.add("from", from);
            item.addProperty("to", r.to);
            item.addProperty("message", r.message);
            item.addProperty("date_received", date(r.received));
            item.addProperty("read", r.read);
            page.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "success");
        answer.add("contact_requests", page);
        answer.addProperty("has_more", end < inFolder.size());
        answer.addProperty("unread", unread);
        return answer;
    }

    synchronized JsonObject updateContactRequests(Account account, JsonObject body) throws ApiException {
        Set<String> ids = new HashSet<>();
        if (body.has("contact_ids") && body.get("contact_ids").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("contact_ids")) {
                if (e.isJsonPrimitive()) {
                    ids.add(e.getAsString());
                }
            }
        }
        JsonElement deleted = body.get("deleted");
        if (deleted != null && deleted.isJsonPrimitive() && deleted.getAsBoolean()) {
            for (Iterator<ContactReq> it = account.requests.iterator(); it.hasNext(); ) {
                if (ids.contains(it.next().id)) {
                    it.remove();
                }
            }
        } else {
            String folder = string(body, "folder");
            if (folder != null) {
                folder(folder);
            }
            JsonElement read = body.get("read");
            for (ContactReq r : account.requests) {
                if (ids.contains(r.id)) {
                    if (folder != null) {
                        r.folder = folder;
                    }
                    if (read != null && read.isJsonPrimitive()) {
                        r.read = read.getAsBoolean();
                    }
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "success");
        return answer;
    }

    // ---------------------------------------------------------------- whatsapp services

    synchronized JsonObject whatsappActivity(Account account, JsonObject body) {
        JsonObject entry = body.deepCopy();
        entry.addProperty("received", date(now()));
        account.whatsappActivity.add(entry);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "success");
        return answer;
    }

    synchronized JsonObject compatRegParams(Account account, Map<String, String> query, String baseUrl) {
        String number = NumberPlan.toE164(query.get("phoneNumber"), query.get("countryCode"));
        String method = query.get("method") != null ? query.get("method") : "sms";
        RegTest test = new RegTest(nextId("wt"), account, number, method, new LinkedHashMap<>(query));
        regTests.put(test.id, test);

        StringBuilder url = new StringBuilder(baseUrl).append("wa/reg_check?test_id=").append(test.id)
                .append("&method=").append(method);
        String[] split = number == null ? null : NumberPlan.split(number);
        if (split != null) {
            url.append("&cc=").append(split[0]).append("&in=").append(split[1]);
        }

        JsonArray headers = new JsonArray();
        headers.add(header("X-Reg-Test-Id", test.id));
        headers.add(header("Accept", "application/json"));

        JsonObject answer = new JsonObject();
        answer.addProperty("status", "success");
        answer.addProperty("test_id", test.id);
        answer.addProperty("url", url.toString());
        answer.add("headers", headers);
        return answer;
    }

    private static JsonObject header(String name, String value) {
        JsonObject h = new JsonObject();
        h.addProperty("header", name);
        h.addProperty("value", value);
        return h;
    }

    synchronized JsonObject compatRegResult(Account account, JsonObject body) throws ApiException {
        RegTest test = regTests.get(string(body, "test_id"));
        if (test == null || test.account != account) {
            throw new ApiException(404, "TEST_NOT_FOUND", "No such registration test");
        }
        test.result = body.has("result") ? body.get("result").deepCopy() : null;
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "success");
        return answer;
    }

    /**
     * The registration check a compat test URL leads to, answered in the registration response
     * shape and decided from the number: "sent" for a valid number, "fail" with reason
     * "format_wrong" for a number that is not valid, "blocked" for a number a test blocked, and
     * "temporarily_unavailable" (with retry_after) while a test made the check unavailable.
     */
    synchronized JsonObject regCheck(Map<String, String> query, String testIdHeader) {
        String testId = query.get("test_id") != null ? query.get("test_id") : testIdHeader;
        RegTest test = testId == null ? null : regTests.get(testId);

        String number = null;
        if (query.get("cc") != null && query.get("in") != null) {
            number = "+" + NumberPlan.digits(query.get("cc")) + NumberPlan.digits(query.get("in"));
        } else if (query.get("number") != null) {
            number = NumberPlan.toE164(query.get("number"), query.get("countryCode"));
        } else if (test != null) {
            number = test.number;
        }
        String method = query.get("method") != null ? query.get("method") : (test != null ? test.method : "sms");

        JsonObject answer = new JsonObject();
        if (number != null) {
            answer.addProperty("login", NumberPlan.digits(number));
        }
        if (whatsAppUnavailable) {
            answer.addProperty("status", "fail");
            answer.addProperty("reason", "temporarily_unavailable");
            answer.addProperty("retry_after", 3600);
        } else if (number == null || !NumberPlan.isValid(number)) {
            answer.addProperty("status", "fail");
            answer.addProperty("reason", "format_wrong");
        } else if (blockedWhatsAppNumbers.contains(number)) {
            answer.addProperty("status", "fail");
            answer.addProperty("reason", "blocked");
        } else {
            answer.addProperty("status", "sent");
            answer.addProperty("method", method);
            answer.addProperty("length", 6);
            answer.addProperty("sms_wait", 60);
            answer.addProperty("voice_wait", 60);
            answer.addProperty("retry_after", 60);
        }
        if (test != null) {
            test.checks.add(answer.deepCopy());
        }
        return answer;
    }

    synchronized void blockWhatsAppNumber(String number, boolean blocked) {
        String e164 = NumberPlan.toE164(number, null);
        if (blocked) {
            blockedWhatsAppNumbers.add(e164);
        } else {
            blockedWhatsAppNumbers.remove(e164);
        }
    }

    synchronized void setWhatsAppUnavailable(boolean unavailable) {
        whatsAppUnavailable = unavailable;
    }

    synchronized RegTest regTest(String testId) {
        return regTests.get(testId);
    }

    synchronized RegTest lastRegTest(String token) {
        Account account = accounts.get(token);
        RegTest last = null;
        for (RegTest test : regTests.values()) {
            if (test.account == account) {
                last = test;
            }
        }
        return last;
    }
}
