/*
 * Turns small integer codes from callers into analytics events and posts each one through the
 * Umeng MobclickAgent API. Two public static overloads use the same switch-on-code pattern. One
 * sends a fixed event id with a fixed text label. The other sends an event id with a
 * caller-supplied attribute map, or a fixed label while handing that map to a private helper. A
 * code is looked up only in the overload that is called, so one number can mean a different event,
 * or nothing at all, in the other overload. The class has no fields, so nothing carries over
 * between calls and no call order is required.
 */
package com.evdevan.xun.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * Only static methods and no fields. Every method reads nothing but its arguments, so it can be
 * called from anywhere that has a Context, with no setup step first.
 */
public class BaiDuStatCollect {

    //百度统计点按钮事件
    public static void onBaiDuStatHandlerById(Context context,int code){//百度统计
        // The switch is the entire lookup. A matching case makes one MobclickAgent call, sometimes
        // followed by one helper call, and then breaks; no case falls through into the next. A
        // code with no case, such as 0, 32, 35, 64 to 77, or anything above 191, reaches default
        // and sends nothing. There is no error or log, so a mistyped code is lost silently.
        switch (code){
            // Codes -10 to -6 map to ids whose suffix runs the opposite way: the suffix is -5
            // minus the code. So -6 gives bgtofore_first_00001 and -10 gives bgtofore_first_00005.
            case -10:
                MobclickAgent.onEvent(context, "bgtofore_first_00005", "后转前_首次_我的");
                break;
            case -9:
                MobclickAgent.onEvent(context, "bgtofore_first_00004", "后转前_首次_商城");
                break;
            case -8:
                MobclickAgent.onEvent(context, "bgtofore_first_00003", "后转前_首次_发现");
                break;
            case -7:
                MobclickAgent.onEvent(context, "bgtofore_first_00002", "后转前_首次_联系");
                break;
            case -6:
                MobclickAgent.onEvent(context, "bgtofore_first_00001", "后转前_首次_定位");
                break;
            // Codes -5 to -1 use a second id family with the suffix equal to the negated code. So
            // -1 gives android_alone_00001 and -5 gives android_alone_00005. These negative ranges
            // never overlap the positive custom ids below.
            case -5:
                MobclickAgent.onEvent(context, "android_alone_00005", "我的");
                break;
            case -4:
                MobclickAgent.onEvent(context, "android_alone_00004", "消息");
                break;
            case -3:
                MobclickAgent.onEvent(context, "android_alone_00003", "定位");
                break;
            case -2:
                MobclickAgent.onEvent(context, "android_alone_00002", "商城");
                break;
            case -1:
                MobclickAgent.onEvent(context, "android_alone_00001", "发现");
                break;
            // From here through 152, each listed code's id is "custom_" followed by the code
            // padded with zeros to five digits. For example, 7 becomes custom_00007, 40 becomes
            // custom_00040 and 131 becomes custom_00131. Keep this pairing when adding a case, so
            // that the id can still be worked out from the code alone.
            case 1:
                MobclickAgent.onEvent(context, "custom_00001", "我的_宝贝信息");
                break;
            case 2:
                MobclickAgent.onEvent(context, "custom_00002", "我的_二维码");
                break;
            case 3:
                MobclickAgent.onEvent(context, "custom_00003", "我的_省电优化");
                break;
            case 4:
                MobclickAgent.onEvent(context, "custom_00004", "我的_手表管理");
                break;
            case 5:
                MobclickAgent.onEvent(context, "custom_00005", "我的_家庭管理");
                break;
            case 6:
                MobclickAgent.onEvent(context, "custom_00006", "我的_安全守护");
                break;
            case 7:
                MobclickAgent.onEvent(context, "custom_00007", "我的_通话记录");
                break;
            case 8:
                MobclickAgent.onEvent(context, "custom_00008", "我的_添加设备");
                break;
            case 9:
                MobclickAgent.onEvent(context, "custom_00009", "我的_应用商店");
                break;
            case 10:
                MobclickAgent.onEvent(context, "custom_00010", "我的_应用管理");
                break;
            case 11:
                MobclickAgent.onEvent(context, "custom_00011", "我的_讲故事");
                break;
            case 12:
                MobclickAgent.onEvent(context, "custom_00012", "我的_支付宝");
                break;
            case 13:
                MobclickAgent.onEvent(context,"custom_00013","我的_运动");
                break;
            case 14:
                MobclickAgent.onEvent(context,"custom_00014","我的_运动计步");
                break;
            case 15:
                MobclickAgent.onEvent(context,"custom_00015","我的_小爱同学");
                break;
            case 16:
                MobclickAgent.onEvent(context,"custom_00016","我的_AI英语");
                break;
            case 17:
                MobclickAgent.onEvent(context,"custom_00017","我的_导航");
                break;
            case 18:
                MobclickAgent.onEvent(context,"custom_00018","我的_交通卡");
                break;
            case 19:
                MobclickAgent.onEvent(context,"custom_00019","我的_相册表盘");
                break;
            case 20:
                MobclickAgent.onEvent(context, "custom_00020", "我的_百度网盘");
                break;
            case 21:
                MobclickAgent.onEvent(context, "custom_00021", "我的_固件升级");
                break;
            case 22:
                MobclickAgent.onEvent(context, "custom_00022", "我的_用户帮助");
                break;
            case 23:
                MobclickAgent.onEvent(context, "custom_00023", "我的_意见反馈");
                break;
            case 24:
                MobclickAgent.onEvent(context, "custom_00024", "我的_我的客服");
                break;
            case 25:
                MobclickAgent.onEvent(context, "custom_00025", "我的_地图");
                break;
            case 26:
                MobclickAgent.onEvent(context, "custom_00026", "我的_关于");
                break;
            case 27:
                MobclickAgent.onEvent(context,"custom_00027","我的_售后维修");
                break;
            case 28:
                MobclickAgent.onEvent(context,"custom_00028","我的_续费充值");
                break;
            case 29:
                MobclickAgent.onEvent(context,"custom_00029","我的_百度AI");
                break;
            case 30:
                MobclickAgent.onEvent(context,"custom_00030","我的_课程表");
                break;
            case 31:
                MobclickAgent.onEvent(context,"custom_00031","我的_账号与安全");
                break;
            case 33:
                MobclickAgent.onEvent(context, "custom_00033", "定位_定位纠偏");
                break;
            case 34:
                MobclickAgent.onEvent(context, "custom_00034", "定位_导航");
                break;
            case 36:
                MobclickAgent.onEvent(context, "custom_00036", "消息_电话");
                break;
            case 37:
                MobclickAgent.onEvent(context, "custom_00037", "消息_视频通话");
                break;
            case 39:
                MobclickAgent.onEvent(context,"custom_00039","消息_找手表");
                break;
            case 40:
                MobclickAgent.onEvent(context, "custom_00040", "群聊_手表录音");
                break;
            case 41:
                MobclickAgent.onEvent(context,"custom_00041","群聊_手表拍照");
                break;
            case 42:
                MobclickAgent.onEvent(context,"custom_00042","群聊_相册");
                break;
            case 43:
                MobclickAgent.onEvent(context,"custom_00043","群聊_拍摄");
                break;
            case 44:
                MobclickAgent.onEvent(context, "custom_00044", "私聊_相册");
                break;
            case 45:
                MobclickAgent.onEvent(context, "custom_00045", "私聊_拍摄");
                break;
            // Codes 46 to 59 first post the event, then pass an id and a label to
            // onStatHandlerMulValById. The helper returns nothing, so the case does not wait on or
            // use any result from it. The id and label are written out twice in each case, so a
            // rename must change both calls.
            case 46:
                MobclickAgent.onEvent(context,"custom_00046","我的_云相册");
                onStatHandlerMulValById(context,"custom_00046","我的_云相册");
                break;
            case 47:
                MobclickAgent.onEvent(context,"custom_00047","云相册_同步照片");
                onStatHandlerMulValById(context,"custom_00047","云相册_同步照片");
                break;
            case 48:
                MobclickAgent.onEvent(context,"custom_00048","云相册_点击授权");
                onStatHandlerMulValById(context,"custom_00048","云相册_点击授权");
                break;
            case 49:
                MobclickAgent.onEvent(context,"custom_00049","云相册_点击解绑");
                onStatHandlerMulValById(context,"custom_00049","云相册_点击解绑");
                break;
            case 50:
                MobclickAgent.onEvent(context,"custom_00050","云相册_点击下载");
                onStatHandlerMulValById(context,"custom_00050","云相册_点击下载");
                break;
            case 51:
                MobclickAgent.onEvent(context,"custom_00051","云相册_下载弹框");
                onStatHandlerMulValById(context,"custom_00051","云相册_下载弹框");
                break;
            case 52:
                MobclickAgent.onEvent(context,"custom_00052","云相册_下载弹框_点击确认");
                onStatHandlerMulValById(context,"custom_00052","云相册_下载弹框_点击确认");
                break;
            case 53:
                MobclickAgent.onEvent(context,"custom_00053","云相册_打开大图");
                onStatHandlerMulValById(context,"custom_00053","云相册_打开大图");
                break;
            case 54:
                MobclickAgent.onEvent(context,"custom_00054","云相册_空间满");
                onStatHandlerMulValById(context,"custom_00054","云相册_空间满");
                break;
            case 55:
                MobclickAgent.onEvent(context,"custom_00055","云相册_空间大于80");
                onStatHandlerMulValById(context,"custom_00055","云相册_空间大于80%");
                break;
            case 56:
                MobclickAgent.onEvent(context,"custom_00056","云相册_空间小于80");
                onStatHandlerMulValById(context,"custom_00056","云相册_空间小于80%");
                break;
            case 57:
                MobclickAgent.onEvent(context,"custom_00057","云相册_空间满_购买vip");
                onStatHandlerMulValById(context,"custom_00057","云相册_空间满_购买vip");
                break;
            case 58:
                MobclickAgent.onEvent(context,"custom_00058","云相册_空间大于80%_购买vip");
                onStatHandlerMulValById(context,"custom_00058","云相册_空间大于80%_购买vip");
                break;
            case 59:
                MobclickAgent.onEvent(context,"custom_00059","云相册_空间小于80%_购买vip");
                onStatHandlerMulValById(context,"custom_00059","云相册_空间小于80%_购买vip");
                break;
            // Codes 60 to 63, and 104 further down, post the event and then pass the same id and
            // label to the three-argument onMulStathandlerById. No map is involved in these calls.
            case 60:
                MobclickAgent.onEvent(context,"custom_00060","广告_小寻开屏展示");
                onMulStathandlerById(context,"custom_00060","广告_小寻开屏展示");
                break;
            case 61:
                MobclickAgent.onEvent(context,"custom_00061","广告_小寻开屏点击");
                onMulStathandlerById(context,"custom_00061","广告_小寻开屏点击");
                break;
            case 62:
                MobclickAgent.onEvent(context,"custom_00062","广告_小寻插屏展示");
                onMulStathandlerById(context,"custom_00062","广告_小寻插屏展示");
                break;
            case 63:
                MobclickAgent.onEvent(context,"custom_00063","广告_小寻插屏点击");
                onMulStathandlerById(context,"custom_00063","广告_小寻插屏点击");
                break;
            // This overload has no cases between 63 and 78. Codes 65, 69 and 73 exist only in the
            // map overload, so calling this method with them does nothing.
            case 78:
                MobclickAgent.onEvent(context, "custom_00078", "功能控制");
                break;
            case 79:
                MobclickAgent.onEvent(context, "custom_00079", "找手表");
                break;
            case 80:
                MobclickAgent.onEvent(context,"custom_00080","设置wifi连接");
                break;
            case 81:
                MobclickAgent.onEvent(context,"custom_00081","wifi远程连接");
                break;
            case 82:
                MobclickAgent.onEvent(context,"custom_00082","手表关机");
                break;
            case 83:
                MobclickAgent.onEvent(context,"custom_00083","远程挂失");
                break;
            case 84:
                MobclickAgent.onEvent(context, "custom_00084", "声音振动");
                break;
            case 86:
                MobclickAgent.onEvent(context, "custom_00086", "久坐提醒");
                break;
            case 87:
                MobclickAgent.onEvent(context,"custom_00087","低电禁用");
                break;
            case 88:
                MobclickAgent.onEvent(context,"custom_00088","上课防打扰");
                break;
            case 89:
                MobclickAgent.onEvent(context, "custom_00089", "手表定位模式");
                break;
            case 90:
                MobclickAgent.onEvent(context,"custom_00090","休眠时段");
                break;
            case 91:
                MobclickAgent.onEvent(context, "custom_00091", "自动接听");
                break;
            case 92:
                MobclickAgent.onEvent(context,"custom_00092","短信白名单");
                break;
            case 93:
                MobclickAgent.onEvent(context, "custom_00093", "通话白名单");
                break;
            case 94:
                MobclickAgent.onEvent(context,"custom_00094","故障上报");
                break;
            case 95:
                MobclickAgent.onEvent(context, "custom_00095", "流量统计");
                break;
            // Codes 85, 96 to 99 and 102 have no case here and fall to default. In particular, 99
            // is handled only by the map overload.
            case 100:
                MobclickAgent.onEvent(context,"custom_00100","PUSH消息点击");
                break;
            case 101:
                MobclickAgent.onEvent(context,"custom_00101","通知消息点击");
                break;
            case 103:
                MobclickAgent.onEvent(context, "custom_00103", "立体定位");
                break;
            // This is the only code above 63 in this overload that also calls the three-argument
            // helper after posting. The id and label passed to the helper match the ones just
            // posted.
            case 104:
                MobclickAgent.onEvent(context,"custom_00104","广点通开屏广告_开屏（转自穿山甲）");
                onMulStathandlerById(context,"custom_00104","广点通开屏广告_开屏（转自穿山甲）");
                break;
            case 105:
                MobclickAgent.onEvent(context,"custom_00105","一键安装页面弹出");
                break;
            case 106:
                MobclickAgent.onEvent(context,"custom_00106","一键安装点击跳过");
                break;
            case 107:
                MobclickAgent.onEvent(context,"custom_00107","一键安装点击安装");
                break;
            case 108:
                MobclickAgent.onEvent(context,"custom_00108","开屏广告页面_App启动");
                break;
            case 109:
                MobclickAgent.onEvent(context,"custom_00109","开屏广告页面_后台转前台");
                break;
            case 110:
                MobclickAgent.onEvent(context,"custom_00110","后台转前台_所有");
                break;
            case 111:
                MobclickAgent.onEvent(context,"custom_00111","后台转前台_非白名单页面");
                break;
            // Codes 112 to 121, 125 and 130 have no case here. Codes 125 and 130 are posted only
            // through the map overload, so a caller with no map cannot record them.
            case 122:
                MobclickAgent.onEvent(context, "custom_00122", "南京广告开屏广告_开屏");
                break;
            case 123:
                MobclickAgent.onEvent(context, "custom_00123", "南京广告开屏广告_开屏成功");
                break;
            case 124:
                MobclickAgent.onEvent(context, "custom_00124", "南京广告开屏广告_开屏点击");
                break;
            case 126:
                MobclickAgent.onEvent(context,"custom_00126","南京广电插屏广告_插屏");
                break;
            case 127:
                MobclickAgent.onEvent(context,"custom_00127","南京广电插屏广告_加载成功");
                break;
            case 128:
                MobclickAgent.onEvent(context,"custom_00128","南京广电插屏广告_展示成功");
                break;
            case 129:
                MobclickAgent.onEvent(context,"custom_00129","南京广电插屏广告_点击");
                break;
            case 131:
                MobclickAgent.onEvent(context,"custom_00131","app代付_支付消息点击");
                break;
            case 132:
                MobclickAgent.onEvent(context,"custom_00132","表盘商店_进入");
                break;
            case 133:
                MobclickAgent.onEvent(context,"custom_00133","表盘商店_更多表盘");
                break;
            case 134:
                MobclickAgent.onEvent(context, "custom_00134", "表盘商店_购买");
                break;

            // The table skips 135 to 137, 139, 140, 142 and 145 to 147. Those codes reach default
            // and post nothing.
            case 138:
                MobclickAgent.onEvent(context, "custom_00138", "表盘商店_放弃支付");
                break;

            case 141:
                MobclickAgent.onEvent(context, "custom_00141", "表盘商店_已拥有表盘");
                break;

            case 143:
                MobclickAgent.onEvent(context, "custom_00143", "表盘商店_免费");
                break;

            case 144:
                MobclickAgent.onEvent(context, "custom_00144", "表盘商店_继续支付");
                break;

            case 148:
                MobclickAgent.onEvent(context,"custom_00148","省钱助手_弹窗");
                break;

            case 149:
                MobclickAgent.onEvent(context,"custom_00149","小寻_定位页icon曝光");
                break;

            case 150:
                MobclickAgent.onEvent(context,"custom_00150","小寻_定位页icon点击");
                break;

            case 151:
                MobclickAgent.onEvent(context,"custom_00151","小寻_生活消息曝光");
                break;

            case 152:
                MobclickAgent.onEvent(context,"custom_00152","小寻_生活消息点击");
                break;

            // From 153 on, ids no longer follow the padded custom_ rule. Each case names its own
            // descriptive id, so a new entry in this range cannot be checked by working out the id
            // from the code.
            case 153:
                MobclickAgent.onEvent(context, "location_health_data_click", "健康数据气泡点击");
                break;

            case 154:
                MobclickAgent.onEvent(context, "location_footmark_btn_click","足迹按钮点击");
                break;

            case 155:
                MobclickAgent.onEvent(context, "location_security_protection_btn_click","安全守护按钮点击");
                break;

            case 156:
                MobclickAgent.onEvent(context, "location_set_btn_click","设置按钮点击");
                break;

            case 157:
                MobclickAgent.onEvent(context, "location_temporary_trip_btn_click","临时行程按钮点击");
                break;

            case 158:
                MobclickAgent.onEvent(context, "location_protection_report_btn_click","守护报告按钮点击");
                break;

            case 159:
                MobclickAgent.onEvent(context, "location_call_btn_click","通话按钮点击");
                break;

            // Codes 160 to 181 form one id family. Eleven of them have a map form in the other
            // overload that posts the same id with attributes instead of a label: 162 to 165, 167,
            // 170, 174 to 177 and 180. The rest, such as 160, 166 or 181, exist only here.
            case 160:
                MobclickAgent.onEvent(context, "appstore_home_show","应用商店2_推荐页_曝光");
                break;

            case 161:
                MobclickAgent.onEvent(context, "appstore_home_search", "应用商店2_推荐页_点击搜索框");
                break;

            case 162:
                MobclickAgent.onEvent(context, "appstore_home_banner", "应用商店2_推荐页_点击banner");
                break;

            case 163:
                MobclickAgent.onEvent(context, "appstore_home_operate", "应用商店2_推荐页_点击运营位");
                break;

            case 164:
                MobclickAgent.onEvent(context, "appstore_home_install", "应用商店2_推荐页_点击安装");
                break;

            case 165:
                MobclickAgent.onEvent(context, "appstore_home_backbutton", "应用商店2_推荐页_点击返回");
                break;

            case 166:
                MobclickAgent.onEvent(context, "appstore_resultlist_show", "应用商店2_搜索结果_曝光");
                break;

            case 167:
                MobclickAgent.onEvent(context, "appstore_resultlist_install", "应用商店2_搜索结果_点击安装");
                break;

            case 168:
                MobclickAgent.onEvent(context, "appstore_resultlist_backbutton", "应用商店2_搜索结果_点击返回");
                break;

            case 169:
                MobclickAgent.onEvent(context, "appstore_typelist_show","应用商店2_分类列表_曝光");
                break;

            case 170:
                MobclickAgent.onEvent(context, "appstore_typelist_install","应用商店2_分类列表_点击安装");
                break;

            case 171:
                MobclickAgent.onEvent(context, "appstore_typelist_backbutton","应用商店2_分类列表_点击返回");
                break;

            case 172:
                MobclickAgent.onEvent(context, "appstore_my_show", "应用商店2_我的_曝光");
                break;

            case 173:
                MobclickAgent.onEvent(context, "appstore_my_backbutton","应用商店2_我的_点击返回");
                break;

            case 174:
                MobclickAgent.onEvent(context, "appstore_set_autoupdateswitch","应用商店2_设置_点击自动更新应用开关");
                break;

            case 175:
                MobclickAgent.onEvent(context, "appstore_set_trafficswitch","应用商店2_设置_点击允许使用流量下载和更新应用开关");
                break;

            case 176:
                MobclickAgent.onEvent(context, "appstore_set_childdownload","应用商店2_设置_点击允许儿童手表自行下载应用开关");
                break;

            case 177:
                MobclickAgent.onEvent(context, "appstore_set_traffic","应用商店2_设置_点击流量使用提醒设置弹窗选项");
                break;

            case 178:
                MobclickAgent.onEvent(context, "appstore_set_backbutton","应用商店2_设置_点击返回");
                break;

            case 179:
                MobclickAgent.onEvent(context, "appstore_appdetail_show", "应用商店2_应用详情_曝光");
                break;

            case 180:
                MobclickAgent.onEvent(context, "appstore_appdetail_install", "应用商店2_应用详情_点击安装");
                break;

            case 181:
                MobclickAgent.onEvent(context, "appstore_appdetail_backbutton","应用商店2_应用详情_点击返回");
                break;

            // Codes 182 and 183 have no case here and exist only in the map overload. Code 184
            // exists in both overloads but posts a different id in each. This means the overload
            // chosen, not just the code, decides which event is recorded.
            case 184:
                MobclickAgent.onEvent(context, "back_front_heartbeat_reconnect", "后台转前台心跳优化重连次数");
                break;

            case 185:
                MobclickAgent.onEvent(context, "android_socket_close", "长链接关闭次数");
                break;

            case 186:
                MobclickAgent.onEvent(context, "android_socket_close_1006", "长链接1006关闭次数");
                break;

            case 187:
                MobclickAgent.onEvent(context, "android_socket_onerror", "长链接错误次数");
                break;

            case 188:
                MobclickAgent.onEvent(context, "offline_location_open_apply", "开通无网络定位申请");
                break;

            case 189:
                MobclickAgent.onEvent(context, "offline_location_open_success", "无网络定位开通成功");
                break;

            case 190:
                MobclickAgent.onEvent(context, "offline_location_open_failed", "无网络定位开通失败");
                break;

            case 191:
                MobclickAgent.onEvent(context, "offline_location_close_success", "无网络定位关闭成功");
                break;
            // This branch also catches every gap in the numbering noted above, as well as codes
            // below -10. In each of these cases no event and no helper call is made.
            default:
                break;
        }
    }
    //百度统计加Map参数
    public static void onBaiDuStatHandlerById(Context context,int code,Map<String,String> map){
        // The map overload has twenty cases. Any code that is handled only in the two-argument
        // form, such as 1 or 166, reaches default here and sends nothing. Passing a map therefore
        // never falls back to the label form; callers must pick the overload that lists their
        // code.
        switch (code){
            // The six ad-failure codes 65, 69, 73, 99, 125 and 130 post a fixed label, not the
            // map, to MobclickAgent. For 69, 73, 99, 125 and 130, the map goes only to the
            // four-argument helper. For example, code 69 with a one-entry map posts custom_00069
            // with its label, then forwards that id, the label and the map.
            case 65:
                MobclickAgent.onEvent(context,"custom_00065","百度开屏广告_开屏失败");
                onMulStathandlerById(context,"custom_00065","百度开屏广告_开屏失败");
                break;
            case 69:
                MobclickAgent.onEvent(context,"custom_00069","腾讯开屏广告_开屏失败");
                onMulStathandlerById(context,"custom_00069","腾讯开屏广告_开屏失败",map);
                break;
            case 73:
                MobclickAgent.onEvent(context,"custom_00073","穿山甲开屏广告_开屏失败");
                onMulStathandlerById(context,"custom_00073","穿山甲开屏广告_开屏失败",map);
                break;
            case 99:
                MobclickAgent.onEvent(context,"custom_00099","卓易开屏广告_开屏失败");
                onMulStathandlerById(context,"custom_00099","卓易开屏广告_开屏失败",map);
                break;
            case 125:
                MobclickAgent.onEvent(context,"custom_00125","南京广告开屏广告_开屏失败");
                onMulStathandlerById(context,"custom_00125","南京广告开屏广告_开屏失败",map);
                break;
            case 130:
                MobclickAgent.onEvent(context,"custom_00130","南京广电插屏广告_失败");
                onMulStathandlerById(context,"custom_00130","南京广电插屏广告_失败",map);
                break;
            // For the app store codes, the map takes the place of the label. The same event id as
            // in the two-argument form is posted with the caller's key–value pairs attached. For
            // example, code 164 with a map posts appstore_home_install carrying those pairs. This
            // method passes the map on unchanged and does not check it for null or for being
            // empty.
            case 162:
                MobclickAgent.onEvent(context, "appstore_home_banner", map);
                break;

            case 163:
                MobclickAgent.onEvent(context, "appstore_home_operate", map);
                break;

            case 164:
                MobclickAgent.onEvent(context, "appstore_home_install", map);
                break;

            case 165:
                MobclickAgent.onEvent(context, "appstore_home_backbutton", map);
                break;

            case 167:
                MobclickAgent.onEvent(context, "appstore_resultlist_install", map);
                break;

            case 170:
                MobclickAgent.onEvent(context, "appstore_typelist_install",map);
                break;

            case 174:
                MobclickAgent.onEvent(context, "appstore_set_autoupdateswitch", map);
                break;

            case 175:
                MobclickAgent.onEvent(context, "appstore_set_trafficswitch", map);
                break;

            case 176:
                MobclickAgent.onEvent(context, "appstore_set_childdownload",map);
                break;

            case 177:
                MobclickAgent.onEvent(context, "appstore_set_traffic",map);
                break;

            case 180:
                MobclickAgent.onEvent(context, "appstore_appdetail_install", map);
                break;

            // Codes 182 and 183 have no counterpart in the two-argument method, so these
            // navigation events can only be posted together with a map.
            case 182:
                MobclickAgent.onEvent(context, "navigation_btn_click",map);
                break;

            case 183:
                MobclickAgent.onEvent(context, "navigation_page_view",map);
                break;

            // Here 184 posts forgotpwd. The two-argument method maps the same number to
            // back_front_heartbeat_reconnect, so reusing 184 in either table affects only that
            // overload.
            case 184:
                MobclickAgent.onEvent(context, "forgotpwd", map);
                break;

            // Unlisted codes are dropped here without any notice, and the map that came with them
            // is not used.
            default:
                 break;
        }
    }
    /**
     * This helper is called from codes 60 to 63 and 104 of the two-argument method, and from code
     * 65 of the map method. Each time, it receives the id and label that the case has just posted
     * to MobclickAgent.
     */
    private static void onMulStathandlerById(Context context,String id,String event){
    }
    //百度多维度统计Map参数
    private static void onMulStathandlerById(Context context, String id, String event,
                                             Map<String,String> map){
    }
    /**
     * This helper is called only from codes 46 to 59 of the two-argument method. It runs after the
     * event has already been posted, and it receives the same id and a label string.
     */
    private static void onStatHandlerMulValById(Context context,String id,String name){
    }
}
