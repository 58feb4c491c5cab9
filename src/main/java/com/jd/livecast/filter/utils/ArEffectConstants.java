/*
 * Constants shared by the effect filters. Each rotation's id equals its ordinal, so rotations can
 * be stepped through values() by index.
 */
package com.jd.livecast.filter.utils;

public class ArEffectConstants {
    /**
     * Clockwise turn of the picture; id is the direction the effect engines take.
     */
    public enum Rotation {
        CLOCKWISE_ROTATE_0(0),
        CLOCKWISE_ROTATE_90(1),
        CLOCKWISE_ROTATE_180(2),
        CLOCKWISE_ROTATE_270(3);

        public final int id;

        Rotation(int id) {
            this.id = id;
        }
    }
}
