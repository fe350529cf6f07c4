/*
 * Drives a Bluetooth thermal printer through a PrinterDriver to print pickup-code labels, short
 * barcode notices and full shipping-order sheets. connectPrinter builds and opens the driver on a
 * ThreadPoolManager thread and reports progress through PrinterManager states and a
 * ConnectCallback, and disconnectPrinter closes it. The public print entry points queue work on
 * the same pool; printNotice and printOrder first run isPrinterReady, which shows a toast and
 * stops the job when the port, readiness, cover or paper check fails. Every drawing method follows
 * one sequence on printer.layer: setLayout on the frame, then text, barcode, QR, image and line
 * calls, then sendStart, sendStop and finish. All of them share the single printer field, so
 * connectPrinter has to have stored an opened driver before anything is drawn.
 */
package com.prisalin.agentapp2;

import android.bluetooth.BluetoothAdapter;
import android.graphics.Point;

import com.prisalin.agentapp2.common.print.bean.PrintOrderRes;
import com.prisalin.modulemarketbase.BaseApplication;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observable;
import com.prisalin.modulemarketbase.base.DeviceType;

/**
 * Implements PrinterApi by turning each request into one frame of draw calls on the shared driver.
 * Only connectPrinter assigns a driver and only disconnectPrinter clears one; every other method
 * reads the field as it is at that moment.
 */
public class ThermalPrintManager implements PrinterApi {
    /**
     * The one driver shared by the connect, disconnect, readiness and drawing code. It is written
     * on a pool thread in connectPrinter and on the caller's thread in disconnectPrinter. Each
     * drawing method dereferences it directly, so it is null until the first connectPrinter run
     * reaches the constructor.
     */
    private PrinterDriver printer;

    /**
     * Source body for the Observable in checkPrinterOpen: it pushes exactly one Boolean from
     * isPrinterReady and never calls onComplete. If isPrinterReady throws, for example on a null
     * printer, the exception leaves this method and Observable.create routes it to the observer's
     * onError.
     */
    private void emitPrinterCheck(ObservableEmitter<Boolean> emitter) throws Throwable {
        emitter.onNext(isPrinterReady());
    }

    /**
     * Pickup-code label on a 576 by 320 frame, chosen by printCustomLabel when labelType is false
     * and currentPos is 3. It draws the logo, sortNumber, location and pickCode, an optional QR
     * code, and the addressee wrapped onto as many as three lines beside the QR code.
     */
    private void printPickCodeLabel(String location, String pickCode, String sortNumber, String qrCode, String addressee) {
        printer.layer.frame.setLayout(0, 0, 576, 320, BaseFrameWriter.Rotation.x0);//设置纸张
        // The logo drawable depends on the device type: R.drawable.pickcode_logo when
        // DeviceType.getType() is Mobile, pickcode_logo_m for every other type. The position is
        // the same either way, 130,0.
        if (DeviceType.getType() == DeviceType.Mobile) {
            printer.layer.image.drawImage(130, 0, BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo, ImageRotation.Angle.ANGLE_0);//绘制图片
        } else {
            printer.layer.image.drawImage(130, 0, BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m, ImageRotation.Angle.ANGLE_0);//绘制图片
        }
        //绘制字符串
        printer.layer.matrix.encode(500, 0, sortNumber, 18, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
        // sortNumber has just been placed at 500,0, and location goes at 130,80, below the logo,
        // with error level x2 instead of x1.
        printer.layer.matrix.encode(130, 80, location, 18, false, false, false, false, MatrixEncoder.ErrorLevel.x2,
                MatrixEncoder.ErrorLevel.x2, Transform.Rotation.ROTATE_0);
        // A pickCode that is not empty and has at most 4 characters is drawn at 270,50 with 48 as
        // the fourth argument. Anything else is drawn at 250,50 with 32 and level x4: a code of 5
        // or more characters, or one that StringUtils.isEmpty treats as empty. For example, "A12"
        // takes the first branch and "A1234" the second.
        if (!StringUtils.isEmpty(pickCode) && pickCode.length() < 5) {
            printer.layer.matrix.encode(270, 50, pickCode, 48, true, false, false, false, MatrixEncoder.ErrorLevel.x3,
                    MatrixEncoder.ErrorLevel.x3, Transform.Rotation.ROTATE_0);
        } else {
            printer.layer.matrix.encode(250, 50, pickCode, 32, true, false, false, false, MatrixEncoder.ErrorLevel.x4,
                    MatrixEncoder.ErrorLevel.x4, Transform.Rotation.ROTATE_0);
        }
        // The QR code at 130,170 is drawn only when qrCode is not empty. The addressee lines at x
        // 250 sit to its right.
        if (!StringUtils.isEmpty(qrCode)) {
            printer.layer.barcode.drawQrCode(130, 170, 0, BarcodePrinter.ErrorCorrection.LEVEL_Q,
                    BarcodePrinter.Type.x3, Transform.Rotation.ROTATE_0, qrCode);
        }
        if (!StringUtils.isEmpty(addressee)) {
            // The addressee wraps at fixed character counts: up to 15 on the first line at y 180,
            // up to 14 on the second at y 210 (characters 15 to 28), and every remaining character
            // on the third at y 240. For example, a 40-character addressee prints characters 0–14,
            // 15–28 and 29–39. Lengths below 15 print whole on one line, so the substring call
            // there returns the full text.
            int length = addressee.length();
            if (length < 15) {
                printer.layer.matrix.encode(250, 180, addressee.substring(0, length), 18, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                        MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
            } else if (length >= 15 && length < 29) {
                printer.layer.matrix.encode(250, 180, addressee.substring(0, 15), 18, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                        MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
                printer.layer.matrix.encode(250, 210, addressee.substring(15, length), 18, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                        MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
            } else if (length >= 29) {
                printer.layer.matrix.encode(250, 180, addressee.substring(0, 15), 18, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                        MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
                printer.layer.matrix.encode(250, 210, addressee.substring(15, 29), 18, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                        MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
                printer.layer.matrix.encode(250, 240, addressee.substring(29, length), 18, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                        MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
            }
        }
        // Every label method ends with the same three calls: sendStart, sendStop, then
        // layer.finish, issued after all draw calls for the frame have been made.
        printer.layer.frame.sendStart();
        printer.layer.frame.sendStop();
        printer.layer.finish();
    }


    /**
     * Shorter pickup label, used by printCustomLabel for labelType true with currentPos 3 and for
     * labelType false with currentPos 2. It carries no addressee or number segment; sortNumber
     * sits under the logo at 130,40 rather than at the right edge.
     */
    private void printShortCodeLabel(String location, String pickCode, String sortNumber, String qrCode) {
        printer.layer.frame.setLayout(0, 0, 576, 320, BaseFrameWriter.Rotation.x0);//设置纸张
        if (DeviceType.getType() == DeviceType.Mobile) {
            printer.layer.image.drawImage(130, 0, BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo, ImageRotation.Angle.ANGLE_0);//绘制图片
        } else {
            printer.layer.image.drawImage(130, 0, BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m, ImageRotation.Angle.ANGLE_0);//绘制图片
        }
        printer.layer.matrix.encode(130, 40, sortNumber, 18, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);//绘制字符串
        // When a QR code is present, two fixed captions are stacked at x 420 (y 0 and 40) and the
        // QR code is placed to their right at 470,0 with Type.x2. Without a QR code, none of the
        // three items is drawn.
        if (!StringUtils.isEmpty(qrCode)) {
            //绘制字符串
            printer.layer.matrix.encode(420, 0, "扫码", 18, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
            //绘制字符串
            printer.layer.matrix.encode(420, 40, "关注", 18, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
            printer.layer.barcode.drawQrCode(470, 0, 0, BarcodePrinter.ErrorCorrection.LEVEL_Q,
                    BarcodePrinter.Type.x2, Transform.Rotation.ROTATE_0, qrCode);
        }

        // location moves right to 300,80 on this layout so that it clears the logo and sortNumber
        // column at x 130.
        printer.layer.matrix.encode(300, 80, location, 18, false, false, false, false, MatrixEncoder.ErrorLevel.x2,
                MatrixEncoder.ErrorLevel.x2, Transform.Rotation.ROTATE_0);

        // Both branches use 48 as the fourth argument and x 180. A code of up to 4 characters goes
        // at y 120 with level x4, and any other code, including an empty one, goes at y 140 with
        // level x3.
        if (!StringUtils.isEmpty(pickCode) && pickCode.length() < 5) {
            printer.layer.matrix.encode(180, 120, pickCode, 48, true, false, false, false, MatrixEncoder.ErrorLevel.x4,
                    MatrixEncoder.ErrorLevel.x4, Transform.Rotation.ROTATE_0);
        } else {
            printer.layer.matrix.encode(180, 140, pickCode, 48, true, false, false, false, MatrixEncoder.ErrorLevel.x3,
                    MatrixEncoder.ErrorLevel.x3, Transform.Rotation.ROTATE_0);
        }

        printer.layer.frame.sendStart();
        printer.layer.frame.sendStop();
        printer.layer.finish();
    }

    /**
     * Notice label on the 320-high frame, chosen by printCustomLabel when labelType is true and
     * currentPos is 1. It adds a number-segment barcode with its text underneath, and puts the QR
     * code further right than the short-code label does.
     */
    private void printNoticeLabel(String location, String pickCode, String sortNumber, String qrCode, String numberSegment) {
        printer.layer.frame.setLayout(0, 0, 576, 320, BaseFrameWriter.Rotation.x0);//设置纸张
        if (DeviceType.getType() == DeviceType.Mobile) {
            printer.layer.image.drawImage(130, 0, BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo, ImageRotation.Angle.ANGLE_0);//绘制图片
        } else {
            printer.layer.image.drawImage(130, 0, BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m, ImageRotation.Angle.ANGLE_0);//绘制图片
        }
        printer.layer.matrix.encode(130, 40, sortNumber, 18, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);//绘制字符串

        // The QR block here uses x 450 for the captions and 500 for the QR code, 30 to the right
        // of the same block in printShortCodeLabel.
        if (!StringUtils.isEmpty(qrCode)) {
            //绘制字符串
            printer.layer.matrix.encode(450, 0, "扫码", 18, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
            //绘制字符串
            printer.layer.matrix.encode(450, 40, "关注", 18, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
            printer.layer.barcode.drawQrCode(500, 0, 0, BarcodePrinter.ErrorCorrection.LEVEL_Q,
                    BarcodePrinter.Type.x2, Transform.Rotation.ROTATE_0, qrCode);

        }

        // location is drawn at 130,100, below sortNumber at 130,40; pickCode at y 70 sits between
        // them, to the right of x 250.
        printer.layer.matrix.encode(130, 100, location, 18, false, false, false, false, MatrixEncoder.ErrorLevel.x2,
                MatrixEncoder.ErrorLevel.x2, Transform.Rotation.ROTATE_0);
        // The short-code rule matches printPickCodeLabel: up to 4 characters at 270,70 with 48,
        // anything else at 250,70 with 32, only 20 lower than in that layout.
        if (!StringUtils.isEmpty(pickCode) && pickCode.length() < 5) {
            printer.layer.matrix.encode(270, 70, pickCode, 48, true, false, false, false, MatrixEncoder.ErrorLevel.x3,
                    MatrixEncoder.ErrorLevel.x3, Transform.Rotation.ROTATE_0);
        } else {
            printer.layer.matrix.encode(250, 70, pickCode, 32, true, false, false, false, MatrixEncoder.ErrorLevel.x4,
                    MatrixEncoder.ErrorLevel.x4, Transform.Rotation.ROTATE_0);
        }
        // numberSegment is drawn twice when present: as a barcode at 180,190 with 50 as the third
        // argument, and as plain text at 230,250 with 16 as the fourth argument. With an empty
        // numberSegment, that whole lower area stays blank.
        if (!StringUtils.isEmpty(numberSegment)) {
            printer.layer.barcode.drawBarcode(180, 190, 50, BarcodePrinter.Type.x2, BarcodePrinter.Angle.ANGLE_0, numberSegment);
            printer.layer.matrix.encode(230, 250, numberSegment, 16, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
        }
        printer.layer.frame.sendStart();
        printer.layer.frame.sendStop();
        printer.layer.finish();
    }

    /**
     * Detail label on the 320-high frame, chosen by printCustomLabel when labelType is true and
     * currentPos is 2. It combines the top number-segment barcode, the location and pickCode, and
     * the lower QR code with the wrapped addressee beside it.
     */
    private void printDetailLabel(String location, String pickCode, String sortNumber, String qrCode, String numberSegment, String addressee) {
        printer.layer.frame.setLayout(0, 0, 576, 320, BaseFrameWriter.Rotation.x0);//设置纸张
        if (DeviceType.getType() == DeviceType.Mobile) {
            printer.layer.image.drawImage(130, 0, BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo, ImageRotation.Angle.ANGLE_0);//绘制图片
        } else {
            printer.layer.image.drawImage(130, 0, BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m, ImageRotation.Angle.ANGLE_0);//绘制图片
        }
        printer.layer.matrix.encode(130, 40, sortNumber, 18, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);//绘制字符串
        // The number-segment barcode goes at the top, at 250,0 with 30 as the third argument, with
        // its text right below at 250,40. The bottom area is left to the QR code and addressee.
        if (!StringUtils.isEmpty(numberSegment)) {
            printer.layer.barcode.drawBarcode(250, 0, 30, BarcodePrinter.Type.x2, BarcodePrinter.Angle.ANGLE_0, numberSegment);
            printer.layer.matrix.encode(250, 40, numberSegment, 16, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
        }
        printer.layer.matrix.encode(130, 100, location, 18, false, false, false, false, MatrixEncoder.ErrorLevel.x2,
                MatrixEncoder.ErrorLevel.x2, Transform.Rotation.ROTATE_0);
        // Same short-code rule as the other 320-high labels, at y 60: up to 4 characters at x 270
        // with 48, otherwise x 250 with 32.
        if (!StringUtils.isEmpty(pickCode) && pickCode.length() < 5) {
            printer.layer.matrix.encode(270, 60, pickCode, 48, true, false, false, false, MatrixEncoder.ErrorLevel.x3,
                    MatrixEncoder.ErrorLevel.x3, Transform.Rotation.ROTATE_0);
        } else {
            printer.layer.matrix.encode(250, 60, pickCode, 32, true, false, false, false, MatrixEncoder.ErrorLevel.x4,
                    MatrixEncoder.ErrorLevel.x4, Transform.Rotation.ROTATE_0);
        }

        // The QR code at 130,170 and the addressee at x 250 repeat the lower half of
        // printPickCodeLabel exactly.
        if (!StringUtils.isEmpty(qrCode)) {
            printer.layer.barcode.drawQrCode(130, 170, 0, BarcodePrinter.ErrorCorrection.LEVEL_Q,
                    BarcodePrinter.Type.x3, Transform.Rotation.ROTATE_0, qrCode);
        }


        if (!StringUtils.isEmpty(addressee)) {
            // Wraps by the same rule as printPickCodeLabel: 15, then 14, then the rest, at y 180,
            // 210 and 240. A 20-character addressee prints characters 0–14 on the first line and
            // 15–19 on the second.
            int length = addressee.length();
            if (length < 15) {
                printer.layer.matrix.encode(250, 180, addressee.substring(0, length), 18, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                        MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
            } else if (length >= 15 && length < 29) {
                printer.layer.matrix.encode(250, 180, addressee.substring(0, 15), 18, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                        MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
                printer.layer.matrix.encode(250, 210, addressee.substring(15, length), 18, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                        MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
            } else if (length >= 29) {
                printer.layer.matrix.encode(250, 180, addressee.substring(0, 15), 18, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                        MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
                printer.layer.matrix.encode(250, 210, addressee.substring(15, 29), 18, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                        MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
                printer.layer.matrix.encode(250, 240, addressee.substring(29, length), 18, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                        MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
            }
        }
        printer.layer.frame.sendStart();
        printer.layer.frame.sendStop();
        printer.layer.finish();
    }

    /**
     * Taller label on a 576 by 480 frame with everything shifted right of x 290. printCustomLabel
     * selects it for labelType false with currentPos 1 and passes its addressee argument into the
     * numberSegment parameter, so that text is what gets wrapped at the bottom.
     */
    private void printWideLabel(String location, String pickCode, String sortNumber, String qrCode, String numberSegment) {
        printer.layer.frame.setLayout(0, 0, 576, 480, BaseFrameWriter.Rotation.x0);
        // The logo is at 290,0 here, so the whole content column starts at x 290 instead of 130.
        if (DeviceType.getType() == DeviceType.Mobile) {
            printer.layer.image.drawImage(290, 0, BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo, ImageRotation.Angle.ANGLE_0);//绘制图片
        } else {
            printer.layer.image.drawImage(290, 0, BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m, ImageRotation.Angle.ANGLE_0);//绘制图片
        }
        printer.layer.matrix.encode(290, 40, sortNumber, 18, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
        // The QR block uses captions at x 440 with y 0 and 35 and the QR code at 490,0, keeping it
        // to the right of the logo column.
        if (!StringUtils.isEmpty(qrCode)) {
            //绘制字符串
            printer.layer.matrix.encode(440, 0, "扫码", 18, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
            //绘制字符串
            printer.layer.matrix.encode(440, 35, "关注", 18, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
            printer.layer.barcode.drawQrCode(490, 0, 0, BarcodePrinter.ErrorCorrection.LEVEL_Q,
                    BarcodePrinter.Type.x2, Transform.Rotation.ROTATE_0, qrCode);

        }
        printer.layer.matrix.encode(340, 90, location, 18, false, false, false, false, MatrixEncoder.ErrorLevel.x2,
                MatrixEncoder.ErrorLevel.x2, Transform.Rotation.ROTATE_0);
        // On this layout both branches share 300,140 and only the fourth argument changes: 32 for
        // a pickCode of up to 4 characters, 22 for any other value, including an empty one.
        if (!StringUtils.isEmpty(pickCode) && pickCode.length() < 5) {
            printer.layer.matrix.encode(300, 140, pickCode, 32, true, false, false, false, MatrixEncoder.ErrorLevel.x4,
                    MatrixEncoder.ErrorLevel.x4, Transform.Rotation.ROTATE_0);
        } else {
            printer.layer.matrix.encode(300, 140, pickCode, 22, true, false, false, false, MatrixEncoder.ErrorLevel.x4,
                    MatrixEncoder.ErrorLevel.x4, Transform.Rotation.ROTATE_0);
        }

        if (!StringUtils.isEmpty(numberSegment)) {
            int length = numberSegment.length();
            if (length < 7) {
                printer.layer.matrix.encode(290, 250, numberSegment.substring(0, length), 18, false, false, false, false, MatrixEncoder.ErrorLevel.x2,
                        MatrixEncoder.ErrorLevel.x2, Transform.Rotation.ROTATE_0);
            } else if (length >= 7 && length < 14) {
                printer.layer.matrix.encode(290, 250, numberSegment.substring(0, 7), 18, false, false, false, false, MatrixEncoder.ErrorLevel.x2,
                        MatrixEncoder.ErrorLevel.x2, Transform.Rotation.ROTATE_0);
                printer.layer.matrix.encode(290, 290, numberSegment.substring(7, length), 18, false, false, false, false, MatrixEncoder.ErrorLevel.x2,
                        MatrixEncoder.ErrorLevel.x2, Transform.Rotation.ROTATE_0);
            } else if (length >= 14 && length < 21) {
                printer.layer.matrix.encode(290, 250, numberSegment.substring(0, 7), 18, false, false, false, false, MatrixEncoder.ErrorLevel.x2,
                        MatrixEncoder.ErrorLevel.x2, Transform.Rotation.ROTATE_0);
                printer.layer.matrix.encode(290, 290, numberSegment.substring(7, 14), 18, false, false, false, false, MatrixEncoder.ErrorLevel.x2,
                        MatrixEncoder.ErrorLevel.x2, Transform.Rotation.ROTATE_0);
                printer.layer.matrix.encode(290, 330, numberSegment.substring(14, length), 18, false, false, false, false, MatrixEncoder.ErrorLevel.x2,
                        MatrixEncoder.ErrorLevel.x2, Transform.Rotation.ROTATE_0);
            } else if (length >= 21) {
                printer.layer.matrix.encode(290, 250, numberSegment.substring(0, 7), 18, false, false, false, false, MatrixEncoder.ErrorLevel.x2,
                        MatrixEncoder.ErrorLevel.x2, Transform.Rotation.ROTATE_0);
                printer.layer.matrix.encode(290, 290, numberSegment.substring(7, 14), 18, false, false, false, false, MatrixEncoder.ErrorLevel.x2,
                        MatrixEncoder.ErrorLevel.x2, Transform.Rotation.ROTATE_0);
                printer.layer.matrix.encode(290, 330, numberSegment.substring(14, 21), 18, false, false, false, false, MatrixEncoder.ErrorLevel.x2,
                        MatrixEncoder.ErrorLevel.x2, Transform.Rotation.ROTATE_0);
                printer.layer.matrix.encode(290, 370, numberSegment.substring(21, length), 18, false, false, false, false, MatrixEncoder.ErrorLevel.x2,
                        MatrixEncoder.ErrorLevel.x2, Transform.Rotation.ROTATE_0);
            }
        }


        // Ends the 480-high frame with the same sendStart, sendStop, finish sequence as the
        // 320-high labels.
        printer.layer.frame.sendStart();
        printer.layer.frame.sendStop();
        printer.layer.finish();
    }

    /**
     * Variant of the 480-high label used by printCustomLabel for labelType true with currentPos 5.
     * The logo and sortNumber column starts at x 280, and numberSegment is drawn as a barcode with
     * text instead of being wrapped.
     */
    private void printShiftedLabel(String location, String pickCode, String sortNumber, String qrCode, String numberSegment) {
        printer.layer.frame.setLayout(0, 0, 576, 480, BaseFrameWriter.Rotation.x0);
        if (DeviceType.getType() == DeviceType.Mobile) {
            printer.layer.image.drawImage(280, 0, BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo, ImageRotation.Angle.ANGLE_0);//绘制图片
        } else {
            printer.layer.image.drawImage(280, 0, BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m, ImageRotation.Angle.ANGLE_0);//绘制图片
        }
        printer.layer.matrix.encode(280, 40, sortNumber, 18, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);//绘制字符串
        if (!StringUtils.isEmpty(qrCode)) {
            //绘制字符串
            printer.layer.matrix.encode(420, 0, "扫码", 18, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
            //绘制字符串
            printer.layer.matrix.encode(420, 35, "关注", 18, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
            printer.layer.barcode.drawQrCode(470, 0, 0, BarcodePrinter.ErrorCorrection.LEVEL_Q,
                    BarcodePrinter.Type.x2, Transform.Rotation.ROTATE_0, qrCode);
        }
        // location sits at 360,90, further right than in printWideLabel, and pickCode follows the
        // same 32/22 rule at 300,140.
        printer.layer.matrix.encode(360, 90, location, 18, false, false, false, false, MatrixEncoder.ErrorLevel.x2,
                MatrixEncoder.ErrorLevel.x2, Transform.Rotation.ROTATE_0);
        if (!StringUtils.isEmpty(pickCode) && pickCode.length() < 5) {
            printer.layer.matrix.encode(300, 140, pickCode, 32, true, false, false, false, MatrixEncoder.ErrorLevel.x4,
                    MatrixEncoder.ErrorLevel.x4, Transform.Rotation.ROTATE_0);
        } else {
            printer.layer.matrix.encode(300, 140, pickCode, 22, true, false, false, false, MatrixEncoder.ErrorLevel.x4,
                    MatrixEncoder.ErrorLevel.x4, Transform.Rotation.ROTATE_0);
        }
        // The segment barcode at 300,280 uses Type.x1 and 50 as the third argument, with its text
        // 60 lower at 300,340.
        if (!StringUtils.isEmpty(numberSegment)) {
            printer.layer.barcode.drawBarcode(300, 280, 50, BarcodePrinter.Type.x1, BarcodePrinter.Angle.ANGLE_0, numberSegment);
            printer.layer.matrix.encode(300, 340, numberSegment, 16, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
        }
        printer.layer.frame.sendStart();
        printer.layer.frame.sendStop();
        printer.layer.finish();
    }

    /**
     * 480-high label used for labelType true with currentPos 4. sortNumber moves to the top right
     * at 470,0, the number-segment barcode sits under the logo, and the lower half pairs a large
     * QR code with the addressee wrapped in narrow 8-character lines.
     */
    private void printSplitAddressLabel(String location, String pickCode, String sortNumber, String qrCode, String numberSegment, String addressee) {
        printer.layer.frame.setLayout(0, 0, 576, 480, BaseFrameWriter.Rotation.x0);
        if (DeviceType.getType() == DeviceType.Mobile) {
            printer.layer.image.drawImage(280, 0, BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo, ImageRotation.Angle.ANGLE_0);
        } else {
            printer.layer.image.drawImage(280, 0, BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m, ImageRotation.Angle.ANGLE_0);
        }
        // sortNumber is drawn at 470,0, the corner the QR block uses on other layouts, since this
        // layout has no caption and QR pair at the top.
        printer.layer.matrix.encode(470, 0, sortNumber, 18, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
        // The segment barcode here is the smallest of the layouts, with 25 as the third argument
        // at 300,40 and the text at 300,65, so it fits between the logo and location at y 90.
        if (!StringUtils.isEmpty(numberSegment)) {
            printer.layer.barcode.drawBarcode(300, 40, 25, BarcodePrinter.Type.x1, BarcodePrinter.Angle.ANGLE_0, numberSegment);
            printer.layer.matrix.encode(300, 65, numberSegment, 16, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
        }
        printer.layer.matrix.encode(360, 90, location, 18, false, false, false, false, MatrixEncoder.ErrorLevel.x2,
                MatrixEncoder.ErrorLevel.x2, Transform.Rotation.ROTATE_0);
        if (!StringUtils.isEmpty(pickCode) && pickCode.length() < 5) {
            printer.layer.matrix.encode(300, 140, pickCode, 32, true, false, false, false, MatrixEncoder.ErrorLevel.x4,
                    MatrixEncoder.ErrorLevel.x4, Transform.Rotation.ROTATE_0);
        } else {
            printer.layer.matrix.encode(300, 140, pickCode, 22, true, false, false, false, MatrixEncoder.ErrorLevel.x4,
                    MatrixEncoder.ErrorLevel.x4, Transform.Rotation.ROTATE_0);
        }

        // The QR code at 280,260 uses Type.x3, the larger setting the 320-high pickup labels use.
        // The addressee starts at x 390, to its right.
        if (!StringUtils.isEmpty(qrCode)) {
            printer.layer.barcode.drawQrCode(280, 260, 0, BarcodePrinter.ErrorCorrection.LEVEL_Q,
                    BarcodePrinter.Type.x3, Transform.Rotation.ROTATE_0, qrCode);
        }
        if (!StringUtils.isEmpty(addressee)) {
            // Wraps at 8 characters per line, 30 apart: y 260, 290, 320, then 350 for everything
            // from character 24 on. For example, a 30-character addressee prints 0–7, 8–15, 16–23
            // and 24–29. A 5-character one prints whole on the first line.
            int length = addressee.length();
            if (length < 8) {
                printer.layer.matrix.encode(390, 260, addressee.substring(0, length), 18, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                        MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
            } else if (length >= 8 && length < 16) {
                printer.layer.matrix.encode(390, 260, addressee.substring(0, 8), 18, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                        MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
                printer.layer.matrix.encode(390, 290, addressee.substring(8, length), 18, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                        MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
            } else if (length >= 16 && length < 24) {
                printer.layer.matrix.encode(390, 260, addressee.substring(0, 8), 18, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                        MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
                printer.layer.matrix.encode(390, 290, addressee.substring(8, 16), 18, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                        MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
                printer.layer.matrix.encode(390, 320, addressee.substring(16, length), 18, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                        MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
            } else if (length >= 24) {
                printer.layer.matrix.encode(390, 260, addressee.substring(0, 8), 18, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                        MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
                printer.layer.matrix.encode(390, 290, addressee.substring(8, 16), 18, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                        MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
                printer.layer.matrix.encode(390, 320, addressee.substring(16, 24), 18, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                        MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
                printer.layer.matrix.encode(390, 350, addressee.substring(24, length), 18, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                        MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
            }
        }

        printer.layer.frame.sendStart();
        printer.layer.frame.sendStop();
        printer.layer.finish();
    }

    /**
     * Short 576 by 240 label with a text heading instead of a logo, chosen for labelType true with
     * currentPos 6 and for labelType false with currentPos 0. The heading comes from the
     * print_pick_code_company_name string resource, and the layout has no addressee or number
     * segment.
     */
    private void printCompanyLabel(String location, String pickCode, String sortNumber, String qrCode) {
        printer.layer.frame.setLayout(0, 0, 576, 240, BaseFrameWriter.Rotation.x0);
        // The heading string is read from the application's resources on every print, so a change
        // to that resource changes the printed text without touching this method.
        printer.layer.matrix.encode(270, 0, BaseApplication.getApplication().getResources().getString(R.string.print_pick_code_company_name), 18, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
        printer.layer.matrix.encode(270, 25, sortNumber, 18, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);

        // The QR block at captions x 420 and QR 470,0 matches the shifted layouts, placing it
        // right of the heading and sortNumber, which start at x 270.
        if (!StringUtils.isEmpty(qrCode)) {
            //绘制字符串
            printer.layer.matrix.encode(420, 0, "扫码", 18, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
            //绘制字符串
            printer.layer.matrix.encode(420, 35, "关注", 18, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
            printer.layer.barcode.drawQrCode(470, 0, 0, BarcodePrinter.ErrorCorrection.LEVEL_Q,
                    BarcodePrinter.Type.x2, Transform.Rotation.ROTATE_0, qrCode);
        }

        printer.layer.matrix.encode(360, 70, location, 18, false, false, false, false, MatrixEncoder.ErrorLevel.x2,
                MatrixEncoder.ErrorLevel.x2, Transform.Rotation.ROTATE_0);
        // Both branches use 22 as the fourth argument at y 110; only x differs, 320 for a code of
        // up to 4 characters and 300 otherwise. The longer case starts further left.
        if (!StringUtils.isEmpty(pickCode) && pickCode.length() < 5) {
            printer.layer.matrix.encode(320, 110, pickCode, 22, true, false, false, false, MatrixEncoder.ErrorLevel.x4,
                    MatrixEncoder.ErrorLevel.x4, Transform.Rotation.ROTATE_0);
        } else {
            printer.layer.matrix.encode(300, 110, pickCode, 22, true, false, false, false, MatrixEncoder.ErrorLevel.x4,
                    MatrixEncoder.ErrorLevel.x4, Transform.Rotation.ROTATE_0);
        }
        printer.layer.frame.sendStart();
        printer.layer.frame.sendStop();
        printer.layer.finish();
    }

    /**
     * Short 240-high label for labelType true with currentPos 0. It repeats printCompanyLabel's
     * heading, sortNumber, QR block and location, then prints pickCode without the length rule and
     * adds a number-segment barcode at the bottom.
     */
    private void printCompanyNoticeLabel(String location, String pickCode, String sortNumber, String qrCode, String numberSegment) {
        printer.layer.frame.setLayout(0, 0, 576, 240, BaseFrameWriter.Rotation.x0);
        printer.layer.matrix.encode(270, 0, BaseApplication.getApplication().getResources().getString(R.string.print_pick_code_company_name), 18, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
        printer.layer.matrix.encode(270, 25, sortNumber, 18, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);

        if (!StringUtils.isEmpty(qrCode)) {
            //绘制字符串
            printer.layer.matrix.encode(420, 0, "扫码", 18, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
            //绘制字符串
            printer.layer.matrix.encode(420, 35, "关注", 18, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
            printer.layer.barcode.drawQrCode(470, 0, 0, BarcodePrinter.ErrorCorrection.LEVEL_Q,
                    BarcodePrinter.Type.x2, Transform.Rotation.ROTATE_0, qrCode);
        }

        printer.layer.matrix.encode(360, 70, location, 18, false, false, false, false, MatrixEncoder.ErrorLevel.x2,
                MatrixEncoder.ErrorLevel.x2, Transform.Rotation.ROTATE_0);
        // pickCode is drawn at 350,110 with 22 and level x2 whatever its length, unlike the other
        // layouts, which choose a position and size from the length.
        printer.layer.matrix.encode(350, 110, pickCode, 22, true, false, false, false, MatrixEncoder.ErrorLevel.x2,
                MatrixEncoder.ErrorLevel.x2, Transform.Rotation.ROTATE_0);
        // The segment barcode at 330,150 with 25 as the third argument, plus its text at 330,180,
        // must fit inside the 240-high frame, so it is the compact form used in
        // printSplitAddressLabel.
        if (!StringUtils.isEmpty(numberSegment)) {
            printer.layer.barcode.drawBarcode(330, 150, 25, BarcodePrinter.Type.x1, BarcodePrinter.Angle.ANGLE_0, numberSegment);
            printer.layer.matrix.encode(330, 180, numberSegment, 16, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
        }
        printer.layer.frame.sendStart();
        printer.layer.frame.sendStop();
        printer.layer.finish();
    }

    /**
     * Gate for printNotice, printOrder and checkPrinterOpen. It runs four checks in order and
     * stops at the first failure with a toast for that case and false: port not open,
     * waitForReady(3000) returning false, cover open, out of paper. It dereferences printer on its
     * first line, so it throws when no driver has been stored.
     */
    private boolean isPrinterReady() {
        // Is printer open?
        if (printer.getStatus() != PrinterStatus.State.PORT_OPEND) {
            ToastUtils.show(ToastUtils.getString(R.string.str_cann_printer));
            return false;
        }
        // Check if printer is ready
        if (!printer.waitForReady(3000)) {
            // waitForReady runs only once the port state is PORT_OPEND. The flag checks below are
            // reached only after it returns true.
            ToastUtils.show(ToastUtils.getString(R.string.str_printer_error));
            return false;
        }
        // Check if cover is open
        if (printer.flags.coverOpen) {
            ToastUtils.show(ToastUtils.getString(R.string.str_printer_open_cover));
            return false;
        }
        // Check if out of paper
        if (printer.flags.outOfPaper) {
            // The two flag checks read printer.flags after waitForReady, so a cover that is open
            // and out of paper at the same time reports only the cover toast.
            ToastUtils.show(ToastUtils.getString(R.string.str_printer_out_of_paper));
            return false;
        }
        // Reached only when all four checks have passed; the caller then goes straight to drawing.
        return true;
    }

    /**
     * Full shipping-order sheet on a 576 by 1250 frame, used by printOrder when isLabelPrint is
     * false. It lays out the receiver block, weight and time, a QR code and position codes, the
     * ship id as text and two barcodes, the optional item, remark and package lines, and three
     * repeated sender and receiver blocks below.
     */
    private void printOrderDetail(PrintOrderRes.Response.DataBean bean, boolean isItemRemark, boolean isPackageRemark, boolean isRemark) {
        // Each optional bean field is read into a local and replaced by "" when
        // StringUtils.isEmpty says it is empty, so the string concatenations and split calls below
        // always work on a non-null value.
        String printTime = bean.getPrintedTime();
        if (StringUtils.isEmpty(bean.getPrintedTime())) {
            printTime = "";
        }
        // The printed time is split on single spaces. Only the first two parts are drawn, at
        // 450,30 and 450,50. A value with one space yields two parts, and an empty value yields
        // one empty part, so time[0] is always present and prints as blank.
        String[] time = printTime.split(" ");
        String position = bean.getPosition();
        if (StringUtils.isEmpty(bean.getPosition())) {
            position = "";
        }
        // position is split the same way. Up to three parts are drawn at x 260, 50 apart, from y
        // 230, and a fourth part or later is never printed.
        String[] sHtmlCodes = position.split(" ");
        String senderProvince = bean.getSenderProvinceName();
        if (StringUtils.isEmpty(bean.getSenderProvinceName())) {
            senderProvince = "";
        }
        String senderCity = bean.getSenderCityName();
        if (StringUtils.isEmpty(bean.getSenderCityName())) {
            senderCity = "";
        }
        String senderCountry = bean.getSenderCountyName();
        if (StringUtils.isEmpty(bean.getSenderCountyName())) {
            senderCountry = "";
        }
        String senderAddress = bean.getSenderAddress();
        if (StringUtils.isEmpty(bean.getSenderAddress())) {
            senderAddress = "";
        }
        // Province, city and county are joined with no separator into one line. The street address
        // is printed on the next line by itself.
        String senderAddressAll = senderProvince + senderCity + senderCountry;
        String receiverProvince = bean.getReceiverProvinceName();
        if (StringUtils.isEmpty(bean.getReceiverProvinceName())) {
            receiverProvince = "";
        }
        String receiverCity = bean.getReceiverCityName();
        if (StringUtils.isEmpty(bean.getReceiverCityName())) {
            receiverCity = "";
        }
        String receiverCountry = bean.getReceiverCountyName();
        if (StringUtils.isEmpty(bean.getReceiverCountyName())) {
            receiverCountry = "";
        }
        String receiverAddress = bean.getReceiverAddress();
        if (StringUtils.isEmpty(bean.getReceiverAddress())) {
            receiverAddress = "";
        }
        String receiverAddressAll = receiverProvince + receiverCity + receiverCountry;
        // The frame is 1250 high. The last items, the footer rule at y 1190 and its text at 1195,
        // sit close to that bottom edge.
        printer.layer.frame.setLayout(0, 0, 576, 1250, BaseFrameWriter.Rotation.x0);

        //运单顶部
        printer.layer.matrix.encode(10, 0, "始发网点：" + (StringUtils.isEmpty(bean.getBranchName()) ? "" : bean.getBranchName()), 12, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
        // The receiver's name, phone and region go at y 45, 69 and 93, 24 apart with 18 as the
        // fourth argument. The street line follows at y 117.
        printer.layer.matrix.encode(10, 45, "收件人：" + (StringUtils.isEmpty(bean.getReceiverName()) ? "" : bean.getReceiverName()), 18, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
        printer.layer.matrix.encode(10, 69, "收件电话：" + (StringUtils.isEmpty(bean.getReceiverPhone()) ? "" : bean.getReceiverPhone()), 18, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
        printer.layer.matrix.encode(10, 93, "收件地址：" + receiverAddressAll, 18, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
        printer.layer.matrix.encode(10, 117, receiverAddress, 18, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
        // Weight is printed with a "kg" suffix at 300,0. When the weight is empty, only "kg"
        // appears.
        printer.layer.matrix.encode(300, 0, (StringUtils.isEmpty(bean.getRealWeight()) ? "" : bean.getRealWeight()) + "kg", 16, true, false, false, false, MatrixEncoder.ErrorLevel.x2,
                MatrixEncoder.ErrorLevel.x2, Transform.Rotation.ROTATE_0);
        // An empty string is encoded at 300,30. The call still runs, with no value to show.
        printer.layer.matrix.encode(300, 30, "", 16, true, false, false, false, MatrixEncoder.ErrorLevel.x2,
                MatrixEncoder.ErrorLevel.x2, Transform.Rotation.ROTATE_0);
        printer.layer.matrix.encode(450, 10, "体积：" + (StringUtils.isEmpty(bean.getSize()) ? "" : bean.getSize()), 16, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
        // Both time parts are printed only if the split produced them; the length checks guard the
        // array reads.
        if (time.length >= 1) {
            printer.layer.matrix.encode(450, 30, time[0], 16, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
        }
        if (time.length >= 2) {
            printer.layer.matrix.encode(450, 50, time[1], 16, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
        }
        // getPwpac text is drawn at 10,153 with the bold flag and level x2, just above the first
        // horizontal rule at y 200.
        printer.layer.matrix.encode(10, 153, StringUtils.isEmpty(bean.getPwpac()) ? "" : bean.getPwpac(), 18, true, false, false, false, MatrixEncoder.ErrorLevel.x2,
                MatrixEncoder.ErrorLevel.x2, Transform.Rotation.ROTATE_0);
        // A full-width rule at y 200 and a vertical rule at x 450 from y 200 to 650 split the
        // middle of the sheet. The vertical ship-id barcode at x 530 falls to the right of that
        // rule.
        printer.layer.lines.drawLine(new Point(0, 200), new Point(576, 200)); //线1
        printer.layer.lines.drawLine(new Point(450, 200), new Point(450, 650));
        // The QR code at 10,225 encodes the ship id with Type.x7, the largest Type used in this
        // class, and takes the left column below the rule.
        printer.layer.barcode.drawQrCode(10, 225, 2, BarcodePrinter.ErrorCorrection.LEVEL_Q,
                BarcodePrinter.Type.x7, Transform.Rotation.ROTATE_0, StringUtils.isEmpty(bean.getShipId()) ? "" : bean.getShipId());
        if (sHtmlCodes.length >= 1) {
            printer.layer.matrix.encode(260, 230, sHtmlCodes[0], 16, false, false, false, false, MatrixEncoder.ErrorLevel.x3,
                    MatrixEncoder.ErrorLevel.x3, Transform.Rotation.ROTATE_0);
        }
        if (sHtmlCodes.length >= 2) {
            printer.layer.matrix.encode(260, 280, sHtmlCodes[1], 16, false, false, false, false, MatrixEncoder.ErrorLevel.x3,
                    MatrixEncoder.ErrorLevel.x3, Transform.Rotation.ROTATE_0);
        }
        if (sHtmlCodes.length >= 3) {
            printer.layer.matrix.encode(260, 330, sHtmlCodes[2], 16, false, false, false, false, MatrixEncoder.ErrorLevel.x3,
                    MatrixEncoder.ErrorLevel.x3, Transform.Rotation.ROTATE_0);
        }
        // Rules at y 420 and 480 stop at x 450 and frame the ship-id line at y 445 between them.
        printer.layer.lines.drawLine(new Point(0, 420), new Point(450, 420));//线2
        printer.layer.lines.drawLine(new Point(0, 480), new Point(450, 480));//线3
        printer.layer.matrix.encode(10, 445, "运单编码: " + (StringUtils.isEmpty(bean.getShipId()) ? "" : bean.getShipId()), 24, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
        // When requested, the item line uses getItemTypeName, cut to its first 11 characters. For
        // example, a 14-character name prints characters 0–10. printOrderLabel reads getItemRemark
        // for the same flag instead.
        if (isItemRemark) {
            // 品名的处理
            String itemName = bean.getItemTypeName();
            if (StringUtils.isEmpty(bean.getItemTypeName())) {
                itemName = "";
            }
            //如果商品信息大于11个截取后再打印
            if (!StringUtils.isEmpty(itemName) && 11 < itemName.length()) {
                itemName = itemName.substring(0, 11);
            }
            printer.layer.matrix.encode(10, 490, "商品信息：" + itemName, 18, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
        }
        // The remark is cut to 14 characters and printed after a fixed prefix at 10,520. An empty
        // remark still prints the prefix alone.
        if (isRemark) {
            String packageName = bean.getRemark();
            if (StringUtils.isEmpty(bean.getRemark())) {
                packageName = "";
            }
            //如果备注大于14个截取后再打印
            if (!StringUtils.isEmpty(packageName) && packageName.length() > 14) {
                packageName = packageName.substring(0, 14);
            }
            printer.layer.matrix.encode(10, 520, "备注：" + packageName, 18, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
        }
        // The package line text comes entirely from LabelUtil.buildCode(bean) and is drawn bold at
        // 10,605, just above the left-column end of the vertical rule at y 650.
        if (isPackageRemark) {
            String code = LabelUtil.buildCode(bean);
            printer.layer.matrix.encode(10, 605, code, 16, true, false, false, false, MatrixEncoder.ErrorLevel.x2,
                    MatrixEncoder.ErrorLevel.x2, Transform.Rotation.ROTATE_0);
        }
        // Fixed signature and date captions with blanks, at y 655 and 680, are printed on every
        // sheet.
        printer.layer.matrix.encode(10, 655, "收件人/代签人：", 12, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
        printer.layer.matrix.encode(10, 680, "签收时间：  年  月  日", 12, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
        // The ship id appears as two barcodes: one rotated with ANGLE_90 at 530,250 in the right
        // column, and one horizontal at 10,710 with its text below at 20,765.
        printer.layer.barcode.drawBarcode(530, 250, 65, BarcodePrinter.Type.x2, BarcodePrinter.Angle.ANGLE_90,
                StringUtils.isEmpty(bean.getShipId()) ? "" : bean.getShipId());
        printer.layer.barcode.drawBarcode(10, 710, 50, BarcodePrinter.Type.x2,
                BarcodePrinter.Angle.ANGLE_0, StringUtils.isEmpty(bean.getShipId()) ? "" : bean.getShipId());
        printer.layer.matrix.encode(20, 765, StringUtils.isEmpty(bean.getShipId()) ? "" : bean.getShipId(), 16, false, false, false, false, MatrixEncoder.ErrorLevel.x2,
                MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
        // A full-width rule at y 790 ends the main part. Below it, the sender and receiver details
        // repeat in smaller text (12).
        printer.layer.lines.drawLine(new Point(0, 790), new Point(576, 790));
        printer.layer.matrix.encode(10, 795, "寄件人：" + (StringUtils.isEmpty(bean.getSenderName()) ? "" : bean.getSenderName()), 12, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
        printer.layer.matrix.encode(10, 815, "电话：" + (StringUtils.isEmpty(bean.getSenderPhone()) ? "" : bean.getSenderPhone()), 12, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
        printer.layer.matrix.encode(10, 835, "寄件地址：" + senderAddressAll, 12, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
        printer.layer.matrix.encode(10, 855, senderAddress, 12, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
        printer.layer.matrix.encode(10, 900, "收件人：" + (StringUtils.isEmpty(bean.getReceiverName()) ? "" : bean.getReceiverName()), 12, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
        printer.layer.matrix.encode(10, 920, "电话：" + (StringUtils.isEmpty(bean.getReceiverPhone()) ? "" : bean.getReceiverPhone()), 12, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
        printer.layer.matrix.encode(10, 940, "收件地址：" + receiverAddressAll, 12, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
        printer.layer.matrix.encode(10, 960, receiverAddress, 12, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
        // A second copy of the sender and receiver blocks at y 980–1040 and 1085–1145, followed by
        // the ship id at 1160, separated from the first copy only by spacing.
        printer.layer.matrix.encode(10, 980, "寄件人：" + (StringUtils.isEmpty(bean.getSenderName()) ? "" : bean.getSenderName()), 12, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
        printer.layer.matrix.encode(10, 1000, "电话：" + (StringUtils.isEmpty(bean.getSenderPhone()) ? "" : bean.getSenderPhone()), 12, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
        printer.layer.matrix.encode(10, 1020, "寄件地址：" + senderAddressAll, 12, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
        printer.layer.matrix.encode(10, 1040, senderAddress, 12, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
        printer.layer.matrix.encode(10, 1085, "收件人：" + (StringUtils.isEmpty(bean.getReceiverName()) ? "" : bean.getReceiverName()), 12, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
        printer.layer.matrix.encode(10, 1105, "电话：" + (StringUtils.isEmpty(bean.getReceiverPhone()) ? "" : bean.getReceiverPhone()), 12, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
        printer.layer.matrix.encode(10, 1125, "收件地址：" + receiverAddressAll, 12, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
        printer.layer.matrix.encode(10, 1145, receiverAddress, 12, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
        printer.layer.matrix.encode(10, 1160, "运单编码: " + (StringUtils.isEmpty(bean.getShipId()) ? "" : bean.getShipId()), 12, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
        // The last rule at y 1190 sits above the fixed footer line at 1195.
        printer.layer.lines.drawLine(new Point(0, 1190), new Point(576, 1190));
        printer.layer.matrix.encode(10, 1195, "官方网址：http://www.courier.example  客服热线：95000  寄件人联", 12, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);


        // The sheet is sent with the same three closing calls as the labels, after every optional
        // line has been drawn or skipped.
        printer.layer.frame.sendStart();
        printer.layer.frame.sendStop();
        printer.layer.finish();
    }

    /**
     * Compact order label on a 576 by 1020 frame, used by printOrder when isLabelPrint is true.
     * Unlike printOrderDetail, it wraps long text across several lines: branch name, receiver and
     * sender addresses, and the remark. It also adds boxed markers, and a second box depends on
     * getTypeZcw.
     */
    private void printOrderLabel(PrintOrderRes.Response.DataBean bean, boolean isItemRemark, boolean isPackageRemark, boolean isRemark) {
        // 分波
        String position = bean.getPosition();
        if (StringUtils.isEmpty(bean.getPosition())) {
            position = "";
        }
        // position splits on spaces into at most three drawn parts at x 100, 200 and 400 on y 124,
        // with 48 as the fourth argument. An empty position yields one empty part.
        String[] sHtmlCodes = position.split(" ");
        // 运单归班的时间(打印时间)
        String printTime = bean.getPrintedTime();
        if (StringUtils.isEmpty(bean.getPrintedTime())) {
            printTime = "";
        }
        // 收件人地址
        String receiverProvince = bean.getReceiverProvinceName();
        if (StringUtils.isEmpty(bean.getReceiverProvinceName())) {
            receiverProvince = "";
        }
        String receiverCity = bean.getReceiverCityName();
        if (StringUtils.isEmpty(bean.getReceiverCityName())) {
            receiverCity = "";
        }
        String receiverCouunty = bean.getReceiverCountyName();
        if (StringUtils.isEmpty(bean.getReceiverCountyName())) {
            receiverCouunty = "";
        }
        String receiverAddress = bean.getReceiverAddress();
        if (StringUtils.isEmpty(bean.getReceiverAddress())) {
            receiverAddress = "";
        }
        String receiverAll = receiverProvince + receiverCity + receiverCouunty;
        // 寄件人地址
        String senderProvince = bean.getSenderProvinceName();
        if (StringUtils.isEmpty(bean.getSenderProvinceName())) {
            senderProvince = "";
        }
        String senderCity = bean.getSenderCityName();
        if (StringUtils.isEmpty(bean.getSenderCityName())) {
            senderCity = "";
        }
        String senderCounty = bean.getSenderCountyName();
        if (StringUtils.isEmpty(bean.getSenderCountyName())) {
            senderCounty = "";
        }
        String senderAddress = bean.getSenderAddress();
        if (StringUtils.isEmpty(bean.getSenderAddress())) {
            senderAddress = "";
        }

        // The sender region is joined like the receiver region, province, city and county with no
        // separator, and gets the street address appended further down.
        String senderAll = senderProvince + senderCity + senderCounty;
        // 收件人截取前10个
        String getReceiverName = bean.getReceiverName();
        if (StringUtils.isEmpty(bean.getReceiverName())) {
            getReceiverName = "";
        }
        if (!StringUtils.isEmpty(getReceiverName) && 10 < getReceiverName.length()) {
            getReceiverName = getReceiverName.substring(0, 10);
        }
        // 寄件人截取前10个
        String getSenderName = bean.getSenderName();
        // The sender's name is checked through the local copy rather than the bean getter; for a
        // null or empty value the result is the same "".
        if (StringUtils.isEmpty(getSenderName)) {
            getSenderName = "";
        }
        if (!StringUtils.isEmpty(getSenderName) && 10 < getSenderName.length()) {
            getSenderName = getSenderName.substring(0, 10);
        }
        // 运单编号
        String getShipId = bean.getShipId();
        if (StringUtils.isEmpty(bean.getShipId())) {
            getShipId = "";
        }
        printer.layer.frame.setLayout(0, 0, 576, 1020, BaseFrameWriter.Rotation.x0);//设置纸张
        printer.layer.lines.drawLineStyled(new Point(4, 104), new Point(576, 104), 1, Transform.Color.Black); //线1
        printer.layer.lines.drawLineStyled(new Point(4, 184), new Point(576, 184), 1, Transform.Color.Black); //线2

        printer.layer.lines.drawLineStyled(new Point(4, 304), new Point(576, 304), 1, Transform.Color.Black); //线3
        printer.layer.lines.drawLineStyled(new Point(4, 360), new Point(424, 360), 1, Transform.Color.Black); //线4
        printer.layer.lines.drawLineStyled(new Point(4, 440), new Point(424, 440), 1, Transform.Color.Black); //线5
        printer.layer.lines.drawLineWidth(new Point(4, 600), new Point(424, 600), 1); //线6
        printer.layer.lines.drawLineStyled(new Point(4, 760), new Point(576, 760), 1, Transform.Color.Black); //线7
        //竖着的线
        printer.layer.lines.drawLine(new Point(424, 304), new Point(424, 760));
        // A fixed heading is printed at 20,40 with 32 and the bold flag on every label, followed
        // by the print time at 20,80.
        printer.layer.matrix.encode(20, 40, "晨风超市", 32, true, false, false, false, MatrixEncoder.ErrorLevel.x1,
                MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
        printer.layer.matrix.encode(20, 80, printTime, 24, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);//归班的时间
        if (sHtmlCodes.length >= 1) {
            printer.layer.matrix.encode(100, 124, sHtmlCodes[0], 48, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0); // 分波信息
        }
        if (sHtmlCodes.length >= 2) {
            printer.layer.matrix.encode(200, 124, sHtmlCodes[1], 48, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0); // 分波信息
        }
        if (sHtmlCodes.length >= 3) {
            printer.layer.matrix.encode(400, 124, sHtmlCodes[2], 48, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0); // 分波信息
        }
        //条码图
        if (!StringUtils.isEmpty(getShipId) && getShipId.length() > 16) {
            printer.layer.barcode.drawBarcode(100, 194, 80, BarcodePrinter.Type.x2,
                    BarcodePrinter.Angle.ANGLE_0, getShipId);
        } else {
            printer.layer.barcode.drawBarcode(100, 194, 80, BarcodePrinter.Type.x3,
                    BarcodePrinter.Angle.ANGLE_0, getShipId);
        }

        // 运单编码
        printer.layer.matrix.encode(200, 279, getShipId, 24, false, false, false, false,
                MatrixEncoder.ErrorLevel.x1, MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
        // Branch name sizing: up to 12 characters print whole at 20,324 with 24. From 13 to 16
        // characters they print whole with 12. From 17 to 33 characters, two lines of 12 show
        // characters 0–16 at y 314 and the rest at y 334. From 34 on, only the first 34 are
        // printed on those two lines. For example, a 40-character name loses its last 6.
        String getBranchName = bean.getBranchName();
        if (StringUtils.isEmpty(getBranchName)) {
            // An empty branch name still draws an empty string at 20,324.
            printer.layer.matrix.encode(20, 324, "", 24, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0); //始发网点
        } else {
            int lengthBranch = getBranchName.length();
            if (lengthBranch <= 12) {
                printer.layer.matrix.encode(20, 324, getBranchName, 24, false,
                        false, false, false, MatrixEncoder.ErrorLevel.x1,
                        MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0); //始发网点
            } else if (lengthBranch > 12 && 17 > lengthBranch) {
                printer.layer.matrix.encode(20, 324, getBranchName, 12, false,
                        false, false, false, MatrixEncoder.ErrorLevel.x1,
                        MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0); //始发网点
            } else if (17 <= lengthBranch && 34 > lengthBranch) {
                printer.layer.matrix.encode(20, 314, getBranchName.substring(0, 17), 12, false,
                        false, false, false, MatrixEncoder.ErrorLevel.x1,
                        MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0); //始发网点

                printer.layer.matrix.encode(20, 334, getBranchName.substring(17, lengthBranch), 12, false,
                        false, false, false, MatrixEncoder.ErrorLevel.x1,
                        MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0); //始发网点
            } else if (17 <= lengthBranch && 34 <= lengthBranch) {
                printer.layer.matrix.encode(20, 314, getBranchName.substring(0, 17), 12, false,
                        false, false, false, MatrixEncoder.ErrorLevel.x1,
                        MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0); //始发网点
                printer.layer.matrix.encode(20, 334, getBranchName.substring(17, 34), 12, false,
                        false, false, false, MatrixEncoder.ErrorLevel.x1,
                        MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0); //始发网点
            }
        }
        //竖着的条码
        if (!StringUtils.isEmpty(getShipId) && getShipId.length() > 16) {
            // The rotated barcode at 484,755 with ANGLE_270 runs up the right-hand column beside
            // the vertical divider at x 424.
            printer.layer.barcode.drawBarcode(484, 755, 80, BarcodePrinter.Type.x2,
                    BarcodePrinter.Angle.ANGLE_270, getShipId);
        } else {
            printer.layer.barcode.drawBarcode(484, 755, 80, BarcodePrinter.Type.x3,
                    BarcodePrinter.Angle.ANGLE_270, getShipId);
        }

        // getPwpac is drawn large, 32 and bold, at 20,380 in the band between the rules at y 360
        // and 440.
        printer.layer.matrix.encode(20, 380, StringUtils.isEmpty(bean.getPwpac()) ? "" : bean.getPwpac(), 32, true, false, false, false, MatrixEncoder.ErrorLevel.x1,
                MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
        // The ship id text is rotated with ROTATE_270 at 454,660, next to the rotated barcode.
        printer.layer.matrix.encode(454, 660, getShipId, 24, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_270);

        // A single bold character at x 0 marks the receiver block. Name and phone start at 40,450,
        // and the address lines start at 40,480.
        printer.layer.matrix.encode(0, 460, "收", 32, true, false, false, false, MatrixEncoder.ErrorLevel.x1,
                MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0); // 收
        printer.layer.matrix.encode(40, 450, getReceiverName + " " + (StringUtils.isEmpty(bean.getReceiverPhone()) ? "" : bean.getReceiverPhone()), 24,
                false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0); // 收件人姓名和手机号码

        // The region and street are joined with one space, so even with every part empty the
        // string has length 1. It wraps at 16 characters per line, 30 apart from y 480. For
        // example, a 40-character string prints 0–15, 16–31 and 32–39. Anything past 64 characters
        // is dropped.
        String receiverCouuntyAll = receiverAll + " " + receiverAddress;
        int length = receiverCouuntyAll.length();
        if (16 > length) {
            printer.layer.matrix.encode(40, 480, receiverCouuntyAll, 24, false,
                    false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
        } else if (16 <= length && 32 > length) {
            printer.layer.matrix.encode(40, 480, receiverCouuntyAll.substring(0, 16), 24, false,
                    false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);

            printer.layer.matrix.encode(40, 510, receiverCouuntyAll.substring(16, length), 24, false,
                    false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
        } else if (32 <= length && 48 > length) {
            printer.layer.matrix.encode(40, 480, receiverCouuntyAll.substring(0, 16), 24, false,
                    false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
            printer.layer.matrix.encode(40, 510, receiverCouuntyAll.substring(16, 32), 24, false,
                    false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
            printer.layer.matrix.encode(40, 540, receiverCouuntyAll.substring(32, length), 24, false,
                    false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);

        } else if (48 <= length && 64 > length) {

            printer.layer.matrix.encode(40, 480, receiverCouuntyAll.substring(0, 16), 24, false,
                    false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
            printer.layer.matrix.encode(40, 510, receiverCouuntyAll.substring(16, 32), 24, false,
                    false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
            printer.layer.matrix.encode(40, 540, receiverCouuntyAll.substring(32, 48), 24, false,
                    false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
            printer.layer.matrix.encode(40, 570, receiverCouuntyAll.substring(48, length), 24, false,
                    false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);

        } else {
            printer.layer.matrix.encode(40, 480, receiverCouuntyAll.substring(0, 16), 24, false,
                    false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
            printer.layer.matrix.encode(40, 510, receiverCouuntyAll.substring(16, 32), 24, false,
                    false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
            printer.layer.matrix.encode(40, 540, receiverCouuntyAll.substring(32, 48), 24, false,
                    false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
            printer.layer.matrix.encode(40, 570, receiverCouuntyAll.substring(48, 64), 24, false,
                    false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
        }

        // The sender block mirrors the receiver block 160 lower: its marker at 0,620, name and
        // phone at 40,610, and address lines from y 640.
        printer.layer.matrix.encode(0, 620, "寄", 32, true, false, false, false, MatrixEncoder.ErrorLevel.x1,
                MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0); // 寄
        printer.layer.matrix.encode(40, 610, getSenderName + " " + (StringUtils.isEmpty(bean.getSenderPhone()) ? "" : bean.getSenderPhone()), 24, false,
                false, false, false, MatrixEncoder.ErrorLevel.x1,
                MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0); // 寄件人姓名和手机号码

        // Wraps by the same 16-character rule as the receiver address, at y 640, 670, 700 and 730.
        // The else branch prints only the first 64 characters of a longer string.
        String senderCouuntyAll = senderAll + " " + senderAddress;
        int senderCouuntyAllLength = senderCouuntyAll.length();
        if (16 > senderCouuntyAllLength) {
            printer.layer.matrix.encode(40, 640, senderCouuntyAll, 24, false,
                    false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
        } else if (16 <= senderCouuntyAllLength && 32 > senderCouuntyAllLength) {
            printer.layer.matrix.encode(40, 640, senderCouuntyAll.substring(0, 16), 24, false,
                    false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);

            printer.layer.matrix.encode(40, 670, senderCouuntyAll.substring(16, senderCouuntyAllLength), 24, false,
                    false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
        } else if (32 <= senderCouuntyAllLength && 48 > senderCouuntyAllLength) {
            printer.layer.matrix.encode(40, 640, senderCouuntyAll.substring(0, 16), 24, false,
                    false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
            printer.layer.matrix.encode(40, 670, senderCouuntyAll.substring(16, 32), 24, false,
                    false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
            printer.layer.matrix.encode(40, 700, senderCouuntyAll.substring(32, senderCouuntyAllLength), 24, false,
                    false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);

        } else if (48 <= senderCouuntyAllLength && 64 > senderCouuntyAllLength) {

            printer.layer.matrix.encode(40, 640, senderCouuntyAll.substring(0, 16), 24, false,
                    false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
            printer.layer.matrix.encode(40, 670, senderCouuntyAll.substring(16, 32), 24, false,
                    false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
            printer.layer.matrix.encode(40, 700, senderCouuntyAll.substring(32, 48), 24, false,
                    false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
            printer.layer.matrix.encode(40, 730, senderCouuntyAll.substring(48, senderCouuntyAllLength), 24, false,
                    false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);

        } else {
            printer.layer.matrix.encode(40, 640, senderCouuntyAll.substring(0, 16), 24, false,
                    false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
            printer.layer.matrix.encode(40, 670, senderCouuntyAll.substring(16, 32), 24, false,
                    false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
            printer.layer.matrix.encode(40, 700, senderCouuntyAll.substring(32, 48), 24, false,
                    false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
            printer.layer.matrix.encode(40, 730, senderCouuntyAll.substring(48, 64), 24, false,
                    false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
        }

        // The item line here reads getItemRemark and cuts it to 11 characters, printing at 0,780
        // with 24.
        if (isItemRemark) {
            // 品名的处理
            String itemName = bean.getItemRemark();
            if (StringUtils.isEmpty(itemName)) {
                itemName = "";
            }
            //如果商品信息大于11个截取后再打印
            if (!StringUtils.isEmpty(itemName) && 11 < itemName.length()) {
                itemName = itemName.substring(0, 11);
            }
            printer.layer.matrix.encode(0, 780, "商品信息:" + itemName, 24, false, false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0); // 商品信息
        }
        // The package line text comes from LabelUtil.buildCode(bean), as in printOrderDetail, and
        // is drawn at 0,820.
        if (isPackageRemark) {
            //包装
            String code = LabelUtil.buildCode(bean);
            printer.layer.matrix.encode(0, 820, code, 24, false,
                    false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0); //包装
        }
        // An empty weight prints as "0.00KG" here, while printOrderDetail prints just "kg" for the
        // same input.
        String realWeight = bean.getRealWeight();
        if (StringUtils.isEmpty(realWeight)) {
            realWeight = "0.00";
        }
        printer.layer.matrix.encode(424, 780, realWeight + "KG", 24, false,
                false, false, false, MatrixEncoder.ErrorLevel.x1,
                MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0); //重量
        if (isRemark) {
            if (!StringUtils.isEmpty(bean.getRemark())) {
                // The "备注:" prefix counts toward the wrap length. A remark of 20 characters makes
                // a 23-character line set: characters 0–14 at y 860 and 15–22 at y 890. Lines hold
                // 15 characters each, and anything past 45 characters is dropped.
                String remark = "备注:" + bean.getRemark();
                int lengthRemark = remark.length();
                if (15 > lengthRemark) {
                    printer.layer.matrix.encode(0, 860, remark, 24, false,
                            false, false, false, MatrixEncoder.ErrorLevel.x1,
                            MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
                } else if (15 <= lengthRemark && 30 > lengthRemark) {
                    printer.layer.matrix.encode(0, 860, remark.substring(0, 15), 24, false,
                            false, false, false, MatrixEncoder.ErrorLevel.x1,
                            MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
                    printer.layer.matrix.encode(0, 890, remark.substring(15, lengthRemark), 24, false,
                            false, false, false, MatrixEncoder.ErrorLevel.x1,
                            MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
                } else if (30 <= lengthRemark && 45 > lengthRemark) {
                    printer.layer.matrix.encode(0, 860, remark.substring(0, 15), 24, false,
                            false, false, false, MatrixEncoder.ErrorLevel.x1,
                            MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
                    printer.layer.matrix.encode(0, 890, remark.substring(15, 30), 24, false,
                            false, false, false, MatrixEncoder.ErrorLevel.x1,
                            MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
                    printer.layer.matrix.encode(0, 920, remark.substring(30, lengthRemark), 24, false,
                            false, false, false, MatrixEncoder.ErrorLevel.x1,
                            MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
                } else {
                    printer.layer.matrix.encode(0, 860, remark.substring(0, 15), 24, false,
                            false, false, false, MatrixEncoder.ErrorLevel.x1,
                            MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
                    printer.layer.matrix.encode(0, 890, remark.substring(15, 30), 24, false,
                            false, false, false, MatrixEncoder.ErrorLevel.x1,
                            MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
                    printer.layer.matrix.encode(0, 920, remark.substring(30, 45), 24, false,
                            false, false, false, MatrixEncoder.ErrorLevel.x1,
                            MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
                }
            } else {
                // With the remark flag on but no remark text, only the prefix is printed, so the
                // remark area is never blank when the flag is set.
                printer.layer.matrix.encode(0, 860, "备注:", 24, false,
                        false, false, false, MatrixEncoder.ErrorLevel.x1,
                        MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
            }
        }
        //绘制盒子
        printer.layer.lines.drawLineStyled(new Point(414, 850), new Point(536, 850), 1, Transform.Color.Black);
        printer.layer.lines.drawLineStyled(new Point(414, 890), new Point(536, 890), 1, Transform.Color.Black);
        printer.layer.lines.drawLineStyled(new Point(414, 850), new Point(414, 890), 1, Transform.Color.Black);
        printer.layer.lines.drawLineStyled(new Point(536, 850), new Point(536, 890), 1, Transform.Color.Black);


        // Four styled lines form a box from 414,850 to 536,890, and a fixed caption is always
        // printed inside it at 436,860, whatever the bean holds.
        printer.layer.matrix.encode(436, 860, "已验视", 24, false,
                false, false, false, MatrixEncoder.ErrorLevel.x1,
                MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);

        // Only when getTypeZcw equals exactly "ZCW" is a second box drawn 50 lower, from 414,900
        // to 536,940, with its own fixed caption. A null value fails equals and skips it.
        if ("ZCW".equals(bean.getTypeZcw())) {
            //绘制盒子
            printer.layer.lines.drawLineStyled(new Point(414, 900), new Point(536, 900), 1, Transform.Color.Black);
            printer.layer.lines.drawLineStyled(new Point(414, 940), new Point(536, 940), 1, Transform.Color.Black);
            printer.layer.lines.drawLineStyled(new Point(414, 900), new Point(414, 940), 1, Transform.Color.Black);
            printer.layer.lines.drawLineStyled(new Point(536, 900), new Point(536, 940), 1, Transform.Color.Black);

            printer.layer.matrix.encode(436, 910, "智橙网", 24, false,
                    false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
        }

        // When LabelUtil.isBlank reports a non-blank insured value, a box from 400,40 to 520,100
        // in the top right holds a fixed caption and the value prefixed with "￥".
        if (!LabelUtil.isBlank(bean.getValueInsured())) {
            //绘制盒子
            printer.layer.lines.drawLineStyled(new Point(400, 40), new Point(520, 40), 1, Transform.Color.Black);
            printer.layer.lines.drawLineStyled(new Point(400, 100), new Point(520, 100), 1, Transform.Color.Black);
            printer.layer.lines.drawLineStyled(new Point(400, 40), new Point(400, 100), 1, Transform.Color.Black);
            printer.layer.lines.drawLineStyled(new Point(520, 40), new Point(520, 100), 1, Transform.Color.Black);
            printer.layer.matrix.encode(422, 50, "晨保价", 24, false,
                    false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
            printer.layer.matrix.encode(422, 80, "￥" + bean.getValueInsured(), 24, false,
                    false, false, false, MatrixEncoder.ErrorLevel.x1,
                    MatrixEncoder.ErrorLevel.x1, Transform.Rotation.ROTATE_0);
        }

        // Ends the order label with the same closing sequence as every other layout.
        printer.layer.frame.sendStart();
        printer.layer.frame.sendStop();
        printer.layer.finish();
    }

    /**
     * Queues a barcode notice on the pool. isPrinterReady runs first on the pool thread, and a
     * failure there ends the job after its toast.
     */
    @Override
    public void printNotice(int type, String printStr) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (!isPrinterReady()) {
                    return;
                }
                // type 1 prints the 240-high notice and type 3 the 320-high label. Any other type
                // still runs the readiness check but draws nothing.
                if (type == 1) {
                    printQrCodeNotice(printStr);
                } else if (type == 3) {
                    printQrCodeLabel(printStr);
                }
            }
        });

    }

    /**
     * Connection runs entirely on a pool thread, and the callback methods are called from that
     * thread. Each run moves PrinterManager through a start state and then either a failure state
     * or a success state.
     */
    @Override
    public void connectPrinter(ConnectCallback callBack) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // State 288 is set before the callback is reset and before any driver work, so
                // observers of PrinterManager see the attempt start even if construction fails.
                PrinterManager.getInstance().setState(288);
                if (callBack != null) {
                    callBack.reset();
                }
                // A new driver is built on every connect and replaces whatever the field held.
                // Any driver the field already held is closed first.
                if (printer != null) {
                    printer.close();
                }
                // The driver is built from the default Bluetooth adapter and the port
                // configuration held by PrinterManager, so a change to that configuration takes
                // effect at the next connect.
                printer = new PrinterDriver(BluetoothAdapter.getDefaultAdapter(), PrinterManager.getInstance().getPortConfig());
                // initModel must succeed before open is tried. Both failures set state 576 and
                // call onFailed, and the new driver stays in the field, so isConnected then
                // depends on its connected flag.
                if (!printer.initModel(PrinterDriver.Model.JLP351)) {
                    PrinterManager.getInstance().setState(576);
                    if (callBack != null) {
                        callBack.onFailed();
                    }
                    return;
                }
                // If open() fails, the failure state is set and onFailed is called, as for a
                // failed initModel.
                if (!printer.open()) {
                    PrinterManager.getInstance().setState(576);
                    if (callBack != null) {
                        callBack.onFailed();
                    }
                    return;
                }
                // State 1152 and onSuccess follow only a successful open; this is the only path
                // that ends in them.
                PrinterManager.getInstance().setState(1152);
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }
        });
    }

    /**
     * Runs on the caller's thread, not the pool. It closes and clears the driver if there is one,
     * and sets state 144 in every case, including when no driver was ever created.
     */
    @Override
    public void disconnectPrinter() {
        if (printer != null) {
            printer.close();
            printer = null;
        }
        PrinterManager.getInstance().setState(144);
    }

    /**
     * Queues an order print. After the readiness check, isLabelPrint picks the compact label
     * (printOrderLabel) or the full sheet (printOrderDetail). The three flags pass through
     * unchanged to either one.
     */
    @Override
    public void printOrder(boolean isLabelPrint, PrintOrderRes.Response.DataBean data, boolean isItemRemark, boolean isPackageRemark, boolean isRemark) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (!isPrinterReady()) {
                    return;
                }
                if (isLabelPrint) {
                    printOrderLabel(data, isItemRemark, isPackageRemark, isRemark);
                } else {
                    printOrderDetail(data, isItemRemark, isPackageRemark, isRemark);
                }

            }
        });
    }

    @Override
    public void checkPrinterOpen(PrintReadyCallback callBack) {
        // isPrinterReady runs on the Schedulers.newThread() thread and the result arrives on the UI
        // thread. callBack is invoked only when the printer is ready. On any failure, a toast is
        // the only feedback.
        Observable.<Boolean>create(emitter -> emitPrinterCheck(emitter))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean isReady) {
                        // A false result needs no handling here, because isPrinterReady has
                        // already shown the toast for the check that failed.
                        if (isReady) {
                            callBack.onReady();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached when isPrinterReady throws instead of returning, for example
                        // when printer is still null and getStatus is called on it. The user then
                        // sees the same toast as for a closed port.
                        ToastUtils.show(ToastUtils.getString(R.string.str_cann_printer));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Queues one pickup label and chooses its layout from labelType and currentPos. No readiness
     * check runs here, so drawing starts as soon as the pool runs the job.
     */
    @Override
    public void printCustomLabel(boolean labelType, int currentPos, String location, String pickCode, String sortNumber, String qrCode, String numberSegment, String addressee) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // labelType true maps currentPos 0–6 to company notice, notice, detail, short
                // code, split address, shifted and company labels. labelType false maps 0–3 to
                // company, wide, short code and pickup labels. Any other position queues a job
                // that draws nothing.
                if (labelType) {
                    if (currentPos == 0) {
                        printCompanyNoticeLabel(location, pickCode, sortNumber, qrCode, numberSegment);
                    } else if (currentPos == 1) {
                        printNoticeLabel(location, pickCode, sortNumber, qrCode, numberSegment);
                    } else if (currentPos == 2) {
                        printDetailLabel(location, pickCode, sortNumber, qrCode, numberSegment, addressee);
                    } else if (currentPos == 3) {
                        printShortCodeLabel(location, pickCode, sortNumber, qrCode);
                    } else if (currentPos == 4) {
                        printSplitAddressLabel(location, pickCode, sortNumber, qrCode, numberSegment, addressee);
                    } else if (currentPos == 5) {
                        printShiftedLabel(location, pickCode, sortNumber, qrCode, numberSegment);
                    } else if (currentPos == 6) {
                        printCompanyLabel(location, pickCode, sortNumber, qrCode);
                    }
                } else {
                    if (currentPos == 0) {
                        printCompanyLabel(location, pickCode, sortNumber, qrCode);
                    } else if (currentPos == 1) {
                        // The wide layout receives addressee in its numberSegment slot, so the
                        // addressee is what it wraps at 7 characters per line.
                        printWideLabel(location, pickCode, sortNumber, qrCode, addressee);
                    } else if (currentPos == 2) {
                        printShortCodeLabel(location, pickCode, sortNumber, qrCode);
                    } else if (currentPos == 3) {
                        printPickCodeLabel(location, pickCode, sortNumber, qrCode, addressee);
                    }
                }
            }
        });
    }

    /**
     * True only when a driver exists and its connected flag is set. A driver left in the field
     * after a failed connect reports whatever that flag holds.
     */
    @Override
    public boolean isConnected() {
        return printer != null && printer.connected;
    }


    /**
     * Draws oid as a barcode with Type.x4 at 170,40, with 100 as the third argument, and its text
     * below at 210,150, on a 320-high frame. Being public, it can also be called directly, in
     * which case it runs on the caller's thread with no readiness check.
     */
    public void printQrCodeLabel(String oid) {
        printer.layer.frame.setLayout(0, 0, 576, 320, BaseFrameWriter.Rotation.x0);//设置纸张
        printer.layer.barcode.drawBarcode(170, 40, 100, BarcodePrinter.Type.x4, BarcodePrinter.Angle.ANGLE_0, oid);
        printer.layer.matrix.encode(210, 150, oid, 24, false, false, false, false, MatrixEncoder.ErrorLevel.x4,
                MatrixEncoder.ErrorLevel.x4, Transform.Rotation.ROTATE_0);

        printer.layer.frame.sendStart();
        printer.layer.frame.sendStop();
        printer.layer.finish();

    }

    /**
     * The 240-high counterpart used by printNotice for type 1: it draws a smaller barcode, Type.x3
     * with 80 as the third argument at 280,30, and the text at 340,120.
     */
    public void printQrCodeNotice(String oid) {
        printer.layer.frame.setLayout(0, 0, 576, 240, BaseFrameWriter.Rotation.x0);//设置纸张
        printer.layer.barcode.drawBarcode(280, 30, 80, BarcodePrinter.Type.x3, BarcodePrinter.Angle.ANGLE_0, oid);
        printer.layer.matrix.encode(340, 120, oid, 24, false, false, false, false, MatrixEncoder.ErrorLevel.x3,
                MatrixEncoder.ErrorLevel.x3, Transform.Rotation.ROTATE_0);
        printer.layer.frame.sendStart();
        printer.layer.frame.sendStop();
        printer.layer.finish();
    }
}
