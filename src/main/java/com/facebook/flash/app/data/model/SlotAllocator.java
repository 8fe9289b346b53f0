package com.facebook.flash.app.data.model;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * A utility class to allocate a distinct slot position for each key based on the key's hash code.
 */
public final class SlotAllocator<T> {
    private final int slotCount;
    private final Map<T, Integer> slots;

    public SlotAllocator() {
        this.slotCount = 16;
        slots = new HashMap<T, Integer>(16);
    }

    public final int getSlot(T object) {
        Integer slot = slots.get(object);
        if (slot == null) {
            // Hashing picks the starting slot and linear probing finds a free one, e.g. hash 35
            // starts at 3.
            slot = Math.abs(object.hashCode()) % slotCount;
            // If slot already used, find another slot.
            final Collection<Integer> allocatedSlots = slots.values();
            // With all 16 slots taken no slot is free, so later keys share their hashed slot.
            while (allocatedSlots.size() < slotCount && allocatedSlots.contains(slot)) {
                slot++;
                slot %= slotCount;
            }

            // A key keeps its slot for good, since entries are never removed.
            slots.put(object, slot);
        }
        return slot;
    }
}
