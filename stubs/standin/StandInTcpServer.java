// Stands in for a line-based TCP server (the one-line socket requests of network_common) on
// 127.0.0.1 (any free port): for each connection it reads one line, keeps it, and writes back the
// reply its function makes of it (by default the line itself), then closes.
package standin;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public class StandInTcpServer implements Closeable {
    public final List<String> received = new CopyOnWriteArrayList<>();
    private final ServerSocket serverSocket;
    private final Function<String, String> reply;

    public StandInTcpServer() throws IOException {
        this(line -> line);
    }

    public StandInTcpServer(Function<String, String> reply) throws IOException {
        this.reply = reply;
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "stand-in tcp " + getPort());
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    private void serve() {
        while (!serverSocket.isClosed()) {
            try (Socket socket = serverSocket.accept()) {
                String line = new BufferedReader(new InputStreamReader(socket.getInputStream(),
                        StandardCharsets.UTF_8)).readLine();
                if (line != null) {
                    received.add(line);
                    OutputStream out = socket.getOutputStream();
                    out.write((reply.apply(line) + "\n").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                }
            } catch (IOException ignored) {
                // a closed server socket ends the loop; a failed connection is dropped
            }
        }
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
    }
}
