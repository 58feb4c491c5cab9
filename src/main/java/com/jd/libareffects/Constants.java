/*
 * Lists the effect library's colour filters as an enum whose constants each carry a fixed resource
 * path.
 */
package com.jd.libareffects;

public class Constants {
    /**
     * Colour filters; value() is the filter's resource path, empty for the original picture.
     */
    public enum FilterType {
        NORMAL(""),
        COLD("FilterResource.bundle/1/Filter_03_20"),
        WARM("FilterResource.bundle/1/Filter_04_12"),
        CHUJIAN("FilterResource.bundle/1/chujian"),
        SOFT("FilterResource.bundle/1/soft"),
        ZIRAN2("FilterResource.bundle/1/ziran2"),
        LENGYANG("FilterResource.bundle/1/lengyang"),
        HAIDAO("FilterResource.bundle/1/haidao"),
        QIANNUAN("FilterResource.bundle/1/qiannuan"),
        CAOMEI("FilterResource.bundle/1/caomei"),
        QINGCHUN("FilterResource.bundle/1/qingchun");

        /**
         * Set once per constant by the constructor; declaration order gives ordinal() and values()
         * order.
         */
        private final String path;

        FilterType(String path) {
            this.path = path;
        }

        public String value() {
            return path;
        }
    }
}
