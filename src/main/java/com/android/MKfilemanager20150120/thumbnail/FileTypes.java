/*
 * Classifies files by extension for the browser. A static block fills one extension-to-drawable
 * map per category (documents, music, video, images), merges them into allIcons, and then adds a
 * few entries that exist only there. Each lookup lowercases its argument and tests it as a whole
 * key, so callers pass the bare extension that getExtension returns rather than a full name.
 * getMimeType asks Android's MimeTypeMap instead of these maps, so an extension can have a MIME
 * type but no icon, or the reverse. All state is static and is written only during class
 * initialization.
 */
package com.android.MKfilemanager20150120.thumbnail;

import android.webkit.MimeTypeMap;

import com.android.MKfilemanager20150120.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * process file type
 */
public class FileTypes {
    /**
     * Union of the category maps plus the extra entries. It is the only map that getIconResId and
     * isUnknownType consult, so an extension put into a category map after the merge would get no
     * icon.
     */
    private static Map allIcons = new TreeMap();

    /**
     * The category maps back isDocument, isMusic, isVideo and isImage; their drawable values
     * matter only once they are copied into allIcons.
     */
    private static Map documentIcons = new HashMap();

    private static Map musicIcons = new HashMap();

    private static Map videoIcons = new HashMap();

    private static Map imageIcons = new HashMap();

    /**
     * Absolute directory paths filled in the static block. udiskDownloadDirs holds only
     * /udisk/download, while downloadDirs holds everything else, including two /udisk paths.
     */
    private static List udiskDownloadDirs = new ArrayList();

    private static List downloadDirs = new ArrayList();

    private static List reservedDirs = new ArrayList();

    static {

        // /////////////////// 文档文件
        documentIcons.put("txt", R.drawable.yl_ic_file_list_txt);

        // Several extensions share one drawable, such as doc and docx; among presentations only
        // pps gets its own icon.
        documentIcons.put("doc", R.drawable.yl_ic_file_list_doc);
        documentIcons.put("docx", R.drawable.yl_ic_file_list_doc);

        documentIcons.put("xls", R.drawable.yl_ic_file_list_excel);
        documentIcons.put("xlsx", R.drawable.yl_ic_file_list_excel);

        documentIcons.put("ppt", R.drawable.yl_ic_file_list_ppt);
        documentIcons.put("pps", R.drawable.yl_ic_file_list_pps);
        documentIcons.put("pptx", R.drawable.yl_ic_file_list_ppt);

        documentIcons.put("pdf", R.drawable.yl_ic_file_list_pdf);
        documentIcons.put("vcf", R.drawable.yl_ic_file_list_vcf);
        documentIcons.put("psd", R.drawable.yl_ic_file_list_psd);
        documentIcons.put("smg", R.drawable.yl_ic_file_list_smg);

        // /////////////////// 音乐文件
        musicIcons.put("mp3", R.drawable.yl_ic_file_list_music);
        musicIcons.put("wav", R.drawable.yl_ic_file_list_music);
        // amr counts as music for isMusic, but its icon is replaced in allIcons further down, so
        // getIconResId("amr") gives the recording thumbnail, not this one.
        musicIcons.put("amr", R.drawable.yl_ic_file_list_music);

        musicIcons.put("awb", R.drawable.yl_ic_file_list_music);

        musicIcons.put("wma", R.drawable.yl_ic_file_list_music);
        musicIcons.put("ogg", R.drawable.yl_ic_file_list_music);
        musicIcons.put("oga", R.drawable.yl_ic_file_list_music);
        musicIcons.put("aac", R.drawable.yl_ic_file_list_music);
        musicIcons.put("mid", R.drawable.yl_ic_file_list_music);
        musicIcons.put("midi", R.drawable.yl_ic_file_list_music);
        musicIcons.put("xmf", R.drawable.yl_ic_file_list_music);
        musicIcons.put("rtttl", R.drawable.yl_ic_file_list_music);
        musicIcons.put("smf", R.drawable.yl_ic_file_list_music);
        musicIcons.put("imy", R.drawable.yl_ic_file_list_music);
        musicIcons.put("rtx", R.drawable.yl_ic_file_list_music);
        musicIcons.put("ota", R.drawable.yl_ic_file_list_music);
        musicIcons.put("3gpp", R.drawable.yl_ic_file_list_music);
        musicIcons.put("m4a", R.drawable.yl_ic_file_list_music);
        musicIcons.put("qcp", R.drawable.yl_ic_file_list_music);
        musicIcons.put("flac", R.drawable.yl_ic_file_list_music);
        musicIcons.put("mka", R.drawable.yl_ic_file_list_music);
        musicIcons.put("m4a", R.drawable.yl_ic_file_list_music);
        musicIcons.put("mxmf", R.drawable.yl_ic_file_list_music);
        musicIcons.put("ra", R.drawable.yl_ic_file_list_music);
        musicIcons.put("aif", R.drawable.yl_ic_file_list_music);
        musicIcons.put("ram", R.drawable.yl_ic_file_list_music);
        musicIcons.put("mp2", R.drawable.yl_ic_file_list_music);
        musicIcons.put("pls", R.drawable.yl_ic_file_list_music);
        // ////////////////////视频文件
        videoIcons.put("mp4", R.drawable.yl_ic_file_list_video);
        // Video keys include containers such as ts and tp. 3gpp is filed under music above, so
        // isVideo("3gpp") is false while isVideo("3gp") is true.
        videoIcons.put("3gp", R.drawable.yl_ic_file_list_video);
        videoIcons.put("3g2", R.drawable.yl_ic_file_list_video);
        videoIcons.put("3gpp2", R.drawable.yl_ic_file_list_video);
        videoIcons.put("avi", R.drawable.yl_ic_file_list_video);
        videoIcons.put("m4v", R.drawable.yl_ic_file_list_video);
        videoIcons.put("asf", R.drawable.yl_ic_file_list_video);
        videoIcons.put("wmv", R.drawable.yl_ic_file_list_video);
        videoIcons.put("webm", R.drawable.yl_ic_file_list_video);
        videoIcons.put("rm", R.drawable.yl_ic_file_list_video);
        videoIcons.put("rmvb", R.drawable.yl_ic_file_list_video);
        videoIcons.put("flv", R.drawable.yl_ic_file_list_video);
        videoIcons.put("ts", R.drawable.yl_ic_file_list_video);
        videoIcons.put("f4v", R.drawable.yl_ic_file_list_video);
        videoIcons.put("mov", R.drawable.yl_ic_file_list_video);
        videoIcons.put("mkv", R.drawable.yl_ic_file_list_video);
        videoIcons.put("mpeg", R.drawable.yl_ic_file_list_video);
        videoIcons.put("mpg", R.drawable.yl_ic_file_list_video);
        videoIcons.put("tp", R.drawable.yl_ic_file_list_video);

        // /////////////////////////////////图片

        imageIcons.put("png", R.drawable.yl_ic_file_list_picture);
        // Only these six extensions count as images, so for example "webp" is neither an image nor
        // known to allIcons.
        imageIcons.put("jpg", R.drawable.yl_ic_file_list_picture);
        imageIcons.put("jpeg", R.drawable.yl_ic_file_list_picture);
        imageIcons.put("gif", R.drawable.yl_ic_file_list_picture);
        imageIcons.put("bmp", R.drawable.yl_ic_file_list_picture);
        imageIcons.put("wbmp", R.drawable.yl_ic_file_list_picture);

        // putAll copies in this order and later puts overwrite earlier ones, so a key present in
        // two categories ends up with the icon of the later map.
        allIcons.putAll(documentIcons);
        allIcons.putAll(musicIcons);
        allIcons.putAll(videoIcons);
        allIcons.putAll(imageIcons);

        // These entries live only in allIcons: zip and apk get icons, yet no category test returns
        // true for them. The amr line overwrites the music icon copied in just above, which is why
        // it must stay after the putAll calls.
        allIcons.put("zip", R.drawable.mk_file_list_zip);
        allIcons.put("apk", R.drawable.mk_file_list_apk);
        allIcons.put("amr", R.drawable.mk_file_thumbnail_record);

        // Paths are stored exactly as written, including non-ASCII folder names and the trailing
        // slash on TTDownload/, so any caller comparing them as strings sees them in that form.
        downloadDirs.add("/mnt/sdcard/我的下载");
        downloadDirs.add("/mnt/sdcard/下载音乐");
        downloadDirs.add("/mnt/sdcard/Coolpad/音乐");
        downloadDirs.add("/mnt/sdcard/Coolpad/软件商店");
        downloadDirs.add("/mnt/sdcard/download");

        // 新浪微博
        downloadDirs.add("/mnt/sdcard/sina/weibo/save");
        // 机锋商店
        downloadDirs.add("/mnt/sdcard/gfan/market");
        downloadDirs.add("/mnt/sdcard/baidu/flyflow/downloads");
        // UC
        downloadDirs.add("/mnt/sdcard/UCDownloads");
        // 手机QQ
        downloadDirs.add("/mnt/sdcard/QQDownloads/Download");
        // 海豚浏览器
        downloadDirs.add("/mnt/sdcard/DolphinBrowserCN/download");
        downloadDirs.add("/mnt/sdcard/TTDownload/");
        // 傲游浏览器
        downloadDirs.add("/mnt/sdcard/MXBrowser/DownLoads");

        downloadDirs.add("/mnt/sdcard/micro-coolcloud/DUOMI/down");
        downloadDirs.add("/mnt/sdcard/ttpod/song");
        // 酷我音乐
        downloadDirs.add("/mnt/sdcard/kuwoMusic/music");
        // 酷狗音乐
        downloadDirs.add("/mnt/sdcard/kugou/download");
        downloadDirs.add("/mnt/sdcard/baidu/downloads");
        // 奇虎360手机浏览器
        downloadDirs.add("/mnt/sdcard/qihoo_browser/download");
        downloadDirs.add("/mnt/sdcard/downloads");
        downloadDirs.add("/mnt/sdcard/BoatDownload");
        //安兔兔浏览器
        downloadDirs.add("/mnt/sdcard/AnTutuBrower/download");
        //锐微：armingweibo-weibo-export
        downloadDirs.add("/mnt/sdcard/armingweibo/export");
        //网易微博
        downloadDirs.add("/mnt/sdcard/netease/weibo_download");
//        搜狐微博
        downloadDirs.add("/mnt/sdcard/SohuMBlog/image");
        downloadDirs.add("/mnt/sdcard/ting/download");
        //iMusicBox
        downloadDirs.add("/mnt/sdcard/iMusicBox/shared");
        downloadDirs.add("/mnt/sdcard/music");
        //91熊猫桌面
        downloadDirs.add("/mnt/sdcard/PandaSpace");
        //木蚂蚁
        downloadDirs.add("/mnt/sdcard/mumayi/download");
        //应用汇
        downloadDirs.add("/mnt/sdcard/yingyonghui/apk");
        //go市场
        downloadDirs.add("/mnt/sdcard/gomarket/download");
        //sina新闻
        downloadDirs.add("/mnt/sdcard/sina/news/pictures");
        //网易新闻
        downloadDirs.add("/mnt/sdcard/netease/newsreader/netease_down_pic");
        //凤凰新闻
        downloadDirs.add("/mnt/sdcard/ifeng/download_pic");
        //腾讯QQ图片
        downloadDirs.add("/mnt/sdcard/Tencent/MobileQQImgSave");
        //微信拍摄
        downloadDirs.add("/mnt/sdcard/Tencent/MicroMsg/Camera");
        //盛大
        downloadDirs.add("/mnt/sdcard/snda/rmd/apk");
        //米聊
        downloadDirs.add("/mnt/sdcard/miliao/images");
        //Qzone图片
        downloadDirs.add("/mnt/sdcard/Tencent/QzonePic");
        // 安卓桌面
        downloadDirs.add("/mnt/sdcard/androidesk/wallpapers");
        downloadDirs.add("/mnt/sdcard/androidesk/onekeywallpapers");
        //安卓桌面动态
        downloadDirs.add("/mnt/sdcard/androidesk/livewallpapers");
        downloadDirs.add("/mnt/sdcard/itoo /pic");
        //HD壁纸
        downloadDirs.add("/mnt/sdcard/HDWallPaper /bigImage");
        //爱壁纸
        downloadDirs.add("/mnt/sdcard/LoveWallpaper/save");
        downloadDirs.add("/mnt/sdcard/Gostore/download");
        //壁纸119
        downloadDirs.add("/mnt/sdcard/wallpaper119/scenery");
        downloadDirs.add("/mnt/sdcard/kascend/videoshow/download");
        downloadDirs.add("/mnt/sdcard/QQBrowser/Download");
        //腾讯微博
        downloadDirs.add("/mnt/sdcard/TencentWeibo/save");
        downloadDirs.add("/mnt/sdcard/DUOMI/down");
        //baidu应用搜索
        downloadDirs.add("/mnt/sdcard/baidu/AppSearch/downloads");
        downloadDirs.add("/mnt/sdcard/海豚旋风/download");
        downloadDirs.add("/mnt/sdcard/GameHall/Download");
        downloadDirs.add("/mnt/sdcard/mm/download");
        //N多市场
        downloadDirs.add("/mnt/sdcard/nDuoaMarket");
        //腾讯微博
        downloadDirs.add("/mnt/sdcard/Tencent/weibo/save");
        //新浪新闻
        downloadDirs.add("/mnt/sdcard/sina/news/save");
        downloadDirs.add("/mnt/sdcard/airplaymv");
        downloadDirs.add("/mnt/sdcard/kascend/videoshow/videocache");
        downloadDirs.add("/mnt/sdcard/HDWallPaper/bigImage");
        downloadDirs.add("/mnt/sdcard/itoo/pic");
        downloadDirs.add("/mnt/sdcard/KXT/down");
        downloadDirs.add("/mnt/sdcard/Baidu_music/download");
        downloadDirs.add("/mnt/sdcard/Sohu/SohuMBlog/image");
        downloadDirs.add("/mnt/sdcard/Boat_Browser_Cn/downloads");
        downloadDirs.add("/mnt/sdcard/AnTutuBrowser/download");
        /* 外部SD卡 */
        downloadDirs.add("/mnt/sdcard/external_sd/我的下载");
        downloadDirs.add("/mnt/sdcard/external_sd/下载音乐");
        downloadDirs.add("/mnt/sdcard/external_sd/Coolpad/软件商店");

        // The same folder names recur under /udisk here, as under external_sd above; each entry is
        // a full path and covers only the storage it names.
        downloadDirs.add("/udisk/我的下载");
        downloadDirs.add("/udisk/Coolpad/软件商店");

        // Only this /udisk path goes into udiskDownloadDirs; the other /udisk entries went into
        // downloadDirs.
        udiskDownloadDirs.add("/udisk/download");
    }

    /**
     * Get file icon resource id by its extension.
     * 
     * @return if extension matched one file type access icon resource, else
     *         return 0
     */
    public static int getIconResId(String fileName) {
        // Returns 0 for a null or blank argument and for any key missing from allIcons. For
        // example, "MP3" lowercases to "mp3" and yields the music icon, while "song.mp3" is not a
        // key and yields 0.
        Integer res = 0;
        if (StringUtils.isNotBlank(fileName)) {
            // The lookup uses the untrimmed lowercase string, so a value such as " mp3" passes
            // isNotBlank yet finds nothing.
            Integer data = (Integer) allIcons.get(fileName.toLowerCase());
            res = data != null ? data.intValue() : 0;
        }
        return res;
    }

    /**
     * Get file mime type by its extension.
     * 
     * @return String
     */
    public static String getMimeType(String fileName) {
        String type = null;
        // A null or blank argument, or an extension the platform table does not know, leaves the
        // result null.
        MimeTypeMap mimeMap = MimeTypeMap.getSingleton();
        if (mimeMap != null && StringUtils.isNotBlank(fileName)) {
            type = mimeMap.getMimeTypeFromExtension(fileName.toLowerCase());
        }
        return type;
    }

    /**
     * Takes the text after the last dot, lowercased: "Photo.JPG" gives "jpg" and "a.tar.gz" gives
     * "gz". No dot, a dot only at the end ("file."), or a dot only at the start gives "". The name
     * must not be null.
     */
    public static String getExtension(String fileName) {
        String extension = "";
        int i = fileName.lastIndexOf(".");
        // Excluding index 0 keeps a hidden name such as ".nomedia" from being read as having the
        // extension "nomedia".
        if (i != -1 && i != 0 && i != fileName.length() - 1) {
            extension = fileName.substring(i + 1, fileName.length())
                    .toLowerCase();
        }
        return extension;
    }

    /**
     * Whether extension matched one image.
     * 
     * @return boolean
     */
    public static boolean isImage(String fileName) {
        // The category tests share one pattern: null or blank gives false, and otherwise the
        // lowercased argument must be a key of that category's map, so "PNG" is an image and
        // "photo.png" is not.
        boolean res = false;
        if (StringUtils.isNotBlank(fileName)) {
            res = imageIcons.containsKey(fileName.toLowerCase());
        }
        return res;
    }

    /**
     * Whether extension matched one music.
     * 
     * @return boolean
     */
    public static boolean isMusic(String fileName) {
        boolean res = false;
        if (StringUtils.isNotBlank(fileName)) {
            // amr and 3gpp count as music here, even though allIcons gives amr a different icon.
            res = musicIcons.containsKey(fileName.toLowerCase());
        }
        return res;
    }

    /**
     * Whether extension matched one document.
     * 
     * @return boolean
     */
    public static boolean isDocument(String fileName) {
        boolean res = false;
        if (StringUtils.isNotBlank(fileName)) {
            res = documentIcons.containsKey(fileName.toLowerCase());
        }
        return res;
    }

    /**
     * Whether extension matched unknown type.
     * 
     * @return boolean
     */
    public static boolean isUnknownType(String fileName) {
        // Null or blank input returns false, so it is not reported as unknown even though it has
        // no icon; zip and apk count as known because they are keys in allIcons.
        boolean res = false;
        if (StringUtils.isNotBlank(fileName)) {
            res = !allIcons.containsKey(fileName.toLowerCase());
        }
        return res;
    }

    /**
     * Check it is a video file
     */
    public static boolean isVideo(String fileName) {
        boolean res = false;
        if (StringUtils.isNotBlank(fileName)) {
            res = videoIcons.containsKey(fileName.toLowerCase());
        }
        return res;
    }

}
