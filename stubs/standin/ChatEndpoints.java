package standin;

import org.apache.thrift.TException;

import java.util.Collections;

/**
 * Part of the stand-in server: the HTTP calls of the chat screen. Threads, messages and groups
 * go through the sync store (SyncStore, SyncRules); what the chat calls over HTTP is its typing
 * notice for a contact whose typing goes by push rather than over the MQTT typing topic.
 */
final class ChatEndpoints {
  private ChatEndpoints() {
  }

  static void register(StandInServer server, Accounts accounts, Social social,
      MqttBroker broker) {
    // send_typing_push_notif?user_id=ID (POST) -> {"sent": bool}: tells the user that the caller
    // is typing to them, on the typing topic of each of their connected devices, as a typing
    // event of the direct thread, which the user knows by the caller's id. Nothing goes to an
    // unknown user, to the caller themselves, or between users who blocked each other.
    server.addApiMethod("send_typing_push_notif", call -> {
      Accounts.Account sender = accounts.forToken(call.authToken);
      String recipientId = call.require("user_id");
      boolean sent = false;
      if (accounts.forId(recipientId) != null && !recipientId.equals(sender.id)
          && !social.isBlockedBetween(sender.id, recipientId)) {
        byte[] notification = typing(Long.parseLong(sender.id), Long.parseLong(sender.id));
        for (String clientId : broker.clientsOf(recipientId)) {
          sent |= broker.send(clientId, RealtimeTopics.TYPING, notification);
        }
      }
      return Collections.singletonMap("sent", sent);
    });
  }

  /** FlashThreadTypingNotification{1: threadId i64, 2: senderId i64}, in the compact protocol. */
  private static byte[] typing(long threadId, long senderId) {
    try {
      return RealtimeTopics.typing(threadId, senderId);
    } catch (TException e) {
      throw new IllegalStateException(e);
    }
  }
}
