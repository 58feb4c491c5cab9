package com.jd.jdrtc;

/**
 * The configuration keys under the name the live SDK uses; they are the keys of jdrtc_conference_defines.
 */
public class jdrtc_configuration extends jdrtc_conference_defines {
}
