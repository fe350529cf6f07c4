// Stand-in for ShareSDK / MobSDK (not served): an app-extension payload inside a WeChat message.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
    public String filePath;
}
