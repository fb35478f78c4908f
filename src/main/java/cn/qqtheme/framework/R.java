package cn.qqtheme.framework;

/**
 * Resource ids used by the picker library.
 */
public final class R {
    private R(){}

    public static final class style {

        public static final int Animation_Popup = 0x7f110006;

        private style(){}
    }

    public static final class drawable{
        public static final int color_picker_cursor_bottom = 0x7f08006a;
        public static final int color_picker_cursor_top = 0x7f08006b;
        public static final int file_picker_file = 0x7f08007a;
        public static final int file_picker_folder = 0x7f08007b;
        public static final int file_picker_home = 0x7f08007c;
        public static final int file_picker_updir = 0x7f08007d;

        private drawable(){}
    }
}
