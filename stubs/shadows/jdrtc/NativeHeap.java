// Stand-in for the native heap of the jdrtc_video_shared library (it can't load on the JVM): the objects behind
// the SWIG pointers, keyed by pointer, for the shadows of the jdrtc JNI modules.
package shadows.jdrtc;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class NativeHeap {
    private static final Map<Long, Object> objects = new ConcurrentHashMap<>();
    private static final AtomicLong next = new AtomicLong(0x1000);

    static long put(Object object) {
        long ptr = next.getAndAdd(8);
        objects.put(ptr, object);
        return ptr;
    }

    @SuppressWarnings("unchecked")
    static <T> T get(long ptr) {
        return (T) objects.get(ptr);
    }

    static void free(long ptr) {
        objects.remove(ptr);
    }
}
