/*
 * Supports emoji editing in two parts. deleteSpanAtCursor makes a delete key press remove a whole
 * emoji span touching a collapsed cursor instead of one char. It returns true only when it deleted
 * something, so callers can let the key be handled normally otherwise. hasGlyphs checks once
 * whether the measurer's paint can draw the emoji text and caches the answer on the metadata, so
 * later calls for the same metadata skip measuring.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;

public final class EmojiSpanDeleter {
   public Object callback;
   public final MetaKeyState repository;
   public final MeasurerRef textPaint;
   public Object measurer;

   public EmojiSpanDeleter(MetaKeyState repository, TextPaintProvider callback, EmojiMeasurer checker) {
      this.callback = callback;
      this.repository = repository;
      this.textPaint = checker;
      this.measurer = null;
   }

   public static boolean deleteSpanAtCursor(Editable editable, KeyEvent event, boolean deleteForward) {
      // Any modifier key held, such as shift or alt, leaves the key event to normal handling.
      if (!KeyEvent.metaStateHasNoModifiers(event.getMetaState())) {
         return false;
      } else {
         var cursorPos = Selection.getSelectionStart(editable);
         var selectionEnd = Selection.getSelectionEnd(editable);
         boolean hasSelection = false;
         // -1 means the editable has no selection and unequal ends mean a range is selected; both
         // return false.
         if (cursorPos == -1 || selectionEnd == -1 || cursorPos != selectionEnd) {
            hasSelection = true;
         }

         if (hasSelection) {
            return false;
         } else {
            EmojiSpan[] emojiSpans = (EmojiSpan[])editable.getSpans(cursorPos, selectionEnd, EmojiSpan.class);
            if (emojiSpans != null && emojiSpans.length > 0) {
               for(EmojiSpan emojiSpan: emojiSpans){
                  int spanStart = editable.getSpanStart(emojiSpan);
                  int spanEnd = editable.getSpanEnd(emojiSpan);
                  // Backward deletion (deleteForward false) removes a span whose end is at the
                  // cursor, and forward deletion one whose start is there. For a span covering
                  // 3..5: cursor 5 going backward deletes 3..5; cursor 3 going backward falls to
                  // the inside test, which fails because 3 > 3 is false, so the next span is
                  // tried.
                  if ((!deleteForward || spanStart != cursorPos) && (deleteForward || spanEnd != cursorPos)) {
                     // A cursor strictly inside a span removes the whole span whatever the
                     // direction.
                     if (cursorPos > spanStart && cursorPos < spanEnd) {
                        editable.delete(spanStart, spanEnd);
                        return true;
                     }
                  } else {
                     editable.delete(spanStart, spanEnd);
                     return true;
                  }
               }
            }

            return false;
         }
      }
   }

   // state: 0 = not checked yet, 1 = no glyph, 2 = glyph available
   public final boolean hasGlyphs(CharSequence charSequence, int start, int end, EmojiMetadata metadata) {
      if (metadata.state == 0) {
         MeasurerRef checker = this.textPaint;
         MetadataItem item = metadata.table();
         int exists = item.fieldOffset(8);
         short buf = exists != 0 ? item.buffer.getShort(item.position + exists) : 0;
         EmojiMeasurer glyphMeasurer = (EmojiMeasurer) checker;
         // The builder from builderCache is created on first use and cleared before each check, so
         // text from an earlier call never mixes in.
         if (EmojiMeasurer.builderCache.get() == null) {
            EmojiMeasurer.builderCache.set(new StringBuilder());
         }
         StringBuilder stringBuilder = (StringBuilder) EmojiMeasurer.builderCache.get();
         stringBuilder.setLength(0);
         int position = start;
         int limit = end;
         // Copies chars from start to end - 1; when start >= end the builder stays empty and the
         // empty string is measured.
         if (start < end) {
            do {
               int index = position++;
               stringBuilder.append(charSequence.charAt(index));
            } while(position < limit);
         }

         int supportLevel = GlyphSupport.level;
         // Storing 2 or 1 means this metadata never reaches the measuring branch again.
         metadata.state = FontUtils.hasGlyph(glyphMeasurer.paint, stringBuilder.toString()) ? 2 : 1;
      }

      return metadata.state == 2;
   }
}
