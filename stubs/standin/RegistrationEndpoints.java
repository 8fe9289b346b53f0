package standin;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Pattern;

/**
 * Part of the stand-in server: the API methods of signing up and logging in.
 *
 * reg_sms sends a one-time code to a phone number (the text message goes to this server's SMS
 * outbox, which tests and the start command read in place of a phone); confirm_reg_sms checks the
 * code and answers with a one-time token for the confirmed number; reg makes the account for a
 * confirmed number; login checks the password. username_recommend suggests a free username made
 * from a name. A wrong or expired code, an unconfirmed number and a wrong password are refused,
 * and so is a log-in through the outside sign-in (facebook_info).
 */
public final class RegistrationEndpoints {
  private static final Pattern PHONE_NUMBER = Pattern.compile("[0-9]{6,15}");
  private static final long CODE_LIFETIME_MILLIS = 10 * 60 * 1000;
  private static final int CODE_DIGITS = 6;
  private static final int MAX_USERNAME_LENGTH = 30;

  private static final Map<StandInServer, RegistrationEndpoints> BY_SERVER =
      Collections.synchronizedMap(new WeakHashMap<StandInServer, RegistrationEndpoints>());

  /** A code sent to a phone number and not used yet. */
  private static final class PendingCode {
    final String code;
    final long expiresAt;

    PendingCode(String code, long expiresAt) {
      this.code = code;
      this.expiresAt = expiresAt;
    }
  }

  private final Accounts accounts;
  private final Social social;
  private final SecureRandom random = new SecureRandom();
  private final Map<String, PendingCode> codesByPhone = new HashMap<>();
  private final Map<String, String> confirmedPhoneByToken = new HashMap<>();
  private final Map<String, List<String>> outbox = new HashMap<>();

  private RegistrationEndpoints(Accounts accounts, Social social) {
    this.accounts = accounts;
    this.social = social;
  }

  static void register(StandInServer server, Accounts accounts, Social social) {
    RegistrationEndpoints endpoints = new RegistrationEndpoints(accounts, social);
    BY_SERVER.put(server, endpoints);
    // reg_sms?phone_number=DIGITS -> {}; the code goes out by text message.
    server.addApiMethod("reg_sms", call -> endpoints.sendCode(call.require("phone_number")));
    // confirm_reg_sms?phone_number=DIGITS&conf_code=CODE -> {"enc_phone_number": TOKEN}
    server.addApiMethod("confirm_reg_sms",
        call -> endpoints.confirmCode(call.require("phone_number"), call.require("conf_code")));
    // username_recommend?name=NAME -> {"username": FREE_USERNAME}
    server.addApiMethod("username_recommend",
        call -> Collections.singletonMap("username", endpoints.recommend(call.require("name"))));
    // reg?username&password&name&enc_phone_number -> the new account, signed in
    server.addApiMethod("reg", call -> endpoints.registerAccount(
        call.require("username"),
        call.require("password"),
        call.require("name"),
        call.require("enc_phone_number")));
    // login?username&password -> the account, signed in
    server.addApiMethod("login",
        call -> endpoints.logIn(call.require("username"), call.require("password")));
    // facebook_info?fb_access_token=TOKEN -> refused: the outside sign-in here is a stand-in that
    // signs no one in, so no account is linked to one of its users.
    server.addApiMethod("facebook_info", call -> {
      call.require("fb_access_token");
      throw new ApiError(401, "No linked account", "No account is linked to this sign-in.");
    });
  }

  /**
   * The text messages the server of this stand-in sent to the phone number, oldest first: what
   * the phone would receive.
   */
  public static List<String> sentMessages(StandInServer server, String phoneNumber) {
    RegistrationEndpoints endpoints = BY_SERVER.get(server);
    if (endpoints == null) {
      return Collections.emptyList();
    }
    synchronized (endpoints) {
      List<String> messages = endpoints.outbox.get(phoneNumber);
      return messages == null
          ? Collections.<String>emptyList()
          : new ArrayList<>(messages);
    }
  }

  /** The phone number confirmed for the account, or null. */
  public static String phoneNumberOf(StandInServer server, String userId) {
    return server.getAccounts().phoneNumberOf(userId);
  }

  private synchronized Object sendCode(String phoneNumber) throws ApiError {
    if (!PHONE_NUMBER.matcher(phoneNumber).matches()) {
      throw new ApiError(400, "Invalid phone number",
          "Enter your phone number with its country code.");
    }
    StringBuilder code = new StringBuilder();
    for (int i = 0; i < CODE_DIGITS; i++) {
      code.append(random.nextInt(10));
    }
    codesByPhone.put(phoneNumber,
        new PendingCode(code.toString(), System.currentTimeMillis() + CODE_LIFETIME_MILLIS));
    // The app fills in a code from a message that starts with it and has the word "flash".
    String message = code + " is your code to sign up. Enter it in a flash.";
    List<String> messages = outbox.get(phoneNumber);
    if (messages == null) {
      messages = new ArrayList<>();
      outbox.put(phoneNumber, messages);
    }
    messages.add(message);
    System.out.println("Stand-in server: text message to +" + phoneNumber + ": " + message);
    return Collections.emptyMap();
  }

  private synchronized Object confirmCode(String phoneNumber, String code) throws ApiError {
    PendingCode pending = codesByPhone.get(phoneNumber);
    if (pending == null || pending.expiresAt < System.currentTimeMillis()) {
      codesByPhone.remove(phoneNumber);
      throw new ApiError(400, "Code expired", "This code is no longer good. Ask for a new one.");
    }
    if (!pending.code.equals(code.trim())) {
      throw new ApiError(400, "Wrong code",
          "That is not the code we sent. Check the text message and try again.");
    }
    codesByPhone.remove(phoneNumber);
    String token = newToken();
    confirmedPhoneByToken.put(token, phoneNumber);
    return Collections.singletonMap("enc_phone_number", token);
  }

  private String recommend(String name) throws ApiError {
    StringBuilder base = new StringBuilder();
    for (char c : name.toLowerCase(Locale.US).toCharArray()) {
      if ((c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')) {
        base.append(c);
      }
    }
    while (base.length() > 0 && !Character.isLetter(base.charAt(0))) {
      base.deleteCharAt(0);
    }
    if (base.length() < 3) {
      base.insert(0, "user");
    }
    if (base.length() > MAX_USERNAME_LENGTH - 4) {
      base.setLength(MAX_USERNAME_LENGTH - 4);
    }
    String candidate = base.toString();
    for (int n = 1; accounts.isTaken(candidate); n++) {
      candidate = base.toString() + n;
    }
    Accounts.checkUsername(candidate);
    return candidate;
  }

  private Object registerAccount(String username, String password, String name,
      String confirmedPhoneToken) throws ApiError {
    String phoneNumber;
    synchronized (this) {
      phoneNumber = confirmedPhoneByToken.get(confirmedPhoneToken);
    }
    if (phoneNumber == null) {
      throw new ApiError(400, "Phone number not confirmed",
          "Confirm your phone number with the code we sent before you sign up.");
    }
    Accounts.Account account = accounts.register(username, password, name);
    synchronized (this) {
      confirmedPhoneByToken.remove(confirmedPhoneToken);
    }
    accounts.setPhoneNumber(account.id, phoneNumber);
    // Those who have the new user's number among their uploaded contacts get them suggested.
    social.suggestPhoneContacts();
    return logIn(username, password);
  }

  private Object logIn(String username, String password) throws ApiError {
    String token = accounts.signIn(username, password);
    Accounts.Account account = accounts.forToken(token);
    Map<String, Object> reply = new LinkedHashMap<>();
    reply.put("success", true);
    reply.put("user_id", account.id);
    reply.put("username", account.username);
    reply.put("name", account.name);
    reply.put("access_token", token);
    reply.put("facebook_id", "");
    reply.put("facebook_name", "");
    reply.put("contacts_collection_name", SyncStore.collectionName(SyncStore.CONTACTS, account.id));
    reply.put("inbox_collection_name", SyncStore.collectionName(SyncStore.INBOX, account.id));
    reply.put("groups_collection_name", SyncStore.collectionName(SyncStore.GROUPS, account.id));
    reply.put("events_collection_name", SyncStore.collectionName(SyncStore.EVENTS, account.id));
    reply.put("is_employee", accounts.isEmployee(account.id));
    reply.put("should_auto_friend", false);
    reply.put("story_privacy", 0);
    return reply;
  }

  private String newToken() {
    byte[] bytes = new byte[16];
    random.nextBytes(bytes);
    StringBuilder token = new StringBuilder();
    for (byte b : bytes) {
      token.append(String.format(Locale.US, "%02x", b));
    }
    return token.toString();
  }
}
