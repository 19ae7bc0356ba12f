-- Builds clearpath2.db, the leftover-folder table the clean screens read:
--   sqlite3 clearpath2.db < clearpath2.sql
-- One row per leftover folder of an app; filepath is relative to the SD card.
CREATE TABLE softdetail (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    apkname TEXT,
    softChinesename TEXT,
    softEnglishname TEXT,
    filepath TEXT
);
INSERT INTO softdetail (apkname, softChinesename, softEnglishname, filepath) VALUES
    ('com.tencent.mm', '微信', 'WeChat', '/tencent/MicroMsg'),
    ('com.tencent.mobileqq', 'QQ', 'QQ', '/tencent/MobileQQ'),
    ('com.tencent.mobileqq', 'QQ', 'QQ', '/tencent/QQfile_recv'),
    ('com.tencent.mtt', 'QQ浏览器', 'QQ Browser', '/QQBrowser'),
    ('com.tencent.qqmusic', 'QQ音乐', 'QQ Music', '/qqmusic'),
    ('com.sina.weibo', '新浪微博', 'Sina Weibo', '/sina/weibo'),
    ('com.UCMobile', 'UC浏览器', 'UC Browser', '/UCDownloads'),
    ('com.baidu.BaiduMap', '百度地图', 'Baidu Maps', '/BaiduMap'),
    ('com.baidu.netdisk', '百度网盘', 'Baidu Netdisk', '/BaiduNetdisk'),
    ('com.autonavi.minimap', '高德地图', 'Amap', '/autonavi'),
    ('com.taobao.taobao', '淘宝', 'Taobao', '/taobao'),
    ('com.eg.android.AlipayGphone', '支付宝', 'Alipay', '/alipay'),
    ('com.netease.cloudmusic', '网易云音乐', 'NetEase Cloud Music', '/netease/cloudmusic'),
    ('com.kugou.android', '酷狗音乐', 'KuGou Music', '/kgmusic'),
    ('com.youku.phone', '优酷', 'Youku', '/youku'),
    ('com.sohu.inputmethod.sogou', '搜狗输入法', 'Sogou Input', '/sogou'),
    ('com.baidu.input', '百度输入法', 'Baidu Input', '/baidu/ime'),
    ('com.xunlei.downloadprovider', '迅雷', 'Xunlei', '/ThunderDownload'),
    ('com.duowan.mobile', 'YY', 'YY', '/yymobile'),
    ('com.immomo.momo', '陌陌', 'Momo', '/immomo'),
    ('com.estrongs.android.pop', 'ES文件浏览器', 'ES File Explorer', '/.estrongs'),
    ('com.evernote', '印象笔记', 'Evernote', '/Evernote'),
    ('com.whatsapp', 'WhatsApp', 'WhatsApp', '/WhatsApp'),
    ('org.telegram.messenger', 'Telegram', 'Telegram', '/Telegram'),
    ('com.viber.voip', 'Viber', 'Viber', '/viber');
