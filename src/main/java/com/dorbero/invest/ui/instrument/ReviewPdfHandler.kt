package com.dorbero.invest.ui.instrument

import android.util.Base64
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.ReviewPDF
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

// Handles the ReviewPDF message: stores the decoded PDF in a temp file and publishes it
internal class ReviewPdfHandler(
    private val viewModel: InstrumentViewModel
) {
    fun handle(message: ReviewPDF) {
        val overviewFileContent = message.overviewFileContent
        val overviewFileName = message.overviewFileName
        val fileContent = overviewFileContent
        val fileName = overviewFileName
        // Removes ".pdf" so the name does not end in ".pdf.pdf". createTempFile throws
        // IllegalArgumentException if the remaining prefix is under 3 characters.
        val file = File.createTempFile(fileName.replace(".pdf", "", false), ".pdf")
        // Flag 0 is Base64.DEFAULT. Malformed input throws IllegalArgumentException before
        // anything is written.
        val fileData = Base64.decode(fileContent, 0)
        try {
            FileOutputStream(file, false).use { fileOutputStream ->
                fileOutputStream.write(fileData)
                fileOutputStream.flush()
                fileOutputStream.close()
            }
        } catch (e: IOException) {
            return
        }
        // The file is published only when the write above completed.
        viewModel.reviewState.setValue(file)
    }
}
