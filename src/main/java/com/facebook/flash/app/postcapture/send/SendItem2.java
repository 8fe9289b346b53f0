/*
 * Wraps a SendItem as a send-list row of type 10. Its row id is the item's id parsed as a long,
 * and rows are ordered by item name.
 */
package com.facebook.flash.app.postcapture.send;

public final class SendItem2 implements SendRow, StoryHolder {

  private final SendItem item;

  public SendItem2(SendItem item) {
    this.item = item;
  }

  @Override
  public final int getType() {
    return 10;
  }

  @Override
  public final long getId() {
    // Throws NumberFormatException if the item's id is not a decimal long.
    return Long.parseLong(item.getId());
  }

  @Override
  public final int compareTo(Object other) {
    return compareWith((SendRow) other);
  }

  private int compareWith(SendRow data) {
    if (!(data instanceof SendItem2)) {
      // Any other kind of row compares as 0, so only SendItem2 rows are ordered by name against
      // each other.
      return 0;
    }
    return this.item.getName().compareTo(((SendItem2) data).getItem().getName());
  }

  @Override
  public final SendItem getItem() {
    return this.item;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    } else if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // Equality and the hash both come from the wrapped item, so two wrappers of equal items are
    // equal.
    return item.equals(((SendItem2) o).item);
  }

  @Override
  public final int hashCode() {
    return item.hashCode();
  }
}
