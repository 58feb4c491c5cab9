/*
 * Carries the server address, credentials and codec options for one publish session, assembled
 * through the nested Builder. Host, port, token, TLS and H.265 values are fixed once built, while
 * app, pin and UserPin can be replaced later through setters. A separate static flag, shared by
 * the whole process, selects a VR video source.
 */
package com.jd.jdrtc.livesdk;

import org.webrtc.voiceengine.WebRtcAudioConfig;

public class LivePublisherConfigure {

    private final String ip;
    private final String port;
    private String app;
    private String pin;
    private final String token;
    private final boolean isTls;
    private final boolean isH265;
    private String UserPin;

    private static boolean useVRSource = false;

    public static boolean isUseVRSource() {
        return useVRSource;
    }

    /**
     * Turning the flag on also switches WebRTC audio to an external source; turning it off leaves
     * that audio setting as it was.
     */
    public static void setUseVRSource(boolean needCapturer) {
        useVRSource = needCapturer;
        if (useVRSource == true)
            WebRtcAudioConfig.setUseExternalAudioSource(true);
    }

    /**
     * Unset values keep these defaults: port "80", empty strings and both flags false, so build
     * yields no null field unless a setter was given null.
     */
    public static class Builder {
        private String ip = "";
        private String port = "80";
        private String app = "";
        private String pin = "";
        private String token = "";
        private boolean isTls = false;
        private boolean isH265 = false;
        private String UserPin = "";

        public Builder() {
        }

        /**
         * Stored as ip and returned by getIp.
         */
        public Builder host(String ip) {
            this.ip = ip;
            return this;
        }

        public Builder port(String port) {
            this.port = port;
            return this;
        }

        public Builder app(String app) {
            this.app = app;
            return this;
        }

        public Builder pin(String pin) {
            this.pin = pin;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder tls(boolean isTls) {
            this.isTls = isTls;
            return this;
        }

        public Builder h265(boolean isH265) {
            this.isH265 = isH265;
            return this;
        }

        public Builder UserPin(String UserPin) {
            this.UserPin = UserPin;
            return this;
        }

        /**
         * Each call copies the builder's current values into a new object, so one builder can
         * produce several configurations.
         */
        public LivePublisherConfigure build() {
            return new LivePublisherConfigure(this);
        }
    }

    /**
     * No value is checked here, so an empty host or a non-numeric port string passes through
     * unchanged.
     */
    public LivePublisherConfigure(Builder builder) {
        this.ip = builder.ip;
        this.port = builder.port;
        this.app = builder.app;
        this.pin = builder.pin;
        this.token = builder.token;
        this.isTls = builder.isTls;
        this.isH265 = builder.isH265;
        this.UserPin = builder.UserPin;
    }

    public String getIp() {
        return ip;
    }

    public String getPort() {
        return port;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getUserPin() {
        return UserPin;
    }

    public void setUserPin(String userPin) {
        UserPin = userPin;
    }

    public String getToken() {
        return token;
    }

    public boolean isTls() {
        return isTls;
    }

    public boolean isH265() {
        return isH265;
    }
}
