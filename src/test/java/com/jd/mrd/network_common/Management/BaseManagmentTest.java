/*
 * Drives each static entry point of BaseManagment against a StandInHttpServer, which setUp
 * installs with useAsProxy, and a StandInTcpServer on loopback. Each test builds a request bean
 * through bean(), hands it and the Robolectric activity to BaseManagment, then calls awaitEnd or
 * await. These poll a Recorder while idling the main looper, so callbacks posted there get to run.
 * The loading overlay R.id.loading_rlayout is the state shared with the activity: it must be
 * visible once a request is issued and gone once it ends. Most cases loop over the engine types
 * 100, 101 and 102, or over a subset of them.
 */
package com.jd.mrd.network_common.Management;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.jd.mrd.network_common.Interface.IHttpUploadAndDownloadCallBack;
import com.jd.mrd.network_common.R;
import com.jd.mrd.network_common.bean.HttpRequestBean;
import com.jd.mrd.network_common.bean.ImageRequestBean;
import com.jd.mrd.network_common.bean.SocketRequestBean;
import com.jd.mrd.network_common.bean.UploadAndDownloadFile;
import com.jd.mrd.network_common.constant.NetworkConstant;
import com.jd.mrd.network_common.error.NetworkError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import standin.OkHttpJvmPlatform;
import standin.StandInHttpServer;
import standin.StandInTcpServer;

/** Each job of the network layer, from BaseManagment, against the loopback stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class BaseManagmentTest {
    /**
     * The echo route is registered for this host name, and the form test checks that the echoed
     * host matches it.
     */
    private static final String API = "http://api.standin.test";
    /**
     * Registered under "*" and "/files", so it serves any host; tests seed store.files directly,
     * and uploads end up in the same map keyed by path.
     */
    private final StandInHttpServer.FileStore store = new StandInHttpServer.FileStore();
    private StandInHttpServer server;
    private Activity activity;

    /**
     * Callbacks may arrive on threads other than the polling test thread, so the event list is
     * copy-on-write and the last result and error are volatile. A failure message is stored in
     * result, just as a success value is.
     */
    static class Recorder implements IHttpUploadAndDownloadCallBack {
        final List<String> events = new CopyOnWriteArrayList<>();
        volatile Object result;
        volatile NetworkError error;

        public void onStartCallBack(String tag) { events.add("start"); }
        public void onCancelCallBack(String tag) { events.add("cancel"); }
        public <T> void onSuccessCallBack(T t, String tag) { result = t; events.add("success"); }
        public void onFailureCallBack(String msg, String tag) { result = msg; events.add("failure"); }
        public void onError(NetworkError e, String msg, String tag) { error = e; events.add("error"); }
        /**
         * Produces strings such as "down 20000/20000", which the upload and download test matches
         * exactly.
         */
        public void onLoading(long total, long current, boolean up) { events.add((up ? "up " : "down ") + current + "/" + total); }
    }

    @Before
    public void setUp() throws Exception {
        // Runs before each test, ahead of building the server and activity that the requests use.
        OkHttpJvmPlatform.install();
        server = new StandInHttpServer().register("api.standin.test", "/echo", StandInHttpServer.echo())
                .register("*", "/files", store).useAsProxy();
        // BaseManagment is given this activity, and the assertions read the loading overlay's
        // visibility from it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Stops the server after every test, so the next setUp registers fresh routes.
        server.stop();
    }

    private static <B extends HttpRequestBean<?>> B bean(B bean, int type, String url, Recorder recorder) {
        bean.setType(type);
        bean.setUrl(url);
        bean.setTag(type + url + System.nanoTime());
        bean.setCallBack(recorder);
        return bean;
    }

    /**
     * Re-checks every 5 ms for up to 10 s and fails with "timed out" past that. Idling the main
     * looper on each pass runs callbacks queued there, which would otherwise never fire under
     * Robolectric.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /**
     * Checks the overlay is up, waits for the last event, checks the start came first (the OkHttp
     * engine reports none) and the overlay is gone.
     */
    private void awaitEnd(Recorder recorder, String last, int type) throws InterruptedException {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_rlayout).getVisibility());
        await(() -> recorder.events.contains(last));
        // Uploads, downloads and sockets pass type 0, so they must report start first. Only type
        // 102 must not begin with start.
        assertEquals(type != 102, "start".equals(recorder.events.get(0)));
        assertEquals(View.GONE, activity.findViewById(R.id.loading_rlayout).getVisibility());
    }

    /**
     * For each engine, a form POST, a JSON POST and a GET with query parameters must all reach the
     * echo handler.
     */
    @Test
    public void formAndJsonRequestsGoThroughEachEngine() throws Exception {
        for (int type : new int[]{100, 101, 102}) {
            Recorder form = new Recorder();
            HttpRequestBean<String> request = bean(new HttpRequestBean<>(), type, API + "/echo/form", form);
            request.getBodyMap().put("name", "a b");
            BaseManagment.perHttpRequest(request, activity);
            awaitEnd(form, "success", type);
            // Either + or %20 is accepted for the space, since engines may encode form bodies
            // differently.
            assertTrue(type + " " + form.result, form.result.toString().matches(".*\"body\":\"name=a(\\+|%20)b\".*"));
            assertTrue(form.result.toString().contains("\"host\":\"api.standin.test\""));

            Recorder json = new Recorder();
            request = bean(new HttpRequestBean<>(), type, API + "/echo/json", json);
            request.getBodyMap().put("name", "a b");
            BaseManagment.perHttpJsonRequest(request, activity);
            awaitEnd(json, "success", type);
            assertTrue(type + " " + json.result, json.result.toString().contains("\"body\":{\"name\":\"a b\"}"));
            assertTrue(json.result.toString().contains("application/json"));

            Recorder get = new Recorder();
            request = bean(new HttpRequestBean<>(), type, API + "/echo/get", get);
            request.setMethod(NetworkConstant.HttpMethod.GET);
            request.getBodyMap().put("q", "a b&c=d");
            BaseManagment.perHttpRequest(request, activity);
            awaitEnd(get, "success", type);
            // On a GET the body map becomes the query string, with & and = escaped: "a b&c=d" must
            // arrive as a+b%26c%3Dd or a%20b%26c%3Dd.
            assertTrue(type + " " + get.result, get.result.toString().matches(".*\"query\":\"q=a(\\+|%20)b%26c%3Dd\".*"));
        }
    }

    @Test
    public void bitmapIsFetchedAndImageLoadedIntoView() throws Exception {
        // A 4x3 PNG lets the width check (4) and the height check (3) tell the two dimensions
        // apart.
        BufferedImage image = new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        store.files.put("/files/pic.png", png.toByteArray());
        for (int type : new int[]{100, 101}) {
            Recorder recorder = new Recorder();
            ImageRequestBean<Bitmap> request = bean(new ImageRequestBean<>(Bitmap.class), type, API + "/files/pic.png", recorder);
            BaseManagment.perBitmapRequest(request, activity);
            awaitEnd(recorder, "success", type);
            assertEquals(4, ((Bitmap) recorder.result).getWidth());

            ImageView view = new ImageView(activity);
            // No callback and no dialog here, so there is no overlay to check; the test polls the
            // view's drawable instead.
            request = bean(new ImageRequestBean<>(Bitmap.class), type, API + "/files/pic.png", null);
            request.setImageView(view);
            request.setShowDialog(false);
            BaseManagment.loadImage(request, activity);
            await(() -> view.getDrawable() instanceof BitmapDrawable);
            assertEquals(3, ((BitmapDrawable) view.getDrawable()).getBitmap().getHeight());
        }
    }

    @Test
    public void fileIsUploadedAndDownloadedWithProgress() throws Exception {
        // Seed 1 makes the 20,000 bytes repeatable, and the byte count appears in the expected
        // progress string.
        byte[] data = new byte[20_000];
        new Random(1).nextBytes(data);
        File source = File.createTempFile("upload", ".bin");
        Files.write(source.toPath(), data);

        Recorder up = new Recorder();
        UploadAndDownloadFile<String> upload = bean(new UploadAndDownloadFile<>(), 101, API + "/files/in", null);
        upload.setUploadAndDownloadCallBack(up);
        // For an upload the local source file path goes in here, while the target URL comes from
        // setUrl.
        upload.setUploadAndDownloadUrl(source.getPath());
        upload.getBodyMap().put("owner", "me");
        BaseManagment.uploadFile(upload, activity);
        awaitEnd(up, "success", 0);
        // The upload URL "/files/in" gets the source file's name appended, and that key is where
        // the bytes must land.
        String stored = "/files/in/" + source.getName();
        assertTrue(up.result.toString(), up.result.toString().contains("\"query\":\"owner=me\""));
        // The backreference requires a progress event whose current count equals its total,
        // meaning the whole file was sent.
        assertTrue(up.events.stream().anyMatch(e -> e.matches("up (\\d+)/\\1")));
        assertArrayEquals(data, store.files.get(stored));

        Recorder down = new Recorder();
        File target = new File(source.getParent(), "down-" + source.getName());
        source.deleteOnExit();
        target.deleteOnExit();
        UploadAndDownloadFile<File> download = bean(new UploadAndDownloadFile<>(), 101, API + stored, null);
        download.setUploadAndDownloadCallBack(down);
        download.setUploadAndDownloadUrl(target.getPath());
        BaseManagment.downloadFile(download, activity);
        awaitEnd(down, "success", 0);
        // The success value of a download is the target File itself.
        assertEquals(target, down.result);
        assertArrayEquals(data, Files.readAllBytes(target.toPath()));
        assertTrue(down.events.contains("down 20000/20000"));

        // a download the server refuses leaves the file that is there alone
        Recorder refused = new Recorder();
        UploadAndDownloadFile<File> again = bean(new UploadAndDownloadFile<>(), 101, API + "/files/none", null);
        again.setUploadAndDownloadCallBack(refused);
        again.setUploadAndDownloadUrl(target.getPath());
        // "/files/none" was never stored, so the server answers with an error status.
        BaseManagment.downloadFile(again, activity);
        awaitEnd(refused, "error", 0);
        assertArrayEquals(data, Files.readAllBytes(target.toPath()));
    }

    /**
     * For engines 100 and 101, a request to the slow echo path is cancelled mid-flight. The
     * overlay must hide at once, and only start and cancel may ever be reported.
     */
    @Test
    public void requestIsCancelledByTag() throws Exception {
        for (int type : new int[]{100, 101}) {
            Recorder recorder = new Recorder();
            HttpRequestBean<String> request = bean(new HttpRequestBean<>(), type, API + "/echo/slow", recorder);
            BaseManagment.perHttpRequest(request, activity);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_rlayout).getVisibility());
            BaseManagment.cancelRequest(request);
            assertEquals(View.GONE, activity.findViewById(R.id.loading_rlayout).getVisibility());
            // Waits, then idles, so any late success or error callback would have arrived and
            // broken the exact-list check.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(type + " " + recorder.events, List.of("start", "cancel"), recorder.events);
        }
    }

    @Test
    public void oneLineTcpRequestGetsTheServersReply() throws Exception {
        // try-with-resources closes the TCP server even if an assertion fails.
        try (StandInTcpServer tcp = new StandInTcpServer()) {
            Recorder recorder = new Recorder();
            SocketRequestBean<String> request = bean(new SocketRequestBean<>(), 0, "socket", recorder);
            request.setHost("127.0.0.1");
            request.setPort(tcp.getPort());
            request.getBodyMap().put("cmd", "ping");
            BaseManagment.perSocketRequest(request, activity);
            awaitEnd(recorder, "success", 0);
            // The body map is sent as one JSON line, {"cmd":"ping"}, and the server's reply is
            // expected to be that same text.
            assertEquals(List.of("{\"cmd\":\"ping\"}"), tcp.received);
            assertEquals("{\"cmd\":\"ping\"}", recorder.result);
        }
    }

    @Test
    public void errorStatusAndUnreachableHostReachTheCallerAsFailures() throws Exception {
        // Binds an ephemeral port and closes it at once, so the later connections to it are
        // expected to be refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        for (int type : new int[]{100, 101, 102}) {
            Recorder missing = new Recorder();
            HttpRequestBean<String> request = bean(new HttpRequestBean<>(), type, API + "/files/none", missing);
            request.setMethod(NetworkConstant.HttpMethod.GET);
            BaseManagment.perHttpRequest(request, activity);
            awaitEnd(missing, "error", type);
            // An HTTP error status reaches onError with its code, here 404.
            assertEquals(404, missing.error.getHttpCode());

            Recorder unreachable = new Recorder();
            BaseManagment.perHttpRequest(bean(new HttpRequestBean<>(), type, "http://127.0.0.1:" + closedPort + "/x", unreachable), activity);
            awaitEnd(unreachable, "error", type);
            // A refused connection reports an HTTP code of 0.
            assertEquals(0, unreachable.error.getHttpCode());
        }
        Recorder socket = new Recorder();
        SocketRequestBean<String> request = bean(new SocketRequestBean<>(), 0, "socket", socket);
        request.setHost("127.0.0.1");
        request.setPort(closedPort);
        BaseManagment.perSocketRequest(request, activity);
        // A socket request that cannot connect reports through onFailureCallBack rather than
        // onError.
        awaitEnd(socket, "failure", 0);
        assertFalse(socket.events.contains("success"));

        // a server that takes the connection and never answers
        try (ServerSocket silent = new ServerSocket(0)) {
            Recorder waiting = new Recorder();
            request = bean(new SocketRequestBean<>(), 0, "socket", waiting);
            request.setHost("127.0.0.1");
            request.setPort(silent.getLocalPort());
            // A 500 ms timeout makes the failure arrive well within await's 10 s limit.
            request.setDefaultConnTimeout(500);
            BaseManagment.perSocketRequest(request, activity);
            awaitEnd(waiting, "failure", 0);
        }
    }
}
