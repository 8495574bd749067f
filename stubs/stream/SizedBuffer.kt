// Stand-in for a renamed-package stream that buffers up to [capacity] bytes before handing them to [buffer].
package stream

import buffer.SegmentBuffer
import java.io.BufferedOutputStream

class SizedBuffer(val buffer: SegmentBuffer, val capacity: Int) : BufferedOutputStream(buffer, capacity)
