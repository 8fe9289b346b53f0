/*
 * Encodes one contact with SyncMessageEncoder.encodeContact and decodes the bytes through the sync
 * protocol's FlatBuffers tables. It checks every field the call sets and the defaults of the
 * fields it leaves. read is the only decode path, so the test ties the byte layout the encoder
 * writes to what ContactObject and Contact expect.
 */
package com.facebook.flash.omnistore.serialization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.facebook.flash.omnistore.syncprotocol.Contact;
import com.facebook.flash.omnistore.syncprotocol.ContactObject;
import com.facebook.flash.omnistore.syncprotocol.PresenceState;

import java.nio.ByteBuffer;

import org.junit.Test;

/**
 * A contact as SyncMessageEncoder writes it for the sync store reads back, field for field,
 * through the sync tables.
 */
public class SyncMessageEncoderTest {

  /**
   * Treats the bytes as a finished ContactObject buffer and reads its nested contact into a new
   * Contact.
   */
  private static Contact read(byte[] bytes) {
    ContactObject object = ContactObject.getRootAsContactObject(ByteBuffer.wrap(bytes));
    return object.object(new Contact());
  }

  @Test
  public void contactReadsBackFieldForField() {
    byte[] bytes = SyncMessageEncoder.encodeContact(
        "1001", "alice", "55501", (byte) 3, 1700000000123L, "Alice Liddell", true, 7);

    Contact contact = read(bytes);
    assertEquals("1001", contact.id());
    assertEquals("alice", contact.username());
    assertEquals("55501", contact.facebookId());
    assertEquals(3, contact.friendshipStatus());
    // lastAction is a nested table, and a FlatBuffers accessor returns null for an absent one, so
    // the encoder must write it for the timestamp to be readable.
    assertNotNull(contact.lastAction());
    assertEquals(1700000000123L, contact.lastAction().timestamp());
    assertEquals("Alice Liddell", contact.name());
    assertTrue(contact.isFlashUser());
    // What the encoder leaves at its defaults reads back as those defaults.
    assertEquals(0, contact.emoji());
    assertEquals(0, contact.rank());
    // An absent FlatBuffers string reads as null, so an empty string here means the encoder writes
    // the URL as "" rather than leaving it out.
    assertEquals("", contact.profilePictureUrl());
    assertEquals(0, contact.streak());
    PresenceState presence = contact.presence();
    // Presence is likewise written as a table, holding an empty thread id and a zero timestamp.
    assertNotNull(presence);
    assertEquals("", presence.threadId());
    assertEquals(0L, presence.timestamp());
  }
}
