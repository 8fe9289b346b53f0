package standin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Part of the stand-in server: the user accounts, kept in memory. A username is 3 to 30 letters,
 * digits, dots or underscores, starting with a letter, and unique regardless of case. Passwords
 * are kept as salted SHA-256 hashes and checked on sign-in, which gives an access token.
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
