// Stand-in for the broker's trading server (test/start use only): generated media (PNG logos and
// slides, PDF reviews) and chart candles, all derived from the request and the data.
package stubs

import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.time.LocalDateTime
import java.util.Base64
import javax.imageio.ImageIO
import kotlin.math.sin

internal fun b64(bytes: ByteArray): String = Base64.getEncoder().encodeToString(bytes)

/** A small PNG whose colours are derived from [seed] (a logo or a story slide). */
internal fun png(seed: String, size: Int = 32): ByteArray {
    val h = seed.hashCode()
    val fg = 0xFF000000.toInt() or (h and 0xFFFFFF)
    val bg = 0xFFFFFFFF.toInt()
    val img = BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB)
    for (y in 0 until size) for (x in 0 until size) {
        val border = x < 2 || y < 2 || x >= size - 2 || y >= size - 2
        img.setRGB(x, y, if (border || (x + y) % 8 < 4) fg else bg)
    }
    return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
}

/** A one-page PDF showing [lines] (non-ASCII characters are replaced, Helvetica has no Cyrillic). */
internal fun pdf(lines: List<String>): ByteArray {
    fun esc(t: String) = t.map { if (it.code in 32..126) it else '?' }.joinToString("")
        .replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")
    val text = StringBuilder("BT /F1 14 Tf 50 780 Td 18 TL\n")
    lines.forEach { text.append("(").append(esc(it)).append(") Tj T*\n") }
    text.append("ET")
    val objects = listOf(
        "<< /Type /Catalog /Pages 2 0 R >>",
        "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
        "<< /Length ${text.length} >>\nstream\n$text\nendstream",
        "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
    )
    val out = StringBuilder("%PDF-1.4\n")
    val offsets = objects.mapIndexed { n, body ->
        val at = out.length
        out.append("${n + 1} 0 obj\n$body\nendobj\n")
        at
    }
    val xref = out.length
    out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
    offsets.forEach { out.append(String.format("%010d 00000 n \n", it)) }
    out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
    return out.toString().toByteArray(Charsets.ISO_8859_1)
}

/**
 * Candles for a chart: [count] bars of [minutes] each (daily bars from one day up) ending now,
 * drifting from the previous close to the current last price.
 */
internal fun candles(sec: Sec, minutes: Int, count: Int = 60): List<Map<String, Any>> {
    val step = if (minutes <= 0) 5 else minutes
    val now = LocalDateTime.now().withSecond(0).withNano(0)
    val from = sec.prev
    val to = sec.last
    val wobble = sec.step * 5
    return (0 until count).map { n ->
        val k = n.toDouble() / (count - 1)
        val close = from + (to - from) * k + if (n == count - 1) 0.0 else wobble * sin(n * 0.7)
        val open = if (n == 0) from else from + (to - from) * (n - 1) / (count - 1) + wobble * sin((n - 1) * 0.7)
        val time = now.minusMinutes(step.toLong() * (count - 1 - n))
        mapOf(
            "d" to dateTimeText(time), "o" to sec.scaled(open), "c" to sec.scaled(close), // prices scaled, as the app reads them
            "h" to sec.scaled(maxOf(open, close) + sec.step), "l" to sec.scaled(minOf(open, close) - sec.step),
            "v" to (sec.depth * (1 + n % 7)).toDouble(), "tf" to step,
        )
    }
}
