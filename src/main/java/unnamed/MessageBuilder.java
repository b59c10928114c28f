/*
 * Builds ListMessage protocol messages: an int value plus two item lists, assembled from merges or
 * parsed input. bitField0 bit 1 marks the value as set. Bits 2 and 4 mark firstItems and
 * secondItems as private mutable lists that this builder owns. While a bit is clear, the list may
 * be shared or unmodifiable, so a merge copies it before appending. buildPartial hands the lists
 * to the message and clears those bits, so the builder never changes a list it has already given
 * away.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MessageBuilder extends AbstractMergeableMap {
    public int bitField0;
    public int value = 6;
    public List firstItems = Collections.emptyList();
    public List secondItems = Collections.emptyList();

    /**
     * Throws UninitializedMessageError when the partial message fails isInitialized, rather than
     * returning an incomplete message.
     */
    @Override
    public final ProtoMessage build() {
        ListMessage message = buildPartial();
        if (message.isInitialized()) {
            return message;
        }
        throw new UninitializedMessageError();
    }

    @Override
    public final Object clone() {
        // Calling buildPartial freezes this builder's lists and clears its ownership bits, so the
        // clone and the original share the lists until either one appends.
        MessageBuilder messageBuilder = new MessageBuilder();
        messageBuilder.mergeMessage(buildPartial());
        return messageBuilder;
    }

    @Override
    public final ProtoBuilder mergeFromStream(ProtoInputStream input, ProtoExtensions extensions) throws ProtoParseException {
        ListMessage partial = null;
        ListMessage parsed;
        try {
            try {
                if (false) {
                    throw (ProtoParseException) null;
                }
                parsed = (ListMessage) ListMessage.PARSER.parsePartialFrom(input, extensions);
            } catch (ProtoParseException e) {
                // Keep whatever was read before the failure
                partial = (ListMessage) e.unfinishedMessage;
                throw e;
            }
        } catch (Throwable th) {
            // When parsing fails midway, the part already read is merged into this builder before
            // the exception is rethrown, so the builder keeps that data.
            if (partial != null) {
                mergeMessage(partial);
            }
            throw th;
        }
        mergeMessage(parsed);
        return this;
    }

    @Override
    public final MergeableBuilder mergeFromMessage(GeneratedProtoMessage message) {
        mergeMessage((ListMessage) message);
        return this;
    }

    public final ListMessage buildPartial() {
        ListMessage message = new ListMessage(this);
        int bits = this.bitField0;
        // Only the value-set bit is copied to the message; for example bits 0b111 give result bits
        // 1.
        int resultBits = (bits & 1) != 1 ? 0 : 1;
        message.value = this.value;
        if ((bits & 2) == 2) {
            // The builder's own list is wrapped read-only and ownership is dropped, so a later
            // merge copies it instead of changing the built message.
            this.firstItems = Collections.unmodifiableList(this.firstItems);
            this.bitField0 &= -3;
        }
        message.firstItems = this.firstItems;
        if ((this.bitField0 & 4) == 4) {
            this.secondItems = Collections.unmodifiableList(this.secondItems);
            this.bitField0 &= -5;
        }
        message.secondItems = this.secondItems;
        message.bitField0 = resultBits;
        return message;
    }

    public final void mergeMessage(ListMessage message) {
        // Merging the default instance does nothing, not even to unknown fields.
        if (message == ListMessage.DEFAULT_INSTANCE) {
            return;
        }
        // The value is copied only when the source marks it as set, so an unset source value
        // leaves this builder's value as it was.
        if ((message.bitField0 & 1) == 1) {
            int messageValue = message.value;
            this.bitField0 = 1 | this.bitField0;
            this.value = messageValue;
        }
        if (!message.firstItems.isEmpty()) {
            // An empty list here simply adopts the source's list without copying, and clears
            // ownership so that a later append first copies it.
            if (this.firstItems.isEmpty()) {
                this.firstItems = message.firstItems;
                this.bitField0 &= -3;
            } else {
                // The list is copied into an ArrayList once, before the first append; after that
                // the set bit lets later merges append in place.
                if ((this.bitField0 & 2) != 2) {
                    this.firstItems = new ArrayList(this.firstItems);
                    this.bitField0 |= 2;
                }
                this.firstItems.addAll(message.firstItems);
            }
        }
        if (!message.secondItems.isEmpty()) {
            if (this.secondItems.isEmpty()) {
                this.secondItems = message.secondItems;
                this.bitField0 &= -5;
            } else {
                if ((this.bitField0 & 4) != 4) {
                    this.secondItems = new ArrayList(this.secondItems);
                    this.bitField0 |= 4;
                }
                this.secondItems.addAll(message.secondItems);
            }
        }
        mergeFrom(message);
        this.unknownFields = this.unknownFields.concat(message.unknownFields);
    }
}
