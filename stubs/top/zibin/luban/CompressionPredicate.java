// Stand-in for Luban's filter (see Luban): whether the image at this path is compressed.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
