package com.jalderen.aligames;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int agree_btn_bg=0x7f040002;
        public static final int agree_content_bg=0x7f040001;
        public static final int agree_top_bg=0x7f040000;
        public static final int permission_text_color=0x7f040004;
        public static final int yx_account_edit_text_color=0x7f040003;
    }
    public static final class dimen {
        public static final int ck_dialog_padding_top=0x7f080000;
    }
    public static final class drawable {
        public static final int bg_loading_view=0x7f020000;
        public static final int ck_account_permission_dialog_background=0x7f020001;
        public static final int ck_account_permission_dialog_bt=0x7f020002;
        public static final int ck_close_icon=0x7f020003;
        public static final int ck_login_close=0x7f020004;
        public static final int ck_login_close_background=0x7f020005;
        public static final int ck_login_dialog_background=0x7f020006;
        public static final int ck_login_qq=0x7f020007;
        public static final int ck_login_qq_background=0x7f020008;
        public static final int ck_login_weixin=0x7f020009;
        public static final int ck_login_weixin_background=0x7f02000a;
        public static final int ck_splash=0x7f02000b;
        public static final int ck_user_agree_btn_bg=0x7f02000c;
        public static final int ck_user_agreement_bg_shape=0x7f02000d;
        public static final int ic_launcher=0x7f02000e;
        public static final int pj_image_float_left=0x7f02000f;
        public static final int pj_image_float_logo=0x7f020010;
        public static final int pj_image_float_right=0x7f020011;
        public static final int sample_yuanbao=0x7f020012;
        public static final int sdk_init_loading=0x7f020013;
        public static final int yx_account_dailog_bg_shape=0x7f020014;
        public static final int yx_bt_install=0x7f020015;
    }
    public static final class id {
        public static final int bt_install=0x7f060013;
        public static final int bt_permission_des=0x7f06000d;
        public static final int btnAgree=0x7f06000c;
        public static final int cbGetAgreement=0x7f06000b;
        public static final int ckLayoutClose=0x7f060003;
        public static final int ckLayoutQQ=0x7f060001;
        public static final int ckLayoutWX=0x7f060002;
        public static final int exitGame=0x7f06000f;
        public static final int gamewv=0x7f060000;
        public static final int iv_icon=0x7f060015;
        public static final int iv_operation_close=0x7f060005;
        public static final int llAgreementContent=0x7f060008;
        public static final int ll_content=0x7f060014;
        public static final int rlAgreeTitle=0x7f060006;
        public static final int rlBottomView=0x7f060009;
        public static final int slShowBindAccount=0x7f060011;
        public static final int textView1=0x7f060007;
        public static final int toSetting=0x7f06000e;
        public static final int tvAgreementContent=0x7f06000a;
        public static final int tvShowBindAccount=0x7f060012;
        public static final int tv_showtitle=0x7f060010;
        public static final int tv_text=0x7f060016;
        public static final int web_operation=0x7f060004;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int ck_login_dialog=0x7f030001;
        public static final int ck_operations_dialog=0x7f030002;
        public static final int ck_user_agreement_dialog=0x7f030003;
        public static final int dialog_permission_des=0x7f030004;
        public static final int dialog_yx_update=0x7f030005;
        public static final int loading_view=0x7f030006;
    }
    public static final class string {
        public static final int app_name=0x7f050008;
        public static final int ck_abnormal_event=0x7f050006;
        public static final int cksdk_common_network_err=0x7f050002;
        public static final int cksdk_pay_req_too_frequently=0x7f050000;
        public static final int cksdk_share_type_err=0x7f050001;
        public static final int cksdk_user_agreement_content=0x7f050007;
        public static final int yx_accounts_des=0x7f050005;
        public static final int yx_install=0x7f050004;
        public static final int yx_update_tips=0x7f050003;
    }
    public static final class style {
        public static final int CKLoginDialogStyle=0x7f070001;
        public static final int Theme_Dialog_Custom=0x7f070000;
    }
}
