/*
 * Collects the library's resource ids into static constants, grouped by resource kind into nested
 * classes, so other classes can refer to them through one holder. Each constant is initialised
 * from the matching field of the generated R class when its nested class is first loaded. Renaming
 * or removing one of these resources therefore breaks compilation here, not at the places that use
 * the constant.
 */
package com.belrito.commonlib;

/**
 * commonlib 用到的资源 id, 集中在一处, 方便对话框等类引用
 */
public class CommonLibResources {

    /**
     * Style resource ids taken from R.style; each name must match a style declared in the
     * library's resources.
     */
    public static class StyleIds {
        public static final int libui_BDTheme_Dialog_Noframe = R.style.libui_BDTheme_Dialog_Noframe;
        public static final int libui_BDTheme_Dialog_BottomDialog = R.style.libui_BDTheme_Dialog_BottomDialog;
    }

    /**
     * Layout resource ids taken from R.layout, suitable for inflating.
     */
    public static class LayoutIds {
        public static final int custom_dialog = R.layout.custom_dialog;
        public static final int custom_progress_dialog = R.layout.custom_progress_dialog;
    }

    /**
     * View ids taken from R.id; a findViewById with one of them returns null unless the inflated
     * layout declares that id.
     */
    public static class ViewIds {
        public static final int libui_topPanel = R.id.libui_topPanel;
        public static final int libui_icon = R.id.libui_icon;
        public static final int libui_title = R.id.libui_title;
        public static final int libui_contentPanel = R.id.libui_contentPanel;
        public static final int libui_message = R.id.libui_message;
        public static final int libui_customPanel = R.id.libui_customPanel;
        public static final int libui_custom = R.id.libui_custom;
        public static final int libui_buttonPanel = R.id.libui_buttonPanel;
        public static final int libui_ok = R.id.libui_ok;
        public static final int libui_cancel = R.id.libui_cancel;
        public static final int libui_mid_btn = R.id.libui_mid_btn;
        public static final int button_diver = R.id.button_diver;
        public static final int progress = R.id.progress;
        public static final int txt_message = R.id.txt_message;
        public static final int txt_progress_message = R.id.txt_progress_message;
    }

    /**
     * Drawable resource ids; the names are kept exactly as the resources spell them.
     */
    public static class DrawableIds {
        public static final int dialog_waring_btn_bg = R.drawable.dialog_waring_btn_bg;
        public static final int dialog_recommand_btn_bg = R.drawable.dialog_recommand_btn_bg;
        public static final int dialog_infomation_btn_bg = R.drawable.dialog_infomation_btn_bg;
    }

    /**
     * Colour resource ids; these are ids to resolve, not colour values.
     */
    public static class ColorIds {
        public static final int color_dialog_btn_info = R.color.color_dialog_btn_info;
        public static final int dialog_title_normal_color = R.color.dialog_title_normal_color;
    }
}
