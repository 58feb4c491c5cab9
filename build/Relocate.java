// Build tool: copies a jar, rewriting the class files' constant-pool references from one package prefix to another.
// Used to point the Kotlin Android Extensions compiler plugin (built for the shaded compiler) at the unshaded one.
import java.io.*;
import java.util.zip.*;

/**
 * Copies a jar entry by entry: class files get their constant-pool text rewritten, other entries
 * that are valid UTF-8 get plain text replacement, and the rest are copied byte for byte.
 */
public class Relocate {
    /**
     * Flat from/to list taken from the arguments after the two jar paths.
     */
    static String[] pairs;

    /** in.jar out.jar from to [from to ...]: the pairs are applied in order. */
    public static void main(String[] args) throws IOException {
        pairs = java.util.Arrays.copyOfRange(args, 2, args.length);
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                if (e.getName().endsWith(".class")) data = relocateClass(data);
                else if (!e.isDirectory()) {
                    String s = new String(data, "UTF-8");
                    // entries that are not UTF-8 text (binary metadata, images) are copied as they are
                    if (java.util.Arrays.equals(s.getBytes("UTF-8"), data)) data = replace(s).getBytes("UTF-8");
                }
                // Only the name is carried over; each entry is written with the stream's default
                // compression and fresh metadata.
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(data);
            }
        }
    }

    static String replace(String s) {
        // Steps two at a time; a trailing unpaired argument is ignored, and later pairs see what
        // earlier pairs wrote.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            String from = pairs[i], to = pairs[i + 1];
            // Slash form first, then dotted: for a.b to c.d, a/b/X becomes c/d/X and a.b.X becomes
            // c.d.X.
            s = s.replace(from.replace('.', '/'), to.replace('.', '/')).replace(from, to);
        }
        return s;
    }

    static byte[] relocateClass(byte[] data) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        int count = in.readUnsignedShort();
        out.writeShort(count);
        // Pool slots run from 1 to count-1; long and double entries take two slots, hence the
        // extra i++ below.
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                // DataInput's modified UTF-8 with a two-byte length is the class-file string
                // format, so the text may change length.
                case 1: out.writeUTF(replace(in.readUTF())); break;
                case 5: case 6: out.writeLong(in.readLong()); i++; break;
                case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
                case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                default: out.writeInt(in.readInt());
            }
        }
        // Everything after the pool names things only by pool index, and every index keeps its
        // position, so the rest is copied as is.
        in.transferTo(out);
        return bytes.toByteArray();
    }
}
