package standin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Part of the stand-in server: the user accounts, kept in memory. A username is 3 to 30 letters,
 * digits, dots or underscores, starting with a letter, and unique regardless of case. Passwords
 * are kept as salted SHA-256 hashes and checked on sign-in, which gives an access token. A user's
 * confirmed phone number is kept as its digits, with the country code, and who is an employee.
 */
public final class Accounts {
  private static final Pattern USERNAME = Pattern.compile("[A-Za-z][A-Za-z0-9._]{2,29}");
  private static final int MIN_PASSWORD_LENGTH = 6;

  /** A user's account. */
  public static final class Account {
    public final String id;
    public final String username;
    public final String name;
    private final byte[] salt;
    private final byte[] passwordHash;

    Account(String id, String username, String name, byte[] salt, byte[] passwordHash) {
      this.id = id;
      this.username = username;
      this.name = name;
      this.salt = salt;
      this.passwordHash = passwordHash;
    }
  }

  private final SecureRandom random = new SecureRandom();
  private final Map<String, Account> byUsername = new HashMap<>();
  private final Map<String, Account> byToken = new HashMap<>();
  private final Map<String, String> phoneNumbers = new HashMap<>();
  private final Set<String> employees = new HashSet<>();
  private long nextId = 100001;

  /** Refuses a username that breaks the rules. */
  static void checkUsername(String username) throws ApiError {
    if (!USERNAME.matcher(username).matches()) {
      throw new ApiError(400, "Invalid username",
          "A username has 3 to 30 letters, numbers, dots or underscores and starts with a letter.");
    }
  }

  public synchronized boolean isTaken(String username) {
    return byUsername.containsKey(username.toLowerCase(Locale.US));
  }

  public synchronized Account register(String username, String password, String name)
      throws ApiError {
    checkUsername(username);
    if (isTaken(username)) {
      throw new ApiError(400, "Username taken", "The username " + username + " is taken.");
    }
    if (password == null || password.length() < MIN_PASSWORD_LENGTH) {
      throw new ApiError(400, "Invalid password",
          "A password has at least " + MIN_PASSWORD_LENGTH + " characters.");
    }
    byte[] salt = new byte[16];
    random.nextBytes(salt);
    Account account =
        new Account(String.valueOf(nextId++), username, name, salt, hash(salt, password));
    byUsername.put(username.toLowerCase(Locale.US), account);
    return account;
  }

  /** Checks the password and gives a new access token for the account. */
  public synchronized String signIn(String username, String password) throws ApiError {
    Account account = byUsername.get(username.toLowerCase(Locale.US));
    if (account == null
        || password == null
        || !MessageDigest.isEqual(account.passwordHash, hash(account.salt, password))) {
      throw new ApiError(401, "Wrong username or password",
          "The username or the password is not right.");
    }
    byte[] tokenBytes = new byte[24];
    random.nextBytes(tokenBytes);
    StringBuilder token = new StringBuilder();
    for (byte b : tokenBytes) {
      token.append(String.format(Locale.US, "%02x", b));
    }
    byToken.put(token.toString(), account);
    return token.toString();
  }

  /** The account the access token was given for; a missing or unknown token is refused. */
  public synchronized Account forToken(String token) throws ApiError {
    Account account = token == null ? null : byToken.get(token);
    if (account == null) {
      throw new ApiError(401, "Not signed in", "Sign in again to go on.");
    }
    return account;
  }

  /** Every account, in no particular order; for the user search. */
  public synchronized java.util.List<Account> all() {
    return new java.util.ArrayList<>(byUsername.values());
  }

  /** The account of the user id, or null. */
  public synchronized Account forId(String id) {
    for (Account account : byUsername.values()) {
      if (account.id.equals(id)) {
        return account;
      }
    }
    return null;
  }

  /** Keeps the user's confirmed phone number (digits with the country code). */
  public synchronized void setPhoneNumber(String id, String phoneNumber) {
    phoneNumbers.put(id, phoneNumber);
  }

  /** The user's confirmed phone number, or null. */
  public synchronized String phoneNumberOf(String id) {
    return phoneNumbers.get(id);
  }

  /** Makes the user one of the app maker's employees, as the login reply then says. */
  public synchronized void setEmployee(String id) {
    employees.add(id);
  }

  public synchronized boolean isEmployee(String id) {
    return employees.contains(id);
  }

  /** Gives the user a new name; an empty name is refused. Returns the changed account. */
  public synchronized Account rename(String id, String name) throws ApiError {
    if (name == null || name.trim().isEmpty()) {
      throw new ApiError(400, "Invalid name", "A name can't be empty.");
    }
    Account old = requireId(id);
    return replace(old, new Account(old.id, old.username, name.trim(), old.salt, old.passwordHash));
  }

  /**
   * Gives the user a new username, under the username rules and unique regardless of case; the
   * old username becomes free. Returns the changed account.
   */
  public synchronized Account changeUsername(String id, String username) throws ApiError {
    checkUsername(username);
    Account old = requireId(id);
    Account holder = byUsername.get(username.toLowerCase(Locale.US));
    if (holder != null && !holder.id.equals(id)) {
      throw new ApiError(400, "Username taken", "The username " + username + " is taken.");
    }
    return replace(old, new Account(old.id, username, old.name, old.salt, old.passwordHash));
  }

  /**
   * Sets a new password, under the password rule; the user's access tokens stay valid. Returns
   * the changed account.
   */
  public synchronized Account changePassword(String id, String password) throws ApiError {
    if (password == null || password.length() < MIN_PASSWORD_LENGTH) {
      throw new ApiError(400, "Invalid password",
          "A password has at least " + MIN_PASSWORD_LENGTH + " characters.");
    }
    Account old = requireId(id);
    byte[] salt = new byte[16];
    random.nextBytes(salt);
    return replace(old, new Account(old.id, old.username, old.name, salt, hash(salt, password)));
  }

  private Account requireId(String id) throws ApiError {
    Account account = forId(id);
    if (account == null) {
      throw new ApiError(404, "No such user", "There is no user " + id + ".");
    }
    return account;
  }

  /** Puts the changed account in the old one's place, under its username and its tokens. */
  private Account replace(Account old, Account changed) {
    byUsername.remove(old.username.toLowerCase(Locale.US));
    byUsername.put(changed.username.toLowerCase(Locale.US), changed);
    for (Map.Entry<String, Account> token : byToken.entrySet()) {
      if (token.getValue() == old) {
        token.setValue(changed);
      }
    }
    return changed;
  }

  private static byte[] hash(byte[] salt, String password) {
    try {
      MessageDigest digest = MessageDigest.getInstance("SHA-256");
      digest.update(salt);
      return digest.digest(password.getBytes(StandardCharsets.UTF_8));
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }
}
