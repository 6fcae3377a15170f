package com.velmero.triple.match;

/**
 * Lib的资源
 */
public final class R {

    private R() {
    }

    // Lib中的资源ID

    public static final class id {
        public static int tv_text = 0x7f0a04c5;

        public static int iv_bg = 0x7f0a02c6;

        private id() {}
    }

    public static final class layout {
        public static int flower_toast = 0x7f0d00e9;

        private layout() {}
    }

    public static final class drawable {
        public static int shape_toast = 0x7f080355;

        private drawable() {}
    }

    public static final class string {
        public static int game_view_content_description = 0x7f130127;

        public static int app_name = 0x7f13005a;

        private string() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f100001;

        public static int ic_flower_bg = 0x7f100000;

        private mipmap() {}
    }

    public static final class style {
        public static int Style_Open = 0x7f14020d;

        private style() {}
    }
}
