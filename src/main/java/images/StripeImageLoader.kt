/*
 * Loads a bitmap on the IO dispatcher from a web URL or a content URI, turning any error into
 * null.
 */
package images

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StripeImageLoader(private val context: Context) {
    /** The image at [url] (http, else through the content resolver), or null when unreadable. */
    suspend fun load(url: String): Bitmap? = withContext(Dispatchers.IO) {
        runCatching {
            // Any URL starting with "http" (https too) is opened over the network; everything else
            // goes through the content resolver.
            val stream = if (url.startsWith("http")) URL(url).openStream() else context.contentResolver.openInputStream(Uri.parse(url))
            // use closes the stream after decoding; a null stream gives a null bitmap.
            stream?.use(BitmapFactory::decodeStream)
        }.getOrNull()
    }
}
