package app.mask

import android.graphics.Bitmap
import android.util.Log
import b6.a_2
import java.nio.Buffer
import java.nio.ByteBuffer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import Z5.b_2

object MaskProcessor {
    private val segmenter = Z5.a_2.a(
        a_2.a_3()
            .b(2)
            .a()
    )

    /**
     * 1) Creates a copy of the original bitmap
     * 2) Runs segmentation on the copy
     * 3) On success, applies mask, optionally crops transparent padding, calls listener.onResult(...)
     * 4) On failure, calls listener.onError(...)
     */
    fun processBitmap(
        originalBitmap: Bitmap,
        shouldCrop: Boolean?,
        listener: MaskListener,
    ) {
        // 1) Copy the bitmap so we don't mutate the original
        val bitmapCopy = originalBitmap.copy(Bitmap.Config.ARGB_8888, true)

        // 2) Wrap the copy as segmenter input
        val inputImage = T5.a_2.a(bitmapCopy, 0)

        // 3) Launch segmentation
        segmenter.l(inputImage)
            .f { segmentationResult ->
                handleSegmentationSuccess(
                    shouldCrop = shouldCrop,
                    bitmapCopy = bitmapCopy,
                    listener = listener,
                    result = segmentationResult
                )
            }
            .d { exception ->
                handleSegmentationFailure(listener, exception)
            }
    }

    /**
     * Called when segmentation succeeds. We take this result's mask, start a coroutine
     * to apply the mask + optional cropping (in [Dispatchers.Default]), and then
     * post the final bitmap on the main thread via [listener].
     */
    private fun handleSegmentationSuccess(
        shouldCrop: Boolean?,
        bitmapCopy: Bitmap,
        listener: MaskListener,
        result: b_2
    ) {
        // Each success keeps its own mask, so a later success cannot change the one used here.
        val maskBuffer = result.a()
        val maskHeight = result.c()
        val maskWidth = result.b()

        // Launch coroutine on a background thread
        CoroutineScope(Dispatchers.Default).launch {
            val starTime = System.currentTimeMillis()
            // Apply mask to original bitmap
            val maskedBitmap = applyMaskSuspend(bitmapCopy, maskBuffer, maskWidth, maskHeight)

            // Crop whitespace, if requested
            val finalBitmap = if (shouldCrop == true) {
                cropToContentSuspend(maskedBitmap)
            } else {
                maskedBitmap
            }

            // Switch back to main thread before calling listener
            withContext(Dispatchers.Main) {
                listener.onResult(finalBitmap)
            }
            // The elapsed time includes masking, cropping and the hand-off to the main thread.
            Log.e("TAG", "bitmapForProcessingTime: ${System.currentTimeMillis() - starTime}")

        }
    }

    /**
     * Called when segmentation fails. We simply forward the exception through [listener.onError].
     */
    private fun handleSegmentationFailure(listener: MaskListener, exception: Exception) {
        println("Image processing failed: $exception")
        listener.onError(exception)
    }

    /**
     * Applies the mask onto [bitmap]. Any pixel whose background value, (1 - confidence) scaled
     * to 0..255, reaches 100 is set to transparent.
     */
    private suspend fun applyMaskSuspend(bitmap: Bitmap, maskBuffer: ByteBuffer, maskWidth: Int, maskHeight: Int): Bitmap =
        CoroutineScope(Dispatchers.Default).async {
            // Each relative float read advances the buffer by 4 bytes, so the mask must hold one
            // float per pixel, row by row.
            for (y in 0 until maskHeight) {
                for (x in 0 until maskWidth) {
                    // Background value of this pixel on a 0..255 scale
                    val bgConfidence = ((1.0 - maskBuffer.float) * 255).toInt()
                    // Background value 100 corresponds to a confidence of about 0.608. For
                    // example, confidence 0.6 gives (0.4 × 255) = 102 and the pixel becomes
                    // transparent, while 0.61 gives 99 and the pixel is kept.
                    if (bgConfidence >= 100) {
                        bitmap.setPixel(x, y, 0)  // Make background transparent
                    }
                }
            }
            (maskBuffer as Buffer).rewind()  // Rewind so it can be reused on the next call
            // This is the same bitmap instance, modified in place rather than copied.
            bitmap
        }.await()

    /**
     * Scan the bitmap for the bounding box of all non-transparent pixels,
     * then crop tightly to that bounding box.
     */
    private suspend fun cropToContentSuspend(bitmap: Bitmap): Bitmap {
        val result = CoroutineScope(Dispatchers.IO).async {
            // If no pixel is non-transparent, these defaults are kept and the crop covers the
            // whole bitmap. For example, a fully transparent 100×80 image yields (0, 0, 100, 80).
            var minX = 0
            var minY = 0
            var maxX = bitmap.width
            var maxY = bitmap.height

            // Pixels are stored row-major, one Int per pixel, at index y * width + x.
            val pixels = IntArray(bitmap.width * bitmap.height)
            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)

            // Find first column with any non-transparent pixel
            for (x in 0 until bitmap.width) {
                var found = false
                for (y in 0 until bitmap.height) {
                    // Only the exact value 0 counts as empty, which is what applyMaskSuspend
                    // writes. A pixel with zero alpha but nonzero colour bits still counts as
                    // content.
                    if (pixels[y * bitmap.width + x] != 0) {
                        found = true
                        break
                    }
                }
                if (found) {
                    minX = x
                    break
                }
            }

            // Find first row with any non-transparent pixel
            for (y in 0 until bitmap.height) {
                var found = false
                // Columns left of minX are already known to be empty, so scanning starts there.
                for (x in minX until bitmap.width) {
                    if (pixels[y * bitmap.width + x] != 0) {
                        found = true
                        break
                    }
                }
                if (found) {
                    minY = y
                    break
                }
            }

            // Find last column with any non-transparent pixel (bound is exclusive)
            for (x in bitmap.width - 1 downTo minX) {
                var found = false
                for (y in bitmap.height - 1 downTo minY) {
                    if (pixels[y * bitmap.width + x] != 0) {
                        found = true
                        break
                    }
                }
                if (found) {
                    // The bound is exclusive. If the last content column is 49, maxX is 50 and the
                    // crop width is 50 − minX.
                    maxX = x + 1
                    break
                }
            }

            // Find last row with any non-transparent pixel (bound is exclusive)
            for (y in bitmap.height - 1 downTo minY) {
                var found = false
                for (x in bitmap.width - 1 downTo minX) {
                    if (pixels[y * bitmap.width + x] != 0) {
                        found = true
                        break
                    }
                }
                if (found) {
                    maxY = y + 1
                    break
                }
            }

            // Create the final cropped bitmap
            Bitmap.createBitmap(bitmap, minX, minY, maxX - minX, maxY - minY)
        }
        return result.await()
    }

}
