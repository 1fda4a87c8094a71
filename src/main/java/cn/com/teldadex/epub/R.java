package cn.com.teldadex.epub;

public final class R {
    private R() {}

    public static final class color {
        public static final int text_black = 2131100368;

        private color() {}
    }

    public static final class dimen {
        public static final int menus_offset = 2131165600;

        public static final int selection_handle_height = 2131165822;

        private dimen() {}
    }

    public static final class drawable {
        public static final int ic_baseline_edit_24 = 2131231007;

        public static final int ic_state_bookmark = 2131231028;

        private drawable() {}
    }

    public static final class id {
        public static final int copy = 2131296540;

        public static final int search = 2131297310;

        public static final int webView = 2131297712;

        private id() {}
    }

    public static final class menu {
        public static final int bkr_epub_selection_menus_default = 2131558400;

        private menu() {}
    }
}
