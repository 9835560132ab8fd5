package com.alrefen.geehola;

public final class R {
    public static final class anim {
        public static final int imageanimation=0x7f040000;
        public static final int slide_out_left=0x7f040001;
        public static final int slide_out_right=0x7f040002;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int arrow=0x7f020000;
        public static final int bottom_back=0x7f020001;
        public static final int bottom_back_seperator=0x7f020002;
        public static final int bottom_header=0x7f020003;
        public static final int btn_back=0x7f020004;
        public static final int btn_delete_off=0x7f020005;
        public static final int btn_delete_on=0x7f020006;
        public static final int btn_edit_off=0x7f020007;
        public static final int btn_edit_on=0x7f020008;
        public static final int btn_newmessage=0x7f020009;
        public static final int btn_save=0x7f02000a;
        public static final int btn_setfavorite_off=0x7f02000b;
        public static final int btn_setfavorite_on=0x7f02000c;
        public static final int clicktocopy=0x7f02000d;
        public static final int clicktocopyback=0x7f02000e;
        public static final int copytoclick=0x7f02000f;
        public static final int favorite=0x7f020010;
        public static final int favorites_selected=0x7f020011;
        public static final int favorites_unselected=0x7f020012;
        public static final int header_back=0x7f020013;
        public static final int home_back=0x7f020014;
        public static final int ic_launcher=0x7f020015;
        public static final int img_feedback=0x7f020016;
        public static final int img_feedback2=0x7f020017;
        public static final int img_followus=0x7f020018;
        public static final int img_geeholablog=0x7f020019;
        public static final int img_help=0x7f02001a;
        public static final int img_home=0x7f02001b;
        public static final int img_shareonfb=0x7f02001c;
        public static final int img_upgrade=0x7f02001d;
        public static final int logo=0x7f02001e;
        public static final int logo_back=0x7f02001f;
        public static final int mainback=0x7f020020;
        public static final int memoback=0x7f020021;
        public static final int messages_selected=0x7f020022;
        public static final int messages_unselected=0x7f020023;
        public static final int more_selected=0x7f020024;
        public static final int more_unselected=0x7f020025;
        public static final int morebackbottom=0x7f020026;
        public static final int morebackcenter=0x7f020027;
        public static final int morebacktop=0x7f020028;
        public static final int new_logo=0x7f020029;
        public static final int pictureback=0x7f02002a;
        public static final int selected_menu_back=0x7f02002b;
        public static final int sendback=0x7f02002c;
        public static final int sending=0x7f02002d;
        public static final int seperator=0x7f02002e;
        public static final int seperator_vertical=0x7f02002f;
        public static final int slide_out_right=0x7f020030;
        public static final int splash_back=0x7f020031;
        public static final int splash_logo=0x7f020032;
        public static final int splash_title=0x7f020033;
        public static final int splash_title_cn=0x7f020034;
        public static final int textnote=0x7f020035;
        public static final int viewmsginput=0x7f020036;
        public static final int waveback=0x7f020037;
    }
    public static final class id {
        public static final int adLayout=0x7f080023;
        public static final int addlayout=0x7f08000c;
        public static final int btnclickdelete=0x7f08001c;
        public static final int btnclicktocopy=0x7f08001b;
        public static final int btncrtmsgback=0x7f08001f;
        public static final int btnfavourite=0x7f080004;
        public static final int btnlogo=0x7f080020;
        public static final int btnmessage=0x7f080002;
        public static final int btnmore=0x7f080006;
        public static final int btnmsgsave=0x7f08000b;
        public static final int btnmsgsend=0x7f080019;
        public static final int btnnewmessage=0x7f080022;
        public static final int btnsendmsgback=0x7f080024;
        public static final int btntitle=0x7f080025;
        public static final int btntitlefavourite=0x7f080026;
        public static final int copytoclip=0x7f08001a;
        public static final int editCreateMemo=0x7f08000a;
        public static final int editCreateMsg=0x7f080008;
        public static final int editSendMemo=0x7f080018;
        public static final int editSendMsg=0x7f080016;
        public static final int imageView1=0x7f080021;
        public static final int imgArrow=0x7f080010;
        public static final int imgFavourite=0x7f080011;
        public static final int imgIcon=0x7f08000e;
        public static final int imgView1=0x7f08000d;
        public static final int laychangecount=0x7f080017;
        public static final int layoutfavourite=0x7f080003;
        public static final int layoutmain=0x7f080014;
        public static final int layoutmessage=0x7f080001;
        public static final int layoutmore=0x7f080005;
        public static final int laysendmsg=0x7f080007;
        public static final int mainlist=0x7f080015;
        public static final int menu_settings=0x7f080027;
        public static final int splashtitle=0x7f080000;
        public static final int tvTitleText=0x7f08001e;
        public static final int txtMemo=0x7f080012;
        public static final int txtTimestamp=0x7f080013;
        public static final int txtTitle=0x7f08000f;
        public static final int txtcount=0x7f080009;
        public static final int viewd=0x7f08001d;
    }
    public static final class layout {
        public static final int activity_splash=0x7f030000;
        public static final int common_button=0x7f030001;
        public static final int create_msg=0x7f030002;
        public static final int image_animation=0x7f030003;
        public static final int listview_item_more=0x7f030004;
        public static final int listview_item_row=0x7f030005;
        public static final int main_page=0x7f030006;
        public static final int send_message=0x7f030007;
        public static final int splash_createmsg=0x7f030008;
        public static final int splash_main=0x7f030009;
        public static final int splash_more=0x7f03000a;
        public static final int splash_send=0x7f03000b;
    }
    public static final class menu {
        public static final int activity_splash=0x7f070000;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int back=0x7f05000d;
        public static final int charcter=0x7f050006;
        public static final int charcter50=0x7f050007;
        public static final int clicktocopy=0x7f050003;
        public static final int crtmsg=0x7f05000a;
        public static final int delete=0x7f050004;
        public static final int favourites=0x7f050013;
        public static final int language=0x7f050000;
        public static final int memo=0x7f050008;
        public static final int memo_hint=0x7f05000e;
        public static final int menu_feedback=0x7f05001a;
        public static final int menu_home=0x7f05001c;
        public static final int menu_settings=0x7f050002;
        public static final int menu_support=0x7f05001b;
        public static final int messages=0x7f050012;
        public static final int more=0x7f050014;
        public static final int msg_copied=0x7f050010;
        public static final int msg_delete=0x7f050011;
        public static final int msg_saved=0x7f05000f;
        public static final int no=0x7f050016;
        public static final int ok=0x7f05000c;
        public static final int save=0x7f050009;
        public static final int send=0x7f050005;
        public static final int url=0x7f050017;
        public static final int url_feedback=0x7f050018;
        public static final int url_support=0x7f050019;
        public static final int viewmsg=0x7f05000b;
        public static final int yes=0x7f050015;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
        public static final int text_btn=0x7f060003;
        public static final int title_bar=0x7f060002;
    }
}
