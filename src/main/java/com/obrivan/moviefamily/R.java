package com.obrivan.moviefamily;

public final class R {

    private R() {
    }

    public static final class anim {
        public static int shake = 2130772012;

        private anim() {
        }
    }

    public static final class color {
        public static int background_title = 2131099681;
        public static int black = 2131099682;
        public static int color_2 = 2131099697;
        public static int color_3 = 2131099698;
        public static int color_4 = 2131099699;
        public static int color_5 = 2131099700;
        public static int fontColor_1 = 2131099753;
        public static int fontColor_2 = 2131099754;
        public static int splash_background = 2131100430;
        public static int white = 2131100441;

        private color() {
        }
    }

    public static final class drawable {
        public static int background_media = 2131230841;
        public static int background_media2 = 2131230842;
        public static int background_media3 = 2131230843;
        public static int background_menu = 2131230844;
        public static int background_title = 2131230845;
        public static int big_image_wednesday = 2131230846;
        public static int exit = 2131230860;
        public static int home_button = 2131230940;
        public static int ic_launcher_background = 2131230951;
        public static int image_title_link = 2131230960;
        public static int loding_1 = 2131230962;
        public static int loding_2 = 2131230963;
        public static int loding_3 = 2131230964;
        public static int logo = 2131230965;
        public static int loung_walk = 2131230966;
        public static int play = 2131231039;
        public static int series = 2131231040;
        public static int video_player = 2131231044;

        private drawable() {
        }
    }

    public static final class font {
        public static int iran_sans_mobile_fa = 2131296256;
        public static int iran_sans_mobile_fa_bold = 2131296257;
        public static int iran_sans_mobile_fa_light = 2131296258;
        public static int iran_sans_mobile_fa_medium = 2131296259;
        public static int iran_sans_mobile_fa_ultra_light = 2131296260;

        private font() {
        }
    }

    public static final class id {
        public static int backgroundLoding = 2131361883;
        public static int bigImageMedias = 2131361890;
        public static int categorys = 2131361903;
        public static int clickCategory = 2131361917;
        public static int exitBtn = 2131361987;
        public static int homeBtn = 2131362078;
        public static int image = 2131362087;
        public static int imageExitBtn = 2131362088;
        public static int imageHomeBtn = 2131362089;
        public static int imageMedias = 2131362090;
        public static int include_menu = 2131362092;
        public static int listCategorMedia = 2131362112;
        public static int listCategorMediaShow = 2131362113;
        public static int listFileShow = 2131362114;
        public static int listMedia = 2131362115;
        public static int main = 2131362119;
        public static int medias = 2131362147;
        public static int menuBox = 2131362148;
        public static int mySwipeRefreshLayout = 2131362183;
        public static int name = 2131362184;
        public static int nameCategorys = 2131362185;
        public static int playerView = 2131362238;
        public static int textExitBtn = 2131362344;
        public static int textHomeBtn = 2131362345;
        public static int titleCategory = 2131362362;
        public static int titleLink = 2131362364;
        public static int titleMedias = 2131362365;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_category_media = 2131558428;
        public static int activity_main = 2131558429;
        public static int activity_play_media = 2131558430;
        public static int activity_player = 2131558431;
        public static int activity_splash = 2131558432;
        public static int list_category_media_menu_recyclerview = 2131558462;
        public static int list_category_media_recyclerview = 2131558463;
        public static int list_media_recyclerview = 2131558464;
        public static int list_show_file_media_recyclerview = 2131558465;
        public static int menu = 2131558485;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131689472;
        public static int ic_launcher_foreground = 2131689473;
        public static int ic_launcher_round = 2131689474;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131820572;
        public static int title_activity_category_media = 2131820839;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_MovieFamily = 2131886750;

        private style() {
        }
    }
}
