package standin;

import java.util.Collections;

/**
 * Part of the stand-in server: the API methods about accounts.
 */
final class AccountEndpoints {
  private AccountEndpoints() {
  }

  static void register(StandInServer server, Accounts accounts) {
    // username_availability?username=NAME -> {"username_available": true|false}; a name that
    // breaks the username rules is refused.
    server.addApiMethod("username_availability", call -> {
      String username = call.require("username");
      Accounts.checkUsername(username);
      return Collections.singletonMap("username_available", !accounts.isTaken(username));
    });
  }
}
