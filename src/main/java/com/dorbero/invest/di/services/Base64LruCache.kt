/*
 * An LruCache of bitmaps keyed by strings, where each entry's size is the bitmap's byte count plus
 * the key's encoded byte length.
 */
package com.dorbero.invest.di.services

import android.graphics.Bitmap
import android.util.LruCache
import java.nio.charset.Charset

class Base64LruCache(maxSize: Int): LruCache<String, Bitmap>(maxSize) {
    override fun sizeOf(key: String?, bitmap: Bitmap?): Int {
        return key?.let {
            // The inner return exits sizeOf directly; a null key counts as 0.
            return if(bitmap == null) getByteSize(key) else bitmap.byteCount + getByteSize(key)
        } ?: 0
    }

    private fun getByteSize(key: String) = key.toByteArray(Charset.defaultCharset()).size
}
