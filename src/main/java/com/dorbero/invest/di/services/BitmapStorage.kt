/*
 * Turns base64 strings into bitmaps, returning a cached bitmap for a string already seen and
 * otherwise decoding it and caching the result.
 */
package com.dorbero.invest.di.services

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import com.solnerix.basekmmcore.IService

class BitmapStorage(private val base64LruCache: Base64LruCache) : IService {
    fun toBitmap(b64String: String): Bitmap? {
        val bmp: Bitmap? = base64LruCache.get(b64String)
        if (bmp != null) {
            return bmp
        } else {
            val bytes = Base64.decode(b64String, Base64.DEFAULT)
            // When decoding yields null, nothing is cached and null is returned, so the same
            // string is decoded again on every later call.
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)?. let { newBmp ->
                base64LruCache.put(b64String, newBmp)
                return newBmp
            }
        }
        return bmp
    }
}
