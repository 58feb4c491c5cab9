/*
 * Plain data holder for one snapshot of publish statistics: local bitrate, frame rate, capture and
 * encoder sizes, server-reported values, room and stream ids, codecs, rtt and network type. The
 * constructor calls reset, so a new object holds zeros and empty strings rather than nulls. clone
 * gives an independent copy that can be handed to observers while the original keeps being
 * updated.
 */
package com.jd.jdrtc.livesdk;

public class LivePublisherStatistics implements Cloneable {

    /**
     * Fields have package access, so classes in this package can fill them directly without the
     * setters.
     */
    int currentBitrate;
    int targetBitrate;
    String streamId;
    String streamUrl;
    int serverBitrate;
    int serverFps;
    int serverVideoFrameCount;
    int currentFps; //目前实时帧率
    int targetFps; //目前设置的目标帧率
    int captureFps; //采集数据的帧率
    /**
     * The one field reset leaves alone; a new object has Java's default 0 here, but after reset it
     * keeps its last value.
     */
    int encodeTime; //编码耗时
    long serverDuration;
    long serverTraffic;
    /**
     * Stored as given; no range or unit is enforced here.
     */
    float lostFrameRate; //丢帧率
    String roomId;//房间的id
    String senderStream;
    String ReceiverStream;
    String senderStreamVideoCodec;
    String ReceiverStreamCodec;
    int rtt;//rtt的时间

    int captureWidth;
    int captureHeight;
    int encoderWidth;
    int encoderHeight;
    String senderStreamAudioCodec;
    String networkType;

    /**
     * Calling reset makes every String field start empty instead of null.
     */
    public LivePublisherStatistics() {
        reset();
    }

    /**
     * Clears counters to 0 and strings to "", so one object can be reused for the next sample;
     * encodeTime is the exception.
     */
    public void reset() {
        currentBitrate = 0;
        targetBitrate = 0;
        currentFps = 0; //目前实时帧率
        targetFps = 0; //目前设置的目标帧率
        captureFps = 0; //采集数据的帧率
        lostFrameRate = 0;

        streamId = "";
        streamUrl = "";

        serverBitrate = 0;
        serverFps = 0;
        serverVideoFrameCount = 0;
        serverDuration = 0;
        serverTraffic = 0;

        roomId = "";//房间的id
        senderStream = "";
        ReceiverStream = "";
        senderStreamVideoCodec = "";
        ReceiverStreamCodec = "";
        rtt = 0;//rtt的时间

        captureWidth = 0;
        captureHeight = 0;
        encoderWidth = 0;
        encoderHeight = 0;
        senderStreamAudioCodec = "";
        networkType = "";
    }

    public float getLostFrameRate() {
        return this.lostFrameRate;
    }

    public void setLostFrameRate(float lostFrameRate) {
        this.lostFrameRate = lostFrameRate;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public int getCurrentBitrate() {
        return currentBitrate;
    }

    public void setCurrentBitrate(int currentBitrate) {
        this.currentBitrate = currentBitrate;
    }

    /**
     * Object.clone copies each field: numbers become independent and the Strings are shared but
     * immutable, so the copy does not change with this object. The exception cannot occur since
     * the class implements Cloneable, yet callers must still handle it; protected access limits
     * callers to this package and subclasses.
     */
    @Override
    protected LivePublisherStatistics clone() throws CloneNotSupportedException {
        return (LivePublisherStatistics) super.clone();
    }

    public int getTargetBitrate() {
        return targetBitrate;
    }

    public void setTargetBitrate(int targetBitrate) {
        this.targetBitrate = targetBitrate;
    }

    public int getServerBitrate() {
        return serverBitrate;
    }

    /**
     * The value passed in as recCount is stored as the server bitrate unchanged.
     */
    public void setServerBitrate(int recCount) {
        this.serverBitrate = recCount;
    }

    public int getServerFps() {
        return serverFps;
    }

    public void setServerFps(int recFrameRate) {
        this.serverFps = recFrameRate;
    }

    public int getServerVideoFrameCount() {
        return serverVideoFrameCount;
    }

    public void setServerVideoFrameCount(int recVideoFrameCount) {
        this.serverVideoFrameCount = recVideoFrameCount;
    }

    public int getCaptureFps() {
        return captureFps;
    }

    public void setCaptureFps(int frameRateRaw) {
        this.captureFps = frameRateRaw;
    }

    public int getCurrentFps() {
        return currentFps;
    }

    public void setCurrentFps(int frameRate) {
        this.currentFps = frameRate;
    }

    public int getTargetFps() {
        return targetFps;
    }

    public void setTargetFps(int targetFrameRate) {
        this.targetFps = targetFrameRate;
    }

    public int getEncodeTime() {
        return encodeTime;
    }

    public void setEncodeTime(int encodeTime) {
        this.encodeTime = encodeTime;
    }

    public long getServerDuration() {
        return serverDuration;
    }

    public void setServerDuration(long liveTime) {
        this.serverDuration = liveTime;
    }

    public long getServerTraffic() {
        return serverTraffic;
    }

    public void setServerTraffic(long traffic) {
        this.serverTraffic = traffic;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getSenderStream() {
        return senderStream;
    }

    public void setSenderStream(String senderStream) {
        this.senderStream = senderStream;
    }

    public String getReceiverStream() {
        return ReceiverStream;
    }

    /**
     * Writes the capitalised field directly, so renaming that field means changing this setter and
     * getReceiverStream together.
     */
    public void setReceiverStream(String receiverStream) {
        ReceiverStream = receiverStream;
    }

    public String getSenderStreamVideoCodec() {
        return senderStreamVideoCodec;
    }

    public void setSenderStreamVideoCodec(String senderStreamCodec) {
        this.senderStreamVideoCodec = senderStreamCodec;
    }

    public String getReceiverStreamCodec() {
        return ReceiverStreamCodec;
    }

    public void setReceiverStreamCodec(String receiverStreamCodec) {
        ReceiverStreamCodec = receiverStreamCodec;
    }

    public int getRtt() {
        return rtt;
    }

    public void setRtt(int rtt) {
        this.rtt = rtt;
    }

    public int getCaptureWidth() {
        return captureWidth;
    }

    public void setCaptureWidth(int captureWidth) {
        this.captureWidth = captureWidth;
    }

    public int getCaptureHeight() {
        return captureHeight;
    }

    public void setCaptureHeight(int captureHeight) {
        this.captureHeight = captureHeight;
    }

    public int getEncoderWidth() {
        return encoderWidth;
    }

    public void setEncoderWidth(int encoderWidth) {
        this.encoderWidth = encoderWidth;
    }

    public int getEncoderHeight() {
        return encoderHeight;
    }

    public void setEncoderHeight(int encoderHeight) {
        this.encoderHeight = encoderHeight;
    }

    public String getSenderStreamAudioCodec() {
        return senderStreamAudioCodec;
    }

    public void setSenderStreamAudioCodec(String senderStreamAudioCodec) {
        this.senderStreamAudioCodec = senderStreamAudioCodec;
    }

    public String getNetworkType() {
        return networkType;
    }

    /**
     * A free-form string, separate from the NetWorkType enum in LivePublisherSdk; reset sets it to
     * "".
     */
    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }
}
