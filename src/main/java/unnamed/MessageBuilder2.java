/*
 * Builder for Message2 that records which scalar fields are set in bitField bits 0 to 3, and uses
 * bits 4 and 5 to mark the items and extras lists as builder-owned mutable copies. A merge copies
 * only the fields the source marks as set. It shares a source list until a second non-empty list
 * must be appended, and then copies. buildPartial gives the lists to the result wrapped
 * unmodifiable and clears bits 4 and 5, so the next merge copies again instead of mutating a list
 * the built message holds.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MessageBuilder2 extends AbstractMergeableMap {
  public int bitField;
  public int firstInt;
  public int secondInt;
  public boolean flag;
  public MessageMode mode = MessageMode.INV;
  public List items = Collections.emptyList();
  public List extras = Collections.emptyList();

  @Override
  public final MessageBase build() {
    Message2 result = buildPartial();
    // build rejects a result that fails isInitialized, while buildPartial never checks.
    if (!result.isInitialized()) {
      throw new NotInitializedException();
    }
    return result;
  }

  @Override
  public final Object clone() {
    MessageBuilder2 builder = new MessageBuilder2();
    builder.mergeFromMessage(buildPartial());
    return builder;
  }

  @Override
  public final MessageBuilderBase mergeFrom(MessageInput input, ExtensionLookup extensionRegistry) throws MessageParseException {
    Message2 parsedMessage = null;
    try {
      parsedMessage = (Message2) Message2.PARSER.parse(input, extensionRegistry);
    } catch (MessageParseException e) {
      // On a parse failure the partly read message is still merged in the finally block before the
      // exception goes to the caller.
      parsedMessage = (Message2) e.unfinishedMessage;
      throw e;
    } finally {
      if (parsedMessage != null) {
        mergeFromMessage(parsedMessage);
      }
    }
    return this;
  }

  @Override
  public final MergeableBuilder mergeFrom(MergeableMessage other) {
    mergeFromMessage((Message2) other);
    return this;
  }

  public final Message2 buildPartial() {
    Message2 result = new Message2(this);
    int to_bitField = 0;
    // Bits 0 to 3 carry over one to one; for example, bitField 0b110101 gives to_bitField 0b0101,
    // since bits 4 and 5 are never copied.
    if ((((bitField >> 0) & 1) == 1)) {
      to_bitField |= (1 << 0);
    }
    result.firstInt = firstInt;
    if ((((bitField >> 1) & 1) == 1)) {
      to_bitField |= (1 << 1);
    }
    result.secondInt = secondInt;
    if ((((bitField >> 2) & 1) == 1)) {
      to_bitField |= (1 << 2);
    }
    result.flag = flag;
    if ((((bitField >> 3) & 1) == 1)) {
      to_bitField |= (1 << 3);
    }
    result.mode = mode;
    if ((bitField & (1 << 4)) == (1 << 4)) {
      items = Collections.unmodifiableList(items);
      bitField = (bitField & ~(1 << 4));
    }
    result.items = items;
    if ((bitField & (1 << 5)) == (1 << 5)) {
      extras = Collections.unmodifiableList(extras);
      bitField = (bitField & ~(1 << 5));
    }
    result.extras = extras;
    result.bitField = to_bitField;
    return result;
  }

  public final void mergeFromMessage(Message2 other) {
    // Merging the shared default instance changes nothing, so it returns at once.
    if (other == Message2.defaultInstance) {
      return;
    }
    if (((other.bitField & (1 << 0)) == (1 << 0))) {
      int v = other.firstInt;
      bitField |= (1 << 0);
      firstInt = v;
    }
    if (((other.bitField & (1 << 1)) == (1 << 1))) {
      int v = other.secondInt;
      bitField |= (1 << 1);
      secondInt = v;
    }
    if (((other.bitField & (1 << 2)) == (1 << 2))) {
      boolean v = other.flag;
      bitField |= (1 << 2);
      flag = v;
    }
    if (((other.bitField & (1 << 3)) == (1 << 3))) {
      MessageMode v = other.mode;
      // A mode marked as set must be non-null, and the check throws before bit 3 is set.
      if (v == null) {
        throw new NullPointerException();
      }
      bitField |= (1 << 3);
      mode = v;
    }
    if (!other.items.isEmpty()) {
      // An empty builder list just adopts the other list and clears bit 4, because the builder
      // doesn't own it.
      if (items.isEmpty()) {
        items = other.items;
        bitField = (bitField & ~(1 << 4));
      } else {
        // The current list is copied before addAll, so a shared or unmodifiable list is never
        // written to.
        if ((bitField & (1 << 4)) != (1 << 4)) {
          items = new ArrayList(items);
          bitField |= (1 << 4);
        }
        items.addAll(other.items);
      }
    }
    if (!other.extras.isEmpty()) {
      if (extras.isEmpty()) {
        extras = other.extras;
        bitField = (bitField & ~(1 << 5));
      } else {
        if ((bitField & (1 << 5)) != (1 << 5)) {
          extras = new ArrayList(extras);
          bitField |= (1 << 5);
        }
        extras.addAll(other.extras);
      }
    }
    mergeBase(other);
    // Unknown fields are appended, never replaced, so both sides keep theirs.
    this.unknownFields = this.unknownFields.concat(other.unknownFields);
  }
}
