package com.weltetia.jdreactframewok;

public final class R {
    private R() {}

    public static final class color {
        public static final int c_F0F2F5 = 0x7f060033;
        public static final int colorAccent = 0x7f06003b;
        public static final int colorPrimary = 0x7f06003c;
        public static final int colorPrimaryDark = 0x7f06003d;
        public static final int jdreact_common_textview_bg_color = 0x7f060098;
        public static final int jdreact_common_title_text_color = 0x7f060099;

        private color() {}
    }

    public static final class dimen {
        public static final int jdreact_progressbar_size = 0x7f0700d1;

        private dimen() {}
    }

    public static final class drawable {
        public static final int common_title_back_normal = 0x7f08009c;
        public static final int common_title_back_selected = 0x7f08009d;
        public static final int common_title_back_selector = 0x7f08009e;
        public static final int jdreact_bg_top = 0x7f0800d5;

        private drawable() {}
    }

    public static final class id {
        public static final int llBtnBack = 0x7f0901e0;
        public static final int main = 0x7f0901f0;
        public static final int parent = 0x7f090261;
        public static final int reactRootViewHolder = 0x7f09027c;
        public static final int reactTitle = 0x7f09027d;
        public static final int rlTop = 0x7f090293;

        private id() {}
    }

    public static final class layout {
        public static final int jdreactnative_layout_common = 0x7f0c007b;
        public static final int jdreactnative_layout_main = 0x7f0c007c;

        private layout() {}
    }

    public static final class string {
        public static final int app_name = 0x7f110022;
        public static final int jdreact_net_load = 0x7f1100f8;

        private string() {}
    }

    public static final class style {
        public static final int jdreact_top_iv_back = 0x7f120330;
        public static final int jdreact_top_rl = 0x7f120331;

        private style() {}
    }
}
