// Stand-in for Flutter's standard codec (see FlutterActivity): the stand-in messenger passes objects
// as they are, so the codec only names the encoding a channel uses.
package io.flutter.plugin.common;

public final class StandardMessageCodec {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();

    private StandardMessageCodec() {
    }
}
