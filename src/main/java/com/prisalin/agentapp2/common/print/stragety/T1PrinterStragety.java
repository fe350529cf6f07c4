/*
 * Drives a printer through a qe0 instance held in zpSDK, implementing IStragety with pick-code
 * labels, shelf-number labels and two waybill layouts. openPort creates the qe0 and stores in
 * isOpen the result of connecting to the MAC address from DeviceConnFactoryManager, broadcasting
 * state codes before and after. closePort undoes this through zpSDK.b(). Each print entry point
 * wraps its work in a Runnable handed to gf.b().a, and inside it runs getPrinterState first,
 * dropping the job when zpSDK is null or the status is non-zero. Each layout method then issues a
 * fixed run of zpSDK calls that opens with a two-integer call and ends with b(0, 1), so the
 * layouts need openPort to have set zpSDK.
 */
package com.prisalin.agentapp2.common.print.stragety;

import com.prisalin.agentapp2.R;
import io.reactivex.rxjava3.schedulers.Schedulers;
import com.prisalin.agentapp2.common.print.DeviceConnFactoryManager;
import com.prisalin.agentapp2.common.print.IStragety;
import com.prisalin.agentapp2.common.print.PrinterRunStateCallBack;
import com.prisalin.agentapp2.common.print.bean.PrintOrderRes;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.prisalin.agentapp2.gf;
import io.reactivex.rxjava3.disposables.Disposable;
import com.prisalin.agentapp2.qe0;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import com.prisalin.modulemarketbase.BaseApplication;
import com.prisalin.modulemarketbase.utils.BitmapUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

public class T1PrinterStragety implements IStragety {
    /**
     * Written only by openPort, from the result of zpSDK.a(mac), and cleared by closePort when
     * zpSDK is non-null; isConnect returns it directly, so it stays false until an openPort
     * Runnable has finished.
     */
    private boolean isOpen;
    /**
     * Null until openPort runs, and each openPort replaces it with a new qe0. The layout methods
     * use it with no null check, so they depend on the getPrinterState guard in the Runnable that
     * calls them.
     */
    private qe0 zpSDK;

    /**
     * Chooses one pick-code layout from isInware and templateType inside a Runnable given to
     * gf.b().a. Without the warehouse flag only types 0 to 3 print, and with it types 0 to 6
     * print. Any other value ends the Runnable with no output after the printer check has already
     * run. The tip argument reaches the layouts as their siteName parameter.
     */
    @Override
    public void printPickCode(boolean isInware, int templateType, String shelfNumber, String code, String date,
                              String qrContent, String shipId, String tip) {
        // Like print and printShelfNumber, this path calls getPrinterState before sending anything.
        gf.b().a(new Runnable() {
            @Override
            public void run() {
                // Returns when zpSDK is null or the status query is non-zero; for statuses -1, 1
                // and 2 getPrinterState has already shown a toast, and nothing else reports the
                // skipped job.
                if (!getPrinterState()) {
                    return;
                }
                if (!isInware) {
                    // Non-warehouse mapping: 0 and 1 use the layouts opened with 320 and 260 and
                    // with 320 and 470, while 2 and 3 use layouts opened with 480 and 340. Only
                    // types 1 and 3 pass tip on.
                    if (templateType == 0) {
                        printPickCodeSmallNoShipId(shelfNumber, code, date, qrContent);
                    } else if (templateType == 1) {
                        printPickCodeBigNoShipId(shelfNumber, code, date, qrContent, tip);
                    } else if (templateType == 2) {
                        printPickCodeBigLandscapeNoShipIdAd(shelfNumber, code, date, qrContent);
                    } else if (templateType == 3) {
                        printPickCodeBigLandscapeNoShipId(shelfNumber, code, date, qrContent, tip);
                    }
                } else {
                    // Warehouse mapping: types 0, 1, 2, 4 and 5 send shipId when it is non-empty.
                    // Types 3 and 6 reuse layouts that take no shipId, so it is not printed. Only
                    // 2 and 4 pass tip on.
                    if (templateType == 0) {
                        printPickCodeSmallShipId(shelfNumber, code, date, qrContent, shipId);
                    } else if (templateType == 1) {
                        printPickCodeBigLandscapeShelfNumberCodeShipId(shelfNumber, code, date, qrContent, shipId);
                    } else if (templateType == 2) {
                        printPickCodeBigLandscapeShelfNumberCodeShipIdAd(shelfNumber, code, date, qrContent, shipId, tip);
                    } else if (templateType == 3) {
                        printPickCodeBigLandscapeNoShipIdAd(shelfNumber, code, date, qrContent);
                    } else if (templateType == 4) {
                        printPickCodeBigShipIdAd(shelfNumber, code, date, qrContent, shipId, tip);
                    } else if (templateType == 5) {
                        printPickCodeBigShipId(shelfNumber, code, date, qrContent, shipId);
                    } else if (templateType == 6) {
                        printPickCodeSmallNoShipId(shelfNumber, code, date, qrContent);
                    }
                }
            }
        });
    }

    /**
     * Smallest pick-code layout, opened with 320 and 260. It sends the pickcode_logo_m drawable as
     * a 100 by 28 thumbnail, then the time, an optional QR block, the shelf number and the pick
     * code, and ends with b(0, 1).
     */
    public void printPickCodeSmallNoShipId(String shelfNumber, String pickcode, String pickcodeTime, String qrContent) {
        zpSDK.a(320, 260);
        zpSDK.a(0);
        // The logo is decoded from resources and thumbnailed on every call. The 100 and 28 given
        // to zpSDK match the thumbnail's own 100 and 28.
        zpSDK.a(0, 0, 100, 28, BitmapUtils.createBitmapThumbnail(BitmapUtils.decodeResource(BaseApplication.getApplication().getResources(),
                R.drawable.pickcode_logo_m), 100, 28));
        zpSDK.a(0, 30, pickcodeTime, 2, 0, 0, false, false);
        // The two fixed captions and the QR call are sent together or not at all, so an empty
        // qrContent leaves out all three calls.
        if (!StringUtils.isEmpty(qrContent)) {
            zpSDK.a(150, 0, "扫码", 1, 0, 0, false, false);
            zpSDK.a(150, 30, "关注", 1, 0, 0, false, false);
            zpSDK.a(200, 0, qrContent, 0, 2, 4);
        }
        zpSDK.a(100, 55, shelfNumber, 3, 0, 1, false, false);
        // Codes of one to four characters get 9 as the fourth argument, and longer or empty codes
        // get 7. Both branches send c(2, 2) first. For example, "1234" takes the 9 branch and
        // "12345" takes the 7 branch.
        if (!StringUtils.isEmpty(pickcode) && pickcode.length() < 5) {
            zpSDK.c(2, 2);
            zpSDK.a(0, 85, pickcode, 9, 0, 1, false, false);
        } else {
            zpSDK.c(2, 2);
            zpSDK.a(0, 85, pickcode, 7, 0, 1, false, false);
        }
        zpSDK.b(0, 1);
    }

    /**
     * Taller variant opened with 320 and 470. The logo thumbnail is made at 150 by 32, but the
     * zpSDK call is given 200 and 42. After the QR block, shelf number and pick code, siteName
     * (the tip from printPickCode) is cut into eight-character chunks.
     */
    public void printPickCodeBigNoShipId(String shelfNumber, String pickcode, String pickcodeTime, String qrContent, String siteName) {
        zpSDK.a(320, 470);
        zpSDK.a(0);
        zpSDK.a(0, 0, 200, 42, BitmapUtils.createBitmapThumbnail(BitmapUtils.decodeResource(BaseApplication.getApplication().getResources(),
                R.drawable.pickcode_logo_m), 150, 32));
        zpSDK.a(0, 40, pickcodeTime, 2, 0, 0, false, false);
        if (!StringUtils.isEmpty(qrContent)) {
            zpSDK.a(155, 0, "扫码", 1, 0, 0, false, false);
            zpSDK.a(155, 30, "关注", 1, 0, 0, false, false);
            zpSDK.a(200, 0, qrContent, 0, 2, 4);
        }
        // c(2, 2) is sent before the shelf number here, unlike the small layout, and it is sent
        // again in both pick-code branches.
        zpSDK.c(2, 2);
        zpSDK.a(70, 80, shelfNumber, 3, 0, 1, false, false);
        // Short codes go out with 9 at 140 and longer ones with 7 at 150, so the two branches
        // differ in two values, not one.
        if (!StringUtils.isEmpty(pickcode) && pickcode.length() < 5) {
            zpSDK.c(2, 2);
            zpSDK.a(0, 140, pickcode, 9, 0, 1, false, false);
        } else {
            zpSDK.c(2, 2);
            zpSDK.a(0, 150, pickcode, 7, 0, 1, false, false);
        }
        // Chunks start at 280, 310, 350 and 390. A 19-character name prints [0,8), [8,16) and
        // [16,19). From 24 characters on, the fourth line takes everything after index 24, so no
        // text is dropped, though that line can run long.
        if (!StringUtils.isEmpty(siteName)) {
            int length = siteName.length();
            if (length < 8) {
                zpSDK.a(0, 280, siteName.substring(0, length), 3, 0, 0, false, false);
            } else if (length >= 8 && length < 16) {
                zpSDK.a(0, 280, siteName.substring(0, 8), 3, 0, 0, false, false);
                zpSDK.a(0, 310, siteName.substring(8, length), 3, 0, 0, false, false);
            } else if (length >= 16 && length < 24) {
                zpSDK.a(0, 280, siteName.substring(0, 8), 3, 0, 0, false, false);
                zpSDK.a(0, 310, siteName.substring(8, 16), 3, 0, 0, false, false);
                zpSDK.a(0, 350, siteName.substring(16, length), 3, 0, 0, false, false);
            } else if (length >= 24) {
                zpSDK.a(0, 280, siteName.substring(0, 8), 3, 0, 0, false, false);
                zpSDK.a(0, 310, siteName.substring(8, 16), 3, 0, 0, false, false);
                zpSDK.a(0, 350, siteName.substring(16, 24), 3, 0, 0, false, false);
                zpSDK.a(0, 390, siteName.substring(24, length), 3, 0, 0, false, false);
            }
        }
        // 显示内容
        zpSDK.b(0, 1);
    }

    /**
     * Small layout with shipId. The header and QR block match printPickCodeSmallNoShipId. A
     * non-empty shipId is sent twice: first through the seven-argument call with 128 and 30, then
     * as text at 195.
     */
    public void printPickCodeSmallShipId(String shelfNumber, String pickcode, String pickcodeTime, String qrContent, String shipId) {
        zpSDK.a(320, 260);
        zpSDK.a(0);
        zpSDK.a(0, 0, 100, 28, BitmapUtils.createBitmapThumbnail(BitmapUtils.decodeResource(BaseApplication.getApplication().getResources(),
                R.drawable.pickcode_logo_m), 100, 28));
        zpSDK.a(0, 30, pickcodeTime, 2, 0, 0, false, false);
        if (!StringUtils.isEmpty(qrContent)) {
            zpSDK.a(150, 0, "扫码", 1, 0, 0, false, false);
            zpSDK.a(150, 30, "关注", 1, 0, 0, false, false);
            zpSDK.a(200, 0, qrContent, 0, 2, 4);
        }
        zpSDK.a(100, 55, shelfNumber, 3, 0, 1, false, false);
        // No length branch and no c(2, 2) here, so every pick code, short or long, goes out with 6
        // at the same spot.
        zpSDK.a(60, 85, pickcode, 6, 0, 1, false, false);
        // An empty shipId skips both calls, and nothing else is sent in their place.
        if (!StringUtils.isEmpty(shipId)) {
            zpSDK.a(60, 160, shipId, 128, 0, 1, 30);
            zpSDK.a(60, 195, shipId, 1, 0, 0, false, false);
        }
        zpSDK.b(0, 1);
    }

    /**
     * Same opening, QR block and code branching as printPickCodeBigNoShipId, with the shelf number
     * at 90 and both code branches at 160. shipId replaces the wrapped site name.
     */
    public void printPickCodeBigShipId(String shelfNumber, String pickcode, String pickcodeTime, String qrContent, String shipId) {
        zpSDK.a(320, 470);
        zpSDK.a(0);
        zpSDK.a(0, 0, 200, 42, BitmapUtils.createBitmapThumbnail(BitmapUtils.decodeResource(BaseApplication.getApplication().getResources(),
                R.drawable.pickcode_logo_m), 150, 32));
        zpSDK.a(0, 40, pickcodeTime, 2, 0, 0, false, false);
        if (!StringUtils.isEmpty(qrContent)) {
            zpSDK.a(155, 0, "扫码", 1, 0, 0, false, false);
            zpSDK.a(155, 30, "关注", 1, 0, 0, false, false);
            zpSDK.a(200, 0, qrContent, 0, 2, 4);
        }
        zpSDK.c(2, 2);
        zpSDK.a(70, 90, shelfNumber, 3, 0, 1, false, false);
        if (!StringUtils.isEmpty(pickcode) && pickcode.length() < 5) {
            zpSDK.c(2, 2);
            zpSDK.a(0, 160, pickcode, 9, 0, 1, false, false);
        } else {
            zpSDK.c(2, 2);
            zpSDK.a(0, 160, pickcode, 7, 0, 1, false, false);
        }
        // shipId is sent with 2 as the second-to-last value here, where the small layout passes 1.
        // Its text copy follows at 350.
        if (!StringUtils.isEmpty(shipId)) {
            zpSDK.a(0, 310, shipId, 128, 0, 2, 30);
            zpSDK.a(20, 350, shipId, 2, 0, 0, false, false);
        }
        // 显示内容
        zpSDK.b(0, 1);
    }

    /**
     * Landscape layout opened with 480 and 340. The shelf number goes out with 0 at (10, 110). The
     * pick code is sent at 130, with 10 for codes under five characters and 8 otherwise, and the
     * two calls use 50 and 70. A non-empty shipId follows at 220 and 250.
     */
    public void printPickCodeBigLandscapeShelfNumberCodeShipId(String shelfNumber, String pickcode, String pickcodeTime, String qrContent, String shipId) {
        zpSDK.a(480, 340);
        zpSDK.a(0);
        zpSDK.a(0, 0, 200, 42, BitmapUtils.createBitmapThumbnail(BitmapUtils.decodeResource(BaseApplication.getApplication().getResources(),
                R.drawable.pickcode_logo_m), 150, 32));
        zpSDK.a(0, 40, pickcodeTime, 2, 0, 0, false, false);
        if (!StringUtils.isEmpty(qrContent)) {
            // The QR captions and code move to 300 and 350, from the 150 or 155 and 200 of the
            // layouts opened with 320.
            zpSDK.a(300, 0, "扫码", 1, 0, 0, false, false);
            zpSDK.a(300, 30, "关注", 1, 0, 0, false, false);
            zpSDK.a(350, 0, qrContent, 0, 2, 4);
        }
        zpSDK.c(2, 2);
        zpSDK.a(10, 110, shelfNumber, 0, 0, 0, false, false);
        if (!StringUtils.isEmpty(pickcode) && pickcode.length() < 5) {
            zpSDK.c(2, 2);
            zpSDK.a(130, 50, pickcode, 10, 0, 1, false, false);
        } else {
            zpSDK.c(2, 2);
            zpSDK.a(130, 70, pickcode, 8, 0, 1, false, false);
        }
        if (!StringUtils.isEmpty(shipId)) {
            zpSDK.a(0, 220, shipId, 128, 0, 2, 30);
            zpSDK.a(10, 250, shipId, 2, 0, 0, false, false);
        }
        zpSDK.b(0, 1);
    }

    /**
     * Variant of the previous layout that sends shipId in the top slot at 220, with 128 and 30.
     * qrContent moves to a call at (0, 200) with 3 instead of 2, and siteName text is sent from
     * 110.
     */
    public void printPickCodeBigLandscapeShelfNumberCodeShipIdAd(String shelfNumber, String pickcode, String pickcodeTime, String qrContent, String shipId, String siteName) {
        zpSDK.a(480, 340);
        zpSDK.a(0);
        zpSDK.a(0, 0, 200, 42, BitmapUtils.createBitmapThumbnail(BitmapUtils.decodeResource(BaseApplication.getApplication().getResources(),
                R.drawable.pickcode_logo_m), 150, 32));
        zpSDK.a(0, 40, pickcodeTime, 2, 0, 0, false, false);
        if (!StringUtils.isEmpty(shipId)) {
            zpSDK.a(220, 0, shipId, 128, 0, 1, 30);
            zpSDK.a(220, 30, shipId, 1, 0, 0, false, false);
        }
        zpSDK.c(2, 2);
        zpSDK.a(10, 110, shelfNumber, 0, 0, 0, false, false);
        if (!StringUtils.isEmpty(pickcode) && pickcode.length() < 5) {
            zpSDK.c(2, 2);
            zpSDK.a(130, 50, pickcode, 10, 0, 1, false, false);
        } else {
            zpSDK.c(2, 2);
            zpSDK.a(130, 70, pickcode, 8, 0, 1, false, false);
        }
        if (!StringUtils.isEmpty(qrContent)) {
            zpSDK.a(0, 200, qrContent, 0, 3, 4);
        }
        // Wraps in 14-character chunks, up to three lines at 210, 240 and 270. A 30-character name
        // gives [0,14), [14,28) and [28,30). At 28 characters or more, the whole remainder goes on
        // the third line.
        if (!StringUtils.isEmpty(siteName)) {
            int length = siteName.length();
            if (length < 14) {
                zpSDK.a(110, 210, siteName.substring(0, length), 2, 0, 0, false, false);
            } else if (length >= 14 && length < 28) {
                zpSDK.a(110, 210, siteName.substring(0, 14), 2, 0, 0, false, false);
                zpSDK.a(110, 240, siteName.substring(14, length), 2, 0, 0, false, false);
            } else if (length >= 28) {
                zpSDK.a(110, 210, siteName.substring(0, 14), 2, 0, 0, false, false);
                zpSDK.a(110, 240, siteName.substring(14, 28), 2, 0, 0, false, false);
                zpSDK.a(110, 270, siteName.substring(28, length), 2, 0, 0, false, false);
            }
        }
        zpSDK.b(0, 1);
    }

    /**
     * Layout opened with 320 and 470 that sends the time at 220 next to the logo. shipId goes at
     * 40 and 80, the shelf number at 110 and the pick code at 160. The QR call at (0, 300) sits
     * beside the wrapped siteName.
     */
    public void printPickCodeBigShipIdAd(String shelfNumber, String pickcode, String pickcodeTime, String qrContent, String shipId, String siteName) {
        zpSDK.a(320, 470);
        zpSDK.a(0);
        zpSDK.a(0, 0, 200, 42, BitmapUtils.createBitmapThumbnail(BitmapUtils.decodeResource(BaseApplication.getApplication().getResources(),
                R.drawable.pickcode_logo_m), 150, 32));
        zpSDK.a(220, 0, pickcodeTime, 2, 0, 0, false, false);
        if (!StringUtils.isEmpty(shipId)) {
            zpSDK.a(0, 40, shipId, 128, 0, 2, 30);
            zpSDK.a(20, 80, shipId, 2, 0, 0, false, false);
        }
        zpSDK.c(2, 2);
        zpSDK.a(70, 110, shelfNumber, 3, 0, 1, false, false);
        if (!StringUtils.isEmpty(pickcode) && pickcode.length() < 5) {
            zpSDK.c(2, 2);
            zpSDK.a(0, 160, pickcode, 9, 0, 1, false, false);
        } else {
            zpSDK.c(2, 2);
            zpSDK.a(0, 160, pickcode, 7, 0, 1, false, false);
        }
        if (!StringUtils.isEmpty(qrContent)) {
            zpSDK.a(0, 300, qrContent, 0, 3, 4);
        }
        // Eight-character chunks from x value 100 at 300, 330, 360 and 390. For example, 20
        // characters become [0,8), [8,16) and [16,20), and text past index 24 all lands on the
        // fourth line.
        if (!StringUtils.isEmpty(siteName)) {
            int length = siteName.length();
            if (length < 8) {
                zpSDK.a(100, 300, siteName.substring(0, length), 2, 0, 0, false, false);
            } else if (length >= 8 && length < 16) {
                zpSDK.a(100, 300, siteName.substring(0, 8), 2, 0, 0, false, false);
                zpSDK.a(100, 330, siteName.substring(8, length), 2, 0, 0, false, false);
            } else if (length >= 16 && length < 24) {
                zpSDK.a(100, 300, siteName.substring(0, 8), 2, 0, 0, false, false);
                zpSDK.a(100, 330, siteName.substring(8, 16), 2, 0, 0, false, false);
                zpSDK.a(100, 360, siteName.substring(16, length), 2, 0, 0, false, false);
            } else if (length >= 24) {
                zpSDK.a(100, 300, siteName.substring(0, 8), 2, 0, 0, false, false);
                zpSDK.a(100, 330, siteName.substring(8, 16), 2, 0, 0, false, false);
                zpSDK.a(100, 360, siteName.substring(16, 24), 2, 0, 0, false, false);
                zpSDK.a(100, 390, siteName.substring(24, length), 2, 0, 0, false, false);
            }
        }

        // 显示内容
        zpSDK.b(0, 1);
    }

    /**
     * Landscape layout without QR captions. The time goes at 380 and the shelf number at (10, 70).
     * The pick code is at (130, 40) in both branches, with only 10 versus 8 differing. An optional
     * QR call and siteName in 14-character chunks from 120 follow.
     */
    public void printPickCodeBigLandscapeNoShipId(String shelfNumber, String pickcode, String pickcodeTime, String qrContent, String siteName) {
        zpSDK.a(480, 340);
        zpSDK.a(0);
        zpSDK.a(0, 0, 200, 42, BitmapUtils.createBitmapThumbnail(BitmapUtils.decodeResource(BaseApplication.getApplication().getResources(),
                R.drawable.pickcode_logo_m), 150, 32));
        zpSDK.a(380, 0, pickcodeTime, 2, 0, 0, false, false);
        zpSDK.c(2, 2);
        zpSDK.a(10, 70, shelfNumber, 0, 0, 0, false, false);
        if (!StringUtils.isEmpty(pickcode) && pickcode.length() < 5) {
            zpSDK.c(2, 2);
            zpSDK.a(130, 40, pickcode, 10, 0, 1, false, false);
        } else {
            zpSDK.c(2, 2);
            zpSDK.a(130, 40, pickcode, 8, 0, 1, false, false);
        }
        if (!StringUtils.isEmpty(qrContent)) {
            zpSDK.a(10, 200, qrContent, 0, 3, 4);
        }
        // Same 14-character split as printPickCodeBigLandscapeShelfNumberCodeShipIdAd, shifted to
        // 120. A 13-character name stays on one line because the first branch tests length < 14.
        if (!StringUtils.isEmpty(siteName)) {
            int length = siteName.length();
            if (length < 14) {
                zpSDK.a(120, 210, siteName.substring(0, length), 2, 0, 0, false, false);
            } else if (length >= 14 && length < 28) {
                zpSDK.a(120, 210, siteName.substring(0, 14), 2, 0, 0, false, false);
                zpSDK.a(120, 240, siteName.substring(14, length), 2, 0, 0, false, false);
            } else if (length >= 28) {
                zpSDK.a(120, 210, siteName.substring(0, 14), 2, 0, 0, false, false);
                zpSDK.a(120, 240, siteName.substring(14, 28), 2, 0, 0, false, false);
                zpSDK.a(120, 270, siteName.substring(28, length), 2, 0, 0, false, false);
            }
        }
        zpSDK.b(0, 1);
    }

    /**
     * Landscape layout with no siteName or shipId, reached from both non-warehouse type 2 and
     * warehouse type 3. The pick code goes out with 11 when shorter than five characters and with
     * 10 otherwise, both at 120.
     */
    public void printPickCodeBigLandscapeNoShipIdAd(String shelfNumber, String pickcode, String pickcodeTime, String qrContent) {
        zpSDK.a(480, 340);
        zpSDK.a(0);
        zpSDK.a(0, 0, 200, 42, BitmapUtils.createBitmapThumbnail(BitmapUtils.decodeResource(BaseApplication.getApplication().getResources(),
                R.drawable.pickcode_logo_m), 150, 32));
        zpSDK.a(0, 40, pickcodeTime, 2, 0, 0, false, false);
        if (!StringUtils.isEmpty(qrContent)) {
            zpSDK.a(300, 0, "扫码", 1, 0, 0, false, false);
            zpSDK.a(300, 30, "关注", 1, 0, 0, false, false);
            zpSDK.a(350, 0, qrContent, 0, 2, 4);
        }
        zpSDK.c(2, 2);
        // The shelf number is sent with 3 at 160, where the other landscape layouts pass 0 at 10.
        zpSDK.a(160, 70, shelfNumber, 3, 0, 0, false, false);
        if (!StringUtils.isEmpty(pickcode) && pickcode.length() < 5) {
            zpSDK.c(2, 2);
            zpSDK.a(0, 120, pickcode, 11, 0, 1, false, false);
        } else {
            zpSDK.c(2, 2);
            zpSDK.a(0, 120, pickcode, 10, 0, 1, false, false);
        }
        zpSDK.b(0, 1);
    }

    /**
     * Dispatches shelf labels in a gf.b().a Runnable after the printer check. Type 3 and type 1
     * map to the two layouts, and any other type, 0 and 2 included, prints nothing.
     */
    @Override
    public void printShelfNumber(int type, String shelfNumber) {
        gf.b().a(new Runnable() {
            @Override
            public void run() {
                if (!getPrinterState()) {
                    return;
                }
                if (type == 3) {
                    getCPCLShelfNumberBigLandscape(shelfNumber);
                } else if (type == 1) {
                    getCPCLShelfNumberSmall(shelfNumber);
                }
            }
        });
    }

    /**
     * Sends the shelf number twice: once through the seven-argument call with 128, 0, 3 and 80,
     * and once as text at 100 with 6. The label opens with 320 and 230 and closes with b(0, 1).
     */
    public void getCPCLShelfNumberSmall(String shelfNumber) {
        zpSDK.a(320, 230);
        zpSDK.a(0);
        zpSDK.a(10, 0, shelfNumber, 128, 0, 3, 80);
        zpSDK.a(60, 100, shelfNumber, 6, 0, 0, false, false);
        zpSDK.b(0, 1);
    }

    /**
     * Same two-call pattern as the small shelf label with larger values. It opens with 480 and
     * 310, passes 4 and 100 in the 128 call, and sends the text at (110, 120).
     */
    public void getCPCLShelfNumberBigLandscape(String shelfNumber) {
        zpSDK.a(480, 310);
        zpSDK.a(0);
        zpSDK.a(40, 10, shelfNumber, 128, 0, 4, 100);
        zpSDK.a(110, 120, shelfNumber, 6, 0, 0, false, false);
        zpSDK.b(0, 1);
    }

    /**
     * Runs getPrinterState on a new RxJava thread, and observeOn moves delivery to the Android
     * main thread, so the callback runs there. Only a true result calls onPrinterRunStateOk. A
     * false result calls nothing on the callback, and any toast comes from getPrinterState itself.
     */
    @Override
    public void getPrinterRunState(final PrinterRunStateCallBack callBack) {
        // The emitter sends one value and never calls onComplete, so onNext is the only Observer
        // method this source reaches on success.
        Observable.<Boolean>create(emitter -> emitter.onNext(getPrinterState()))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean o) {
                        // getPrinterState returns a primitive boolean that is boxed by the
                        // emitter, so the unboxing here never meets null.
                        if (o) {
                            callBack.onPrinterRunStateOk();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Returns the flag last written by openPort or closePort. Until an openPort Runnable finishes,
     * it still holds the previous value.
     */
    @Override
    public boolean isConnect() {
        return isOpen;
    }

    /**
     * Closes through zpSDK.b() and clears isOpen only when a qe0 exists. The 144 broadcast goes
     * out in both cases, so listeners receive it even when openPort never ran. zpSDK is left in
     * place, and later getPrinterState calls still query it.
     */
    @Override
    public void closePort() {
        if (zpSDK != null) {
            zpSDK.b();
            isOpen = false;
        }
        DeviceConnFactoryManager.getDeviceConnFactoryManager().sendStateBroadcast(144);
    }

    /**
     * Inside a gf.b().a Runnable it broadcasts 288, builds a qe0 from the application, connects to
     * the stored MAC address, and broadcasts 1152 on success or 576 on failure. zpSDK and isOpen
     * change only when the Runnable runs, not when openPort returns.
     */
    @Override
    public void openPort() {
        gf.b().a(new Runnable() {
            @Override
            public void run() {
                DeviceConnFactoryManager.getDeviceConnFactoryManager().sendStateBroadcast(288);
                zpSDK = new qe0(BaseApplication.getApplication());
                // zpSDK is assigned before this connect call, so a failed connect leaves a
                // non-null instance with isOpen false, and getPrinterState will still query it.
                isOpen = zpSDK.a(DeviceConnFactoryManager.getDeviceConnFactoryManager().getMacAddress());
                if (isOpen) {
                    DeviceConnFactoryManager.getDeviceConnFactoryManager().sendStateBroadcast(1152);
                } else {
                    DeviceConnFactoryManager.getDeviceConnFactoryManager().sendStateBroadcast(576);
                }
            }
        });
    }

    /**
     * Returns the current instance, which is null before the first openPort Runnable has run.
     */
    public qe0 getZpSDK() {
        return zpSDK;
    }

    /**
     * Waybill entry point. After the printer check, the flag selects getcpclOneSheet or getcpcl,
     * the layout opened with 592 and 1252. The three booleans switch the goods, freight and remark
     * rows in both.
     */
    @Override
    public void print(final boolean printTemplateSheetOneFlag, final PrintOrderRes.Response.DataBean itemBean, final boolean isPrintGoodsInfo,
                      final boolean isPrintFreight, final boolean isPrintTip) {
        gf.b().a(new Runnable() {
            @Override
            public void run() {
                if (!getPrinterState()) {
                    return;
                }
                if (printTemplateSheetOneFlag) {
                    getcpclOneSheet(itemBean, isPrintGoodsInfo, isPrintFreight, isPrintTip);
                } else {
                    getcpcl(itemBean, isPrintGoodsInfo, isPrintFreight, isPrintTip);
                }
            }
        });
    }

    /**
     * 是否可以进行后续打印
     */
    private boolean getPrinterState() {
        // A null zpSDK means no openPort Runnable has run yet, and the method returns false
        // without a toast.
        if (zpSDK == null) {
            return false;
        }
        // Status 0 is the only value that allows printing. For -1, 1 and 2 it shows one toast each
        // from str_printer_error, str_printer_out_of_paper and str_printer_open_cover. Any other
        // non-zero status returns false with no message.
        int printerState = zpSDK.a();
        if (printerState == 0) {
            return true;
        } else {
            if (printerState == -1) {
                UIUtils.showToastSafe(BaseApplication.getApplication().getString(R.string.str_printer_error));
            }
            if (printerState == 1) {
                UIUtils.showToastSafe(BaseApplication.getApplication().getString(R.string.str_printer_out_of_paper));
            }
            if (printerState == 2) {
                UIUtils.showToastSafe(BaseApplication.getApplication().getString(R.string.str_printer_open_cover));
            }
            return false;
        }
    }

    /**
     * 打印单面单标签
     */
    private void getcpclOneSheet(PrintOrderRes.Response.DataBean itemBean, boolean isPrintGoodsInfo, boolean isPrintFreight, boolean isPrintTip) {
        // Splits on a single space, so "A1 B2 C3" yields three parts. An empty position becomes
        // "", and splitting it gives one empty element, so positions.length is at least 1 and
        // positions[0] may be empty. Parts after the third are ignored below.
        String[] positions = (StringUtils.isEmpty(itemBean.getPosition()) ? "" : itemBean.getPosition()).split(" ");
        String printTime = StringUtils.isEmpty(itemBean.getPrintedTime()) ? "" : itemBean.getPrintedTime();

        //收件人地址
        String receiverProvinceName = StringUtils.isEmpty(itemBean.getReceiverProvinceName()) ? "" : itemBean.getReceiverProvinceName();
        String receiverCityName = StringUtils.isEmpty(itemBean.getReceiverCityName()) ? "" : itemBean.getReceiverCityName();
        String receiverCountyName = StringUtils.isEmpty(itemBean.getReceiverCountyName()) ? "" : itemBean.getReceiverCountyName();
        String receiverAddress = StringUtils.isEmpty(itemBean.getReceiverAddress()) ? "" : itemBean.getReceiverAddress();
        // Province, city and county are joined with no separator, and the street address is
        // appended later after one space.
        String receiverArea = receiverProvinceName + receiverCityName + receiverCountyName;

        //寄件人地址
        String senderProvinceName = StringUtils.isEmpty(itemBean.getSenderProvinceName()) ? "" : itemBean.getSenderProvinceName();
        String senderCityName = StringUtils.isEmpty(itemBean.getSenderCityName()) ? "" : itemBean.getSenderCityName();
        String senderCountyName = StringUtils.isEmpty(itemBean.getSenderCountyName()) ? "" : itemBean.getSenderCountyName();
        String senderAddress = StringUtils.isEmpty(itemBean.getSenderAddress()) ? "" : itemBean.getSenderAddress();
        String senderArea = senderProvinceName + senderCityName + senderCountyName;

        //收件人姓名，最多10个字
        String receiver = StringUtils.isEmpty(itemBean.getReceiverName()) ? "" : itemBean.getReceiverName();
        // Names longer than ten characters keep only the first ten, so a 12-character name loses
        // its last two.
        if (!StringUtils.isEmpty(receiver) && 10 < receiver.length()) {
            receiver = receiver.substring(0, 10);
        }
        //寄件人姓名，最多10个字
        String sender = StringUtils.isEmpty(itemBean.getSenderName()) ? "" : itemBean.getSenderName();
        if (!StringUtils.isEmpty(sender) && 10 < sender.length()) {
            sender = sender.substring(0, 10);
        }
        String ddbh = StringUtils.isEmpty(itemBean.getShipId()) ? "" : itemBean.getShipId();//运单编号
        // 运单号较长时条码使用较窄的线宽
        int barcodeWidth;
        // A 17-character waybill number gives 2 and a 16-character one gives 3. The value is used
        // in both 128 calls for ddbh.
        if (!StringUtils.isEmpty(ddbh) && ddbh.length() > 16) {
            barcodeWidth = 2;
        } else {
            barcodeWidth = 3;
        }

        // 设置标签尺寸
        zpSDK.a(600, 1020);
        // Seven calls with first argument 1 at 64, 144, 264, 320, 400, 544 and 688. Those at 320,
        // 400 and 544 end at 424 instead of 576, which is where the call below runs from 264 to
        // 688.
        zpSDK.a(1, 4, 64, 576, 64, true);
        zpSDK.a(1, 4, 144, 576, 144, true);
        zpSDK.a(1, 4, 264, 576, 264, true);
        zpSDK.a(1, 4, 320, 424, 320, true);
        zpSDK.a(1, 4, 400, 424, 400, true);
        zpSDK.a(1, 4, 544, 424, 544, true);
        zpSDK.a(1, 4, 688, 576, 688, true);
        // 竖线
        zpSDK.a(1, 424, 264, 424, 688, true);
        // The header is a fixed literal. printTime follows at 40 and may be an empty string.
        zpSDK.a(20, 4, "示例驿站", 3, 0, 0, false, false);
        zpSDK.a(20, 40, printTime, 2, 0, 0, false, false);
        //最新位置
        if (positions.length >= 1) {
            zpSDK.a(100, 84, positions[0], 4, 0, 0, false, false);
        }
        if (positions.length >= 2) {
            zpSDK.a(200, 84, positions[1], 4, 0, 0, false, false);
        }
        if (positions.length >= 3) {
            zpSDK.a(400, 84, positions[2], 4, 0, 0, false, false);
        }
        // ddbh is sent four times: this 128 call, text at 239, a second 128 call with 1 in place
        // of 0 at (484, 683), and a text call with 90 at (454, 588).
        zpSDK.a(100, 154, ddbh, 128, 0, barcodeWidth, 80); //运单条码
        zpSDK.a(200, 239, ddbh, 2, 0, 0, false, false);

        //网点名
        String siteName = itemBean.getBranchName();
        // A null or empty branch name still sends an empty string at 284.
        if (StringUtils.isEmpty(siteName)) {
            zpSDK.a(20, 284, "", 2, 0, 0, false, false);
        } else {
            int siteNameLength = siteName.length();
            // Up to 12 characters go out with 2. From 13 to 16 they go out with 1 on one line.
            // From 17 to 33 the name splits at index 17 onto 274 and 294. At 34 or more only the
            // first 34 characters are sent. For example, 20 characters become [0,17) and [17,20).
            if (siteNameLength <= 12) {
                zpSDK.a(20, 284, siteName, 2, 0, 0, false, false);
            } else if (siteNameLength > 12 && siteNameLength < 17) {
                zpSDK.a(20, 284, siteName, 1, 0, 0, false, false);
            } else if (siteNameLength >= 17 && siteNameLength < 34) {
                zpSDK.a(20, 274, siteName.substring(0, 17), 1, 0, 0, false, false);
                zpSDK.a(20, 294, siteName.substring(17, siteNameLength), 1, 0, 0, false, false);
            } else {
                zpSDK.a(20, 274, siteName.substring(0, 17), 1, 0, 0, false, false);
                zpSDK.a(20, 294, siteName.substring(17, 34), 1, 0, 0, false, false);
            }
        }
        zpSDK.a(484, 683, ddbh, 128, 1, barcodeWidth, 80); //运单条码
        // A missing Pwpac value still sends an empty string at (20, 350).
        zpSDK.a(20, 350, StringUtils.isEmpty(itemBean.getPwpac()) ? "" : itemBean.getPwpac(), 3, 0, 0, false, false);
        zpSDK.a(454, 588, ddbh, 2, 90, 0, false, false);

        // 收件人
        zpSDK.a(0, 420, "收", 3, 0, 0, false, false);
        zpSDK.a(40, 410, receiver + " " + (StringUtils.isEmpty(itemBean.getReceiverPhone()) ? "" : itemBean.getReceiverPhone()),
                2, 0, 0, false, false);
        // The string is area, one space, then street, so it is never empty; with both parts
        // missing it is a single space. Lines hold 16 characters, up to three lines at 440, 470
        // and 500. For example, 40 characters print as [0,16), [16,32) and [32,40), and anything
        // past 48 is dropped.
        String receiverAddressNew = receiverArea + " " + receiverAddress;
        int receiverLength = receiverAddressNew.length();
        if (16 > receiverLength) {
            zpSDK.a(40, 440, receiverAddressNew, 2, 0, 0, false, false);
        } else if (16 <= receiverLength && 32 > receiverLength) {
            zpSDK.a(40, 440, receiverAddressNew.substring(0, 16), 2, 0, 0, false, false);
            zpSDK.a(40, 470, receiverAddressNew.substring(16, receiverLength), 2, 0, 0, false, false);
        } else if (32 <= receiverLength && receiverLength < 48) {
            zpSDK.a(40, 440, receiverAddressNew.substring(0, 16), 2, 0, 0, false, false);
            zpSDK.a(40, 470, receiverAddressNew.substring(16, 32), 2, 0, 0, false, false);
            zpSDK.a(40, 500, receiverAddressNew.substring(32, receiverLength), 2, 0, 0, false, false);
        } else {
            zpSDK.a(40, 440, receiverAddressNew.substring(0, 16), 2, 0, 0, false, false);
            zpSDK.a(40, 470, receiverAddressNew.substring(16, 32), 2, 0, 0, false, false);
            zpSDK.a(40, 500, receiverAddressNew.substring(32, 48), 2, 0, 0, false, false);
        }

        // 寄件人
        zpSDK.a(0, 564, "寄", 3, 0, 0, false, false);
        zpSDK.a(40, 554, sender + " " + (StringUtils.isEmpty(itemBean.getSenderPhone()) ? "" : itemBean.getSenderPhone()),
                2, 0, 0, false, false);
        // The sender address wraps exactly like the receiver's, at 584, 614 and 644, with the same
        // 48-character limit.
        String senderAddressNew = senderArea + " " + senderAddress;
        int senderLength = senderAddressNew.length();
        if (16 > senderLength) {
            zpSDK.a(40, 584, senderAddressNew, 2, 0, 0, false, false);
        } else if (16 <= senderLength && 32 > senderLength) {
            zpSDK.a(40, 584, senderAddressNew.substring(0, 16), 2, 0, 0, false, false);
            zpSDK.a(40, 614, senderAddressNew.substring(16, senderLength), 2, 0, 0, false, false);
        } else if (32 <= senderLength && senderLength < 48) {
            zpSDK.a(40, 584, senderAddressNew.substring(0, 16), 2, 0, 0, false, false);
            zpSDK.a(40, 614, senderAddressNew.substring(16, 32), 2, 0, 0, false, false);
            zpSDK.a(40, 644, senderAddressNew.substring(32, senderLength), 2, 0, 0, false, false);
        } else {
            zpSDK.a(40, 584, senderAddressNew.substring(0, 16), 2, 0, 0, false, false);
            zpSDK.a(40, 614, senderAddressNew.substring(16, 32), 2, 0, 0, false, false);
            zpSDK.a(40, 644, senderAddressNew.substring(32, 48), 2, 0, 0, false, false);
        }

        // Goods text here comes from getItemRemark and is cut to 11 characters. The prefix is sent
        // even when there is no goods text.
        if (isPrintGoodsInfo) {
            String goods = StringUtils.isEmpty(itemBean.getItemRemark()) ? "" : itemBean.getItemRemark();
            if (!StringUtils.isEmpty(goods)) {
                if (11 < goods.length()) {
                    goods = goods.substring(0, 11);
                }
            }
            zpSDK.a(0, 708, "商品信息:" + goods, 2, 0, 0, false, false);
        }
        if (isPrintFreight) {
            // The conditional is evaluated before the outer concatenation, so "元" is added only to
            // a non-empty cost. For example, "12" prints as 运费:12元 and an empty cost prints as
            // 运费:.
            String realCost = StringUtils.isEmpty(itemBean.getRealCost()) ? "" : itemBean.getRealCost() + "元";
            zpSDK.a(0, 748, "运费:" + realCost, 2, 0, 0, false, false);
        }
        // Weight prints whatever the flags say, defaulting to "0.00" before the KG suffix.
        String weightVolume = itemBean.getRealWeight();
        String weightVolumeStr = StringUtils.isEmpty(weightVolume) ? "0.00" : weightVolume;
        zpSDK.a(424, 708, weightVolumeStr + "KG", 2, 0, 0, false, false);
        if (isPrintTip) {
            // The three-character prefix counts toward the 15-character chunks. A 20-character
            // remark makes a 23-character string, printed as [0,15) and [15,23). Strings of 45
            // characters or more are cut at 45. An empty remark prints the prefix alone.
            if (!StringUtils.isEmpty(itemBean.getRemark())) {
                String mark = "备注:" + itemBean.getRemark();
                int markLength = mark.length();
                if (15 > markLength) {
                    zpSDK.a(0, 788, mark, 2, 0, 0, false, false);
                } else if (15 <= markLength && 30 > markLength) {
                    zpSDK.a(0, 788, mark.substring(0, 15), 2, 0, 0, false, false);
                    zpSDK.a(0, 818, mark.substring(15, markLength), 2, 0, 0, false, false);
                } else if (30 <= markLength && 45 > markLength) {
                    zpSDK.a(0, 788, mark.substring(0, 15), 2, 0, 0, false, false);
                    zpSDK.a(0, 818, mark.substring(15, 30), 2, 0, 0, false, false);
                    zpSDK.a(0, 848, mark.substring(30, markLength), 2, 0, 0, false, false);
                } else {
                    zpSDK.a(0, 788, mark.substring(0, 15), 2, 0, 0, false, false);
                    zpSDK.a(0, 818, mark.substring(15, 30), 2, 0, 0, false, false);
                    zpSDK.a(0, 848, mark.substring(30, 45), 2, 0, 0, false, false);
                }
            } else {
                zpSDK.a(0, 788, "备注:", 2, 0, 0, false, false);
            }
        }
        // "已验视"方框
        zpSDK.a(1, 414, 778, 536, 778, true);
        zpSDK.a(1, 414, 818, 536, 818, true);
        zpSDK.a(1, 414, 778, 414, 818, true);
        zpSDK.a(1, 536, 778, 536, 818, true);
        zpSDK.a(436, 788, "已验视", 2, 0, 0, false, false);

        // 显示内容
        zpSDK.b(0, 1);
    }

    /**
     * Longer waybill opened with 592 and 1252 and no a(0) call. It sends the header fields,
     * dividers with first argument 2, the waybill number, up to three position parts and the
     * optional goods, remark and freight rows. Then come two 128 calls for ddbh and the sender and
     * receiver blocks, sent with 1, down to 1165.
     */
    private void getcpcl(PrintOrderRes.Response.DataBean itemBean, boolean isPrintGoodsInfo, boolean isPrintFreight, boolean isPrintTip) {
        // The printed time splits on a space: "A B" gives two parts sent at 30 and 50. An empty
        // time gives one empty part, and a third part is ignored.
        String[] printTimes = (StringUtils.isEmpty(itemBean.getPrintedTime()) ? "" : itemBean.getPrintedTime()).split(" ");
        String[] positions = (StringUtils.isEmpty(itemBean.getPosition()) ? "" : itemBean.getPosition()).split(" ");

        //寄件人地址
        String senderProvinceName = StringUtils.isEmpty(itemBean.getSenderProvinceName()) ? "" : itemBean.getSenderProvinceName();
        String senderCityName = StringUtils.isEmpty(itemBean.getSenderCityName()) ? "" : itemBean.getSenderCityName();
        String senderCountyName = StringUtils.isEmpty(itemBean.getSenderCountyName()) ? "" : itemBean.getSenderCountyName();
        String senderAddress = StringUtils.isEmpty(itemBean.getSenderAddress()) ? "" : itemBean.getSenderAddress();
        String senderArea = senderProvinceName + senderCityName + senderCountyName;

        //收件人地址
        String receiverProvinceName = StringUtils.isEmpty(itemBean.getReceiverProvinceName()) ? "" : itemBean.getReceiverProvinceName();
        String receiverCityName = StringUtils.isEmpty(itemBean.getReceiverCityName()) ? "" : itemBean.getReceiverCityName();
        String receiverCountyName = StringUtils.isEmpty(itemBean.getReceiverCountyName()) ? "" : itemBean.getReceiverCountyName();
        String receiverAddress = StringUtils.isEmpty(itemBean.getReceiverAddress()) ? "" : itemBean.getReceiverAddress();
        String receiverArea = receiverProvinceName + receiverCityName + receiverCountyName;

        String ddbh = StringUtils.isEmpty(itemBean.getShipId()) ? "" : itemBean.getShipId();//运单编号
        String siteName = StringUtils.isEmpty(itemBean.getBranchName()) ? "" : itemBean.getBranchName();// 网点名
        String receiver = StringUtils.isEmpty(itemBean.getReceiverName()) ? "" : itemBean.getReceiverName();//收件人姓名
        String receiverPhone = StringUtils.isEmpty(itemBean.getReceiverPhone()) ? "" : itemBean.getReceiverPhone();//收件人电话
        // Unlike getcpclOneSheet, names are not truncated here and addresses are not wrapped; each
        // is sent as one string.
        String sender = StringUtils.isEmpty(itemBean.getSenderName()) ? "" : itemBean.getSenderName();
        String senderPhone = StringUtils.isEmpty(itemBean.getSenderPhone()) ? "" : itemBean.getSenderPhone();

        // 设置标签尺寸，按照实际尺寸设置 592 1252
        zpSDK.a(592, 1252);

        // 发出网点
        zpSDK.a(10, 0, "始发网点：" + siteName, 1, 0, 0, false, false);
        // 收件人
        zpSDK.a(10, 45, "收件人：" + receiver, 2, 0, 0, false, false);
        // 收件电话
        zpSDK.a(10, 70, "收件电话：" + receiverPhone, 2, 0, 0, false, false);
        // 地址
        zpSDK.a(10, 95, "收件地址：" + receiverArea, 2, 0, 0, false, false);
        zpSDK.a(10, 120, receiverAddress, 2, 0, 0, false, false);
        // 重量
        zpSDK.a(300, 0, (StringUtils.isEmpty(itemBean.getRealWeight()) ? "" : itemBean.getRealWeight()) + "kg", 3, 0, 1, false, false);
        zpSDK.a(300, 32, "", 3, 0, 1, false, false);
        // 体积
        zpSDK.a(450, 10, "体积：" + (StringUtils.isEmpty(itemBean.getSize()) ? "" : itemBean.getSize()), 1, 0, 0, false, false);
        if (printTimes.length >= 1) {
            zpSDK.a(450, 30, printTimes[0], 1, 0, 0, false, false);
        }
        if (printTimes.length >= 2) {
            zpSDK.a(450, 50, printTimes[1], 1, 0, 0, false, false);
        }
        // 报文
        zpSDK.a(10, 153, (StringUtils.isEmpty(itemBean.getPwpac()) ? "" : itemBean.getPwpac()), 3, 0, 0, false, false);
        // 虚线
        zpSDK.a(2, 0, 200, 576, 200, true);
        // 竖线
        zpSDK.a(2, 450, 200, 450, 650, true);
        // 运单号
        zpSDK.a(10, 220, ddbh, 0, 6, 4);
        //位置
        if (positions.length >= 1) {
            // Up to three position parts go at 230, 280 and 330. An empty position still sends one
            // empty string at 230.
            zpSDK.a(220, 230, positions[0], 3, 0, 1, false, false);
        }
        if (positions.length >= 2) {
            zpSDK.a(220, 280, positions[1], 3, 0, 1, false, false);
        }
        if (positions.length >= 3) {
            zpSDK.a(220, 330, positions[2], 3, 0, 1, false, false);
        }
        // 虚线
        zpSDK.a(2, 0, 420, 450, 420, true);
        zpSDK.a(2, 0, 480, 450, 480, true);
        zpSDK.a(10, 445, "运单编码: " + ddbh, 2, 0, 0, false, false);

        if (isPrintGoodsInfo) {
            // Goods text here comes from getItemTypeName, not the getItemRemark used by the
            // one-sheet layout, and is cut to 11 characters.
            String goods = StringUtils.isEmpty(itemBean.getItemTypeName()) ? "" : itemBean.getItemTypeName();// 商品信息
            if (!StringUtils.isEmpty(goods)) {
                if (11 < goods.length()) {
                    goods = goods.substring(0, 11);
                }
            }
            zpSDK.a(10, 490, "商品信息：" + goods, 2, 0, 0, false, false);
        }
        if (isPrintTip) {
            // The remark is cut to 14 characters before the prefix is added, so the sent string is
            // at most 17 characters and is never wrapped.
            String mark = StringUtils.isEmpty(itemBean.getRemark()) ? "" : itemBean.getRemark();// 备注
            if (!StringUtils.isEmpty(mark)) {
                if (mark.length() > 14) {
                    mark = mark.substring(0, 14);
                }
            }
            zpSDK.a(10, 533, "备注:" + mark, 2, 0, 0, false, false);
        }
        if (isPrintFreight) {
            // Same precedence as the one-sheet layout: the suffix appears only after a non-empty
            // cost.
            String realCost = StringUtils.isEmpty(itemBean.getRealCost()) ? "" : itemBean.getRealCost() + "元";
            zpSDK.a(10, 575, "运费:" + realCost, 2, 0, 1, false, false);
        }

        zpSDK.a(10, 625, "收件人/代签人：", 1, 0, 0, false, false);
        zpSDK.a(10, 645, "签收时间：  年  月  日", 1, 0, 0, false, false);
        // ddbh goes out in two 128 calls, one with 1 and 65 at (465, 600) and one with 0 and 50 at
        // (10, 680), then as text at 735.
        zpSDK.a(465, 600, ddbh, 128, 1, 2, 65); //运单条码
        zpSDK.a(10, 680, ddbh, 128, 0, 2, 50); //运单条码
        zpSDK.a(20, 735, ddbh, 1, 0, 0, false, false);
        // 虚线
        zpSDK.a(2, 0, 755, 576, 755, true);
        // Sender and receiver details are each sent twice between 760 and 1120, all with 1 and 20
        // apart, with the waybill number at 1140.
        zpSDK.a(10, 760, "寄件人：" + sender, 1, 0, 0, false, false);
        zpSDK.a(10, 780, "电话：" + senderPhone, 1, 0, 0, false, false);
        zpSDK.a(10, 800, "寄件地址：" + senderArea, 1, 0, 0, false, false);
        zpSDK.a(10, 820, senderAddress, 1, 0, 0, false, false);
        zpSDK.a(10, 865, "收件人：" + receiver, 1, 0, 0, false, false);
        zpSDK.a(10, 885, "电话：" + receiverPhone, 1, 0, 0, false, false);
        zpSDK.a(10, 905, "收件地址：" + receiverArea, 1, 0, 0, false, false);
        zpSDK.a(10, 925, receiverAddress, 1, 0, 0, false, false);
        zpSDK.a(10, 960, "寄件人：" + sender, 1, 0, 0, false, false);
        zpSDK.a(10, 980, "电话：" + senderPhone, 1, 0, 0, false, false);
        zpSDK.a(10, 1000, "寄件地址：" + senderArea, 1, 0, 0, false, false);
        zpSDK.a(10, 1020, senderAddress, 1, 0, 0, false, false);
        zpSDK.a(10, 1060, "收件人：" + receiver, 1, 0, 0, false, false);
        zpSDK.a(10, 1080, "电话：" + receiverPhone, 1, 0, 0, false, false);
        zpSDK.a(10, 1100, "收件地址：" + receiverArea, 1, 0, 0, false, false);
        zpSDK.a(10, 1120, receiverAddress, 1, 0, 0, false, false);
        zpSDK.a(10, 1140, "运单编码: " + ddbh, 1, 0, 1, false, false);
        // 虚线
        zpSDK.a(2, 0, 1160, 576, 1160, true);
        // A fixed footer literal sent at 1165, just below the call with first argument 2 at 1160.
        zpSDK.a(10, 1165, "官方网址：http://www.express.example  客服热线：90000  寄件人联", 1, 0, 0, false, false);
        // 显示内容
        zpSDK.b(0, 1);
    }
}
