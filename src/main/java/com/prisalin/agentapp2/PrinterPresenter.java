/*
 * Drives a label printer through static PrinterSdk calls: it opens and closes the port, reads the
 * printer status, and lays out barcode slips, pick-code slips and two kinds of order label.
 * printBarcode, printOrder and printPickCode hand their work to the ThreadPoolManager pool, then
 * call one layout method. Of these, printBarcode and printOrder first check
 * PrinterSdk.getstatus(), while printPickCode does not. Every layout method uses the same order of
 * SDK calls: set the print area and page width, add text, barcodes, QR codes, bitmaps and lines,
 * then Form() and Print(). Bold and magnification are switched on just before an element and reset
 * after it, so the result depends on call order. Connection state is kept only on the shared
 * PrinterManager singleton.
 */
package com.prisalin.agentapp2;

import com.prisalin.agentapp2.common.print.bean.PrintOrderRes;
import com.prisalin.modulemarketbase.BaseApplication;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.core.ObservableEmitter;

/**
 * Declares no fields, so every instance behaves the same. All state lives in PrinterSdk and in
 * PrinterManager.getInstance().
 */
public class PrinterPresenter implements PrinterApi {

  /**
   * Pushes exactly one Boolean to the emitter and does not complete it. checkReady's observer acts
   * only on that onNext.
   */
  private void emitPrinterReady(ObservableEmitter emitter) throws Throwable {
    boolean ready = isPrinterReady();
    emitter.onNext(ready);
  }

  /**
   * Maps one status read to a yes/no answer. Statuses 0 and 75 give true. Statuses 1, 2 and 6 each
   * show their own toast string and give false. Any other status shows the generic error string
   * and gives false. For example, status 2 shows str_printer_out_of_paper and returns false.
   */
  private boolean isPrinterReady() {
    boolean ready = false;
    try {
      int state = PrinterSdk.getstatus();
      switch (state) {
        case 1:
          ToastUtils.showToast(ToastUtils.getString(R.string.str_printer_doning));
          break;
        case 2:
          ToastUtils.showToast(ToastUtils.getString(R.string.str_printer_out_of_paper));
          break;
        case 6:
          ToastUtils.showToast(ToastUtils.getString(R.string.str_printer_open_cover));
          break;
        // Only these two statuses set ready. Every other branch leaves the initial false in place.
        case 0:
        case 75:
          ready = true;
          break;
        default:
          ToastUtils.showToast(ToastUtils.getString(R.string.str_printer_error));
      }
    } catch (Exception e) {
      // If getstatus throws, ready stays false and no toast is shown. checkReady then simply never
      // calls its callback.
      e.printStackTrace();
    }

    return ready;
  }

  /**
   * Runs the whole job on a pool thread, so the caller returns at once. The status switch repeats
   * isPrinterReady's mapping, but each non-ready case returns from run() before anything is sent
   * to the printer.
   */
  @Override
  public void printBarcode(final int type, final String content) {
    ThreadPoolManager.getInstance().execute(new Runnable() {
      @Override
      public void run() {
        try {
          // The status is read at the moment the job runs, not when printBarcode was called, so a
          // queued job sees the printer's later state.
          int state = PrinterSdk.getstatus();
          switch (state) {
            case 1:
              ToastUtils.showToast(ToastUtils.getString(R.string.str_printer_doning));
              return;
            case 2:
              ToastUtils.showToast(ToastUtils.getString(R.string.str_printer_out_of_paper));
              return;
            case 6:
              ToastUtils.showToast(ToastUtils.getString(R.string.str_printer_open_cover));
              return;
            case 0:
            case 75:
              break;
            default:
              ToastUtils.showToast(ToastUtils.getString(R.string.str_printer_error));
              return;
          }

          // Type 1 selects the large layout and type 3 the small one. Any other type, such as 2,
          // passes the status check and prints nothing.
          if (type == 1) {
            printBarcodeLarge(content);
          } else if (type == 3) {
            printBarcodeSmall(content);
          }
        } catch (Exception e) {
          // Only getstatus can throw to here, because both layout methods catch their own
          // exceptions.
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * Opens the port on a pool thread and reports the outcome through the optional callback. Every
   * callback is invoked on that pool thread, not the caller's thread, and each call is guarded by
   * a null check.
   */
  @Override
  public void connect(final ConnectCallback callback) {
    ThreadPoolManager.getInstance().execute(new Runnable() {
      @Override
      public void run() {
        // The connecting state and onConnecting come before PortOpenBT, so listeners see the
        // attempt start even when opening blocks or fails.
        PrinterManager.getInstance().setState(0x120);
        if (callback != null) {
          callback.onConnecting();
        }

        try {
          // A return value of 0 is treated as success. Any other value takes the failure branch
          // with state 0x240.
          if (PrinterSdk.PortOpenBT(PrinterManager.getInstance().getDeviceAddress()) == 0) {
            PrinterManager.getInstance().setState(0x480);
            if (callback != null) {
              callback.onConnected();
            }
          } else {
            PrinterManager.getInstance().setState(0x240);
            if (callback != null) {
              callback.onConnectFailed();
            }
          }
        } catch (Exception e) {
          // An exception ends in the same state and callback as a non-zero return, so callers see
          // a single failure path.
          e.printStackTrace();
          PrinterManager.getInstance().setState(0x240);
          if (callback != null) {
            callback.onConnectFailed();
          }
        }
      }
    });
  }

  /**
   * Unlike connect, this runs synchronously on the caller's thread.
   */
  @Override
  public void disconnect() {
    try {
      PrinterSdk.PortClose();
    } catch (Exception e) {
      LogUtils.error(e.getMessage());
    }
    // Sits outside the try, so state 0x90 is recorded even when PortClose throws and the error is
    // only logged.
    PrinterManager.getInstance().setState(0x90);
  }

  /**
   * Prints one order on a pool thread. When the status is 0 or 75, the compact flag chooses the
   * layout. itemInfo, label and remark are passed straight through and switch optional sections on
   * or off inside that layout.
   */
  @Override
  public void printOrder(final boolean compact, final PrintOrderRes.Response.DataBean
      dataBean, final boolean itemInfo, final boolean label, final boolean remark) {
    ThreadPoolManager.getInstance().execute(new Runnable() {
      @Override
      public void run() {
        try {
          int state = PrinterSdk.getstatus();
          switch (state) {
            case 1:
              ToastUtils.showToast(ToastUtils.getString(R.string.str_printer_doning));
              break;
            case 2:
              ToastUtils.showToast(ToastUtils.getString(R.string.str_printer_out_of_paper));
              break;
            case 6:
              ToastUtils.showToast(ToastUtils.getString(R.string.str_printer_open_cover));
              break;
            case 0:
            case 75:
              // Statuses 0 and 75 print here, as in printBarcode and isPrinterReady. Cases 1, 2 and
              // 6 end the job just as the returns do in printBarcode.
              if (compact) {
                printCompactLabel(dataBean, itemInfo, label, remark);
              } else {
                printStandardLabel(dataBean, itemInfo, label, remark);
              }
              break;
            default:
              ToastUtils.showToast(ToastUtils.getString(R.string.str_printer_error));
              return;
          }
        } catch (Exception e) {
          // Both layout methods catch their own exceptions, so this catch only sees failures from
          // getstatus or the toast calls.
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * Asks for the status once and calls callback.onReady() only when the printer is ready. When it
   * is not ready, the toast from isPrinterReady is the only feedback and the callback is never
   * called. callback must be non-null, because onNext uses it without a check.
   */
  @Override
  public void checkReady(final PrintReadyCallback callback) {
    // The status is read on the Schedulers.newThread() scheduler and observed on the main thread, so
    // callback.onReady runs on the main thread.
    Observable.<Boolean>create(emitter -> emitPrinterReady(emitter))
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new io.reactivex.rxjava3.core.Observer<Boolean>() {
          @Override
          public void onSubscribe(Disposable d) {
          }

          @Override
          public void onNext(Boolean value) {
            // Only a true value reaches the callback. False is dropped silently.
            if (value) {
              callback.onReady();
            }
          }

          // isPrinterReady catches exceptions from the status read itself, so a failed read
          // arrives here as onNext(false) rather than as an error.
          @Override
          public void onError(Throwable e) {
          }

          @Override
          public void onComplete() {
          }
        });
  }

  @Override
  public void printPickCode(final boolean primary, final int template, final String mobile,
      final String code,
      final String shopName, final String shopAddress,
      final String accountState, final String markContext) {

    ThreadPoolManager.getInstance().execute(new Runnable() {
      @Override
      public void run() {

        // The primary table is: 0 gives I, 1 gives C, 2 gives D, 3 gives A, 4 gives G, 5 gives F
        // and 6 gives H. For example, primary with template 4 prints layout G with accountState as
        // its barcode and markContext as its wrapped text.
        if (primary) {
          if (template == 0) {
            printPickCodeWithQrI(mobile, code, shopName, shopAddress, accountState);
          }else if (template == 1) {
            printPickCodeWithQrC(mobile, code, shopName, shopAddress, accountState);
          }else if (template == 2) {
            printPickCodeWithQrD(mobile, code, shopName, shopAddress, accountState,markContext);
          }else if (template == 3) {
            printPickCodeWithQrA(mobile, code, shopName, shopAddress);
          }else if (template == 4) {
            printPickCodeWithQrG(mobile, code, shopName, shopAddress,accountState,markContext);
          }else if (template == 5) {
            printPickCodeWithQrF(mobile, code, shopName, shopAddress,accountState);
          }else if (template == 6) {
            printPickCodeWithQrH(mobile, code, shopName, shopAddress);
          }
        } else {
          // The non-primary table is shorter: 0 gives H, 1 gives E, 2 gives A and 3 gives B.
          // Templates 4 to 6, valid in the primary table, print nothing here.
          if (template == 0) {
            printPickCodeWithQrH(mobile, code, shopName, shopAddress);
          }else if (template == 1) {
            printPickCodeWithQrE(mobile, code, shopName, shopAddress, markContext);
          }else if (template == 2) {
            printPickCodeWithQrA(mobile, code, shopName, shopAddress);
          }else if (template == 3) {
            printPickCodeWithQrB(mobile, code, shopName, shopAddress, markContext);
          }
        }
      }
    });
  }

  /**
   * Passes the SDK's answer straight through on the caller's thread. No PrinterManager state is
   * consulted.
   */
  @Override
  public boolean isOpened() {
    return PrinterSdk.IsOpened();
  }

  /**
   * 打印小条码
   */
  public void printBarcodeSmall(String code) {
    // Prints code as a Code128 barcode and again as bold text at magnification 5 beneath it, on
    // the 480/480/320 print area. Like every layout here, an exception skips Form and Print, so
    // nothing partial is printed.
    try {

      PrinterSdk.printAreaSize("0", "480", "480", "320", "1");// 设置标签尺寸
      PrinterSdk.PageWidth("740");// 设置打印宽度
      PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "3", "3", "100",
          "60", "40", false, "7", "0", "5", code);
      // Bold and magnification apply only to the Text call between them. Resetting them to 1 and 0
      // before Form keeps later jobs from inheriting the enlarged style.
      PrinterSdk.SetBold("1");
      PrinterSdk.SetMag("5", "5");
      PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "80", "150", code);
      PrinterSdk.SetMag("1", "1");
      PrinterSdk.SetBold("0");
      // Form must come after all elements and before Print. Every layout in this class ends with
      // this pair.
      PrinterSdk.Form();
      PrinterSdk.Print();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 打印大条码
   */
  public void printBarcodeLarge(String code) {
    // Same steps as printBarcodeSmall, but on the larger 520/520/480 area, with magnification 3
    // for the text and different barcode arguments.
    try {

      PrinterSdk.printAreaSize("0", "520", "520", "480", "1");// 设置标签尺寸
      PrinterSdk.PageWidth("740");// 设置打印宽度
      PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "2", "1", "80",
          "0", "30", false, "7", "0", "5", code);
      PrinterSdk.SetBold("1");
      PrinterSdk.SetMag("3", "3");
      PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "40", "120", code);
      PrinterSdk.SetMag("1", "1");
      PrinterSdk.SetBold("0");
      PrinterSdk.Form();
      PrinterSdk.Print();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Lays out the store name, an optional QR code, the mobile number and a large pick code. The
   * address argument is used only as QR content, and the QR and its two captions are skipped when
   * it is empty.
   */
  public void printPickCodeWithQrA(String mobile, String code, String store, String address) {

    try {

      PrinterSdk.printAreaSize("0", "480", "480", "320", "1");// 设置标签尺寸
      PrinterSdk.PageWidth("740");// 设置打印宽度

      //图标
      PrinterSdk.Expanded("10", "0", BitmapUtil.scale(
          BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m),
          100, 28), 0);

      //店名
      PrinterSdk.SetBold("1");
      PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "10",
          "40", store);
      PrinterSdk.SetBold("0");

      //二维码
      if (!StringUtils.isEmpty(address)) {
        // The captions are bold and placed left of the QR code at 350. Bold is turned off again
        // before PrintQR.
        PrinterSdk.SetBold("1");
        PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "290",
            "10", "扫码");
        PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "290",
            "40", "关注");
        PrinterSdk.SetBold("0");
        PrinterSdk.PrintQR(PrinterSdk.BARCODE, "350", "0", "2", "3",
            address);
      }

      //手机号
      PrinterSdk.SetMag("2", "2");
      PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "150",
          "60", mobile);
      PrinterSdk.SetMag("1", "1");

      //取件码
      PrinterSdk.SetBold("1");
      // Short codes, up to 4 characters (for example "1234"), use font "333" with size "15".
      // Longer codes, and an empty code, take the else branch at magnification 7 with font "24".
      if (!StringUtils.isEmpty(code) && code.length() <5) {
        PrinterSdk.Text(PrinterSdk.TEXT, "333", "15", "20",
            "100", code);
      } else {
        PrinterSdk.SetMag("7", "7");
        PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "20",
            "130", code);
        PrinterSdk.SetMag("1", "1");
      }

      PrinterSdk.SetBold("0");
      // Bold is reset just before Form, because the pick-code branch above leaves it on.
      PrinterSdk.Form();
      PrinterSdk.Print();
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Prints the mobile number near the top, then the pick code, an optional QR code bottom left,
   * and the position text wrapped beside it. The store name is drawn at 350,0 next to the logo.
   */
  public void printPickCodeWithQrB(String mobile, String code, String store, String address,
      String position) {
    try {
      PrinterSdk.printAreaSize("0", "480", "480", "320", "1");// 设置标签尺寸
      PrinterSdk.PageWidth("740");// 设置打印宽度

      //图标
      PrinterSdk.Expanded("10", "0", BitmapUtil.scale(
          BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m),
          100, 28), 0);

      //店名
      PrinterSdk.SetBold("1");
      PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "350",
          "0", store);
      PrinterSdk.SetBold("0");

      //手机号
      PrinterSdk.SetBold("1");
      PrinterSdk.SetMag("2", "2");
      PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "150",
          "0", mobile);
      PrinterSdk.SetMag("1", "1");
      PrinterSdk.SetBold("0");

      //取件码
      PrinterSdk.SetBold("1");
      // The length-4 cutoff matches the other pick-code layouts. Here the two branches differ only
      // in size ("14" vs "13") and offset.
      if (!StringUtils.isEmpty(code) && code.length() <5 )
      {
        PrinterSdk.Text(PrinterSdk.TEXT, "333", "14", "10",
            "40", code);
      } else
      {
        PrinterSdk.Text(PrinterSdk.TEXT, "333", "13", "10",
            "30", code);
      }
      PrinterSdk.SetBold("0");

      //二维码
      if (!StringUtils.isEmpty(address)) {
        // The QR is left out when address is empty, but the position text is still placed at 110.
        PrinterSdk.PrintQR(PrinterSdk.BARCODE, "10", "200", "2", "3",
            address);
      }

      //地址
      if (!StringUtils.isEmpty(position)) {
        // Position is cut into 14-character lines at 220, 250 and 280. For example, length 35
        // gives 0–14, 14–28 and 28–35. The third line takes the whole remainder, so text past 42
        // characters stays on that one line.
        int length = position.length();

        if (length < 14) {
          PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "110",
              "220", position.substring(0, length));
        } else if (length >= 14 && length < 28) {
          PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "110",
              "220", position.substring(0, 14));
          PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "110",
              "250", position.substring(14, length));
        } else if (length >= 28) {
          // Reached only for length 28 or more, so both fixed substrings are in range.
          PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "110",
              "220",  position.substring(0, 14));
          PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "110",
              "250",  position.substring(14, 28));
          PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "110",
              "280",  position.substring(28, length));
        }
      }
      PrinterSdk.Form();
      PrinterSdk.Print();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Like layout A for the logo, store name and QR, then adds a bold magnified mobile number, a
   * pick code and a Code128 barcode of tiaoma near the bottom. printPickCode fills tiaoma with
   * accountState.
   */
  public void printPickCodeWithQrC(String mobile, String code, String store, String address,
      String tiaoma) {
    try {
      PrinterSdk.printAreaSize("0", "480", "480", "320", "1");// 设置标签尺寸
      PrinterSdk.PageWidth("740");// 设置打印宽度

      //图标
      PrinterSdk.Expanded("10", "0", BitmapUtil.scale(
          BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m),
          100, 28), 0);

      //店名
      PrinterSdk.SetBold("1");
      PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "10",
          "40", store);
      PrinterSdk.SetBold("0");

      //二维码
      if (!StringUtils.isEmpty(address)) {
        PrinterSdk.SetBold("1");
        PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "290",
            "10", "扫码");
        PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "290",
            "40", "关注");
        PrinterSdk.SetBold("0");
        PrinterSdk.PrintQR(PrinterSdk.BARCODE, "350", "0", "2", "3",
            address);
      }

      //手机号
      PrinterSdk.SetBold("1");
      PrinterSdk.SetMag("2", "2");
      PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "90",
          "40", mobile);
      PrinterSdk.SetMag("1", "1");
      PrinterSdk.SetBold("0");

      //取件码
      PrinterSdk.SetBold("1");
      // Both branches use magnification 7. A code of up to 4 characters starts at 90; longer or
      // empty codes start at 10 to make room.
      if (!StringUtils.isEmpty(code) && code.length() <5 )
      {
        PrinterSdk.SetMag("7", "7");
        PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "90",
            "70", code);
      } else
      {
        PrinterSdk.SetMag("7", "7");
        PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "10",
            "70", code);
      }
      PrinterSdk.SetMag("1", "1");
      PrinterSdk.SetBold("0");

      // Passes true where the other pick-code barcodes in C and D differ from F, G and I, which
      // pass false and print tiaoma as separate text. The barcode is placed after the code so
      // magnification is already back at 1.
      PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "1", "0", "30",
          "40", "230", true, "7", "0", "5",
          tiaoma);
      PrinterSdk.Form();
      PrinterSdk.Print();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Puts a Code128 barcode of tiaoma at 110,0 beside the logo, the mobile number in small font
   * "4", a large pick code, an optional QR code bottom left, and position wrapped beside it as in
   * layout B.
   */
  public void printPickCodeWithQrD(String mobile, String code, String store, String address,
      String tiaoma, String position) {
    try {
      PrinterSdk.printAreaSize("0", "480", "480", "320", "1");// 设置标签尺寸
      PrinterSdk.PageWidth("740");// 设置打印宽度

      //图标
      PrinterSdk.Expanded("10", "0", BitmapUtil.scale(
          BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m),
          100, 28), 0);

      //店名
      PrinterSdk.SetBold("1");
      PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "10",
          "40", store);
      PrinterSdk.SetBold("0");

      //条码
      PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "1", "0", "30",
          "110", "0", true, "7", "0", "5",
          tiaoma);
      //手机号
      PrinterSdk.SetBold("1");
      // The mobile number here uses font "4" with no magnification, unlike the magnified number in
      // layouts A to C.
      PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "10",
          "60", mobile);
      PrinterSdk.SetBold("0");

      //取件码
      PrinterSdk.SetBold("1");
      // A code of up to 4 characters is drawn at 90,40 with size "14". Others are drawn at 70,50
      // with size "13".
      if (!StringUtils.isEmpty(code) && code.length() <5 )
      {
        PrinterSdk.Text(PrinterSdk.TEXT, "333", "14", "90",
            "40", code);
      } else
      {
        PrinterSdk.Text(PrinterSdk.TEXT, "333", "13", "70",
            "50", code);
      }
      PrinterSdk.SetBold("0");

      //二维码
      if (!StringUtils.isEmpty(address)) {
        PrinterSdk.PrintQR(PrinterSdk.BARCODE, "10", "200", "2", "3",
            address);
      }


      //地址
      if (!StringUtils.isEmpty(position)) {
        // Same 14-character wrapping as layout B: lines at 220, 250 and 280, with the third line
        // taking everything past 28 characters.
        int length = position.length();

        if (length < 14) {
          PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "110",
              "220", position.substring(0, length));
        } else if (length >= 14 && length < 28) {
          PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "110",
              "220", position.substring(0, 14));
          PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "110",
              "250", position.substring(14, length));
        } else if (length >= 28) {
          PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "110",
              "220",  position.substring(0, 14));
          PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "110",
              "250",  position.substring(14, 28));
          PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "110",
              "280",  position.substring(28, length));
        }
      }

      PrinterSdk.Form();
      PrinterSdk.Print();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Uses a taller 480/480/480 area, the logo and store name down the left side, an optional QR
   * code at 200,10, and position wrapped into short lines near the bottom.
   */
  public void printPickCodeWithQrE(String mobile, String code, String store, String address,
      String position) {

    try {
      // The last printAreaSize value is 480 here, against 320 in layouts A to D, which gives room
      // for up to four position lines down to 420.
      PrinterSdk.printAreaSize("0", "480", "480", "480", "1");// 设置标签尺寸
      PrinterSdk.PageWidth("740");// 设置打印宽度

      //图标
      PrinterSdk.Expanded("0", "10", BitmapUtil.scale(
          BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m),
          100, 28), 0);

      //店名
      PrinterSdk.SetBold("1");
      PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "0",
          "70", store);
      PrinterSdk.SetBold("0");

      //二维码
      if (!StringUtils.isEmpty(address)) {
        PrinterSdk.SetBold("1");
        PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "140",
            "10", "扫码");
        PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "140",
            "70", "关注");
        PrinterSdk.SetBold("0");
        PrinterSdk.PrintQR(PrinterSdk.BARCODE, "200", "10", "2", "3",
            address);
      }

      //手机号
      PrinterSdk.SetMag("2", "2");
      PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100",
          "110", mobile);
      PrinterSdk.SetMag("1", "1");

      //取件码
      PrinterSdk.SetBold("1");
      // Codes of up to 4 characters use magnification 6. Longer or empty codes use 5. Both start
      // at 0,160.
      if (!StringUtils.isEmpty(code) && code.length() <5) {
        PrinterSdk.SetMag("6", "6");
        PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "0",
            "160", code);
      } else {
        PrinterSdk.SetMag("5", "5");
        PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "0",
            "160", code);
      }
      PrinterSdk.SetMag("1", "1");
      PrinterSdk.SetBold("0");

      //地址
      if (!StringUtils.isEmpty(position)) {
        // Position is cut into 8-character lines at 300, 340, 380 and 420. For example, length 20
        // gives 0–8, 8–16 and 16–20. The fourth line takes the whole remainder past 24 characters.
        int length = position.length();

        if (length < 8) {
          PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "10",
              "300", position.substring(0, length));
        } else if (length >= 8 && length < 16) {
          PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "10",
              "300", position.substring(0, 8));
          PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "10",
              "340", position.substring(8, length));
        } else if (length >= 16 && length < 24) {
          PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "10",
              "300", position.substring(0, 8));
          PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "10",
              "340", position.substring(8, 16));
          PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "10",
              "380", position.substring(16, length));
        } else if (length >= 24) {
          // Reached only when length is 24 or more, so all three fixed cuts are in range.
          PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "10",
              "300", position.substring(0, 8));
          PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "10",
              "340", position.substring(8, 16));
          PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "10",
              "380", position.substring(16, 24));
          PrinterSdk.Text(PrinterSdk.TEXT, "4", "0", "10",
              "420", position.substring(24, length));
        }
      }
      PrinterSdk.Form();
      PrinterSdk.Print();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }



  /**
   * Shares layout E's area, QR position and mobile placement, and replaces the position text with
   * a Code128 barcode of tiaoma. The barcode content is repeated as text at 385 below it.
   */
  public void printPickCodeWithQrF(String mobile, String code, String store, String address,
      String tiaoma) {
    try {
      PrinterSdk.printAreaSize("0", "480", "480", "480", "1");// 设置标签尺寸
      PrinterSdk.PageWidth("740");// 设置打印宽度

      //图标
      PrinterSdk.Expanded("10", "10", BitmapUtil.scale(
          BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m),
          100, 28), 0);

      //店名
      PrinterSdk.SetBold("1");
      PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "10",
          "70", store);
      PrinterSdk.SetBold("0");
      //二维码
      if (!StringUtils.isEmpty(address)) {
        PrinterSdk.SetBold("1");
        PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "140",
            "10", "扫码");
        PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "140",
            "70", "关注");
        PrinterSdk.SetBold("0");
        PrinterSdk.PrintQR(PrinterSdk.BARCODE, "200", "10", "2", "3",
            address);
      }

      //手机号
      PrinterSdk.SetMag("2", "2");
      PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100",
          "110", mobile);
      PrinterSdk.SetMag("1", "1");

      //取件码
      PrinterSdk.SetBold("1");
      // Same cutoff as layout E: magnification 6 for up to 4 characters, otherwise 5, drawn at
      // 10,160.
      if (!StringUtils.isEmpty(code) && code.length() <5)
      {
        PrinterSdk.SetMag("6", "6");
        PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "10",
            "160", code);
      } else
      {
        PrinterSdk.SetMag("5", "5");
        PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "10",
            "160", code);
      }
      PrinterSdk.SetMag("1", "1");
      PrinterSdk.SetBold("0");

      //条码
      PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "0",
          "0", "60", "70", "320", false, "7", "0",
          "5", tiaoma);
      // This call prints tiaoma as readable text, because the Barcode call above passes false for
      // that flag.
      PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "50",
          "385", tiaoma);

      PrinterSdk.Form();
      PrinterSdk.Print();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Places the store name at 240,10 on the right, a Code128 barcode of tiaoma with its text below,
   * the mobile number and pick code in the middle, and an optional QR code at 10,320 with position
   * wrapped beside it.
   */
  public void printPickCodeWithQrG(String mobile, String code, String store, String address,
      String tiaoma, String position) {
    try {
      PrinterSdk.printAreaSize("0", "480", "480", "480", "1");// 设置标签尺寸
      PrinterSdk.PageWidth("740");// 设置打印宽度

      //图标
      PrinterSdk.Expanded("10", "10", BitmapUtil.scale(
          BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m),
          100, 28), 0);

      //店名
      PrinterSdk.SetBold("1");
      // The store name sits to the right of the logo here, since the barcode takes the space below
      // the logo.
      PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "240",
          "10", store);
      PrinterSdk.SetBold("0");

      //条码
      PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "0", "0", "60",
          "70", "50", false, "7", "0", "5",
          tiaoma);
      //条码内容
      PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "50",
          "115", tiaoma);


      //手机号
      PrinterSdk.SetMag("2", "2");
      PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "80",
          "140", mobile);
      PrinterSdk.SetMag("1", "1");


      //取件码
      PrinterSdk.SetBold("1");
      // Magnification 6 for codes of up to 4 characters, otherwise 5, both at 10,170.
      if (!StringUtils.isEmpty(code) && code.length() <5) {
        PrinterSdk.SetMag("6", "6");
        PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "10",
            "170", code);
      } else {
        PrinterSdk.SetMag("5", "5");
        PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "10",
            "170", code);
      }
      PrinterSdk.SetMag("1", "1");
      PrinterSdk.SetBold("0");

      //二维码
      if (!StringUtils.isEmpty(address)) {
        // The QR sits at 320, the same level as the first position line, so the wrapped text
        // starting at 100 runs beside it.
        PrinterSdk.PrintQR(PrinterSdk.BARCODE, "10", "320", "2", "3",
            address);
      }

      //地址
      if (!StringUtils.isEmpty(position)) {
        // 8-character lines at 320, 350, 380 and 410, closer together than layout E's 40-unit
        // step. For example, length 10 gives 0–8 and 8–10.
        int length = position.length();

        if (length < 8) {
          PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100",
              "320", position.substring(0, length));
        } else if (length >= 8 && length < 16) {
          PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100",
              "320", position.substring(0, 8));
          PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100",
              "350", position.substring(8, length));
        } else if (length >= 16 && length < 24) {
          PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100",
              "320", position.substring(0, 8));
          PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100",
              "350", position.substring(8, 16));
          PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100",
              "380", position.substring(16, length));
        } else if (length >= 24) {
          PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100",
              "320", position.substring(0, 8));
          PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100",
              "350", position.substring(8, 16));
          PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100",
              "380", position.substring(16, 24));
          PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "100",
              "410", position.substring(24, length));
        }
      }

      PrinterSdk.Form();
      PrinterSdk.Print();

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The simplest pick-code layout: logo, optional QR with captions at the top right, store name,
   * magnified mobile number and pick code, with no barcode or position text. It uses the
   * 520/520/480 area, like printBarcodeLarge.
   */
  public void printPickCodeWithQrH(String mobile, String code, String store, String address) {
    try {
      PrinterSdk.printAreaSize("0", "520", "520", "480", "1");// 设置标签尺寸
      PrinterSdk.PageWidth("740");// 设置打印宽度

      //图标
      PrinterSdk.Expanded("10", "0", BitmapUtil.scale(
          BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m),
          100, 28), 0);

      if (!StringUtils.isEmpty(address)) {
        PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "160",
            "0", "扫码");
        PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "160",
            "30", "关注");
        // The last PrintQR argument is "2" here and in layout I, but "3" in the other pick-code
        // layouts, and the captions are not bold.
        PrinterSdk.PrintQR(PrinterSdk.BARCODE, "220", "0", "2", "2",
            address);
      }
      PrinterSdk.SetBold("1");
      PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "10",
          "30", store);
      PrinterSdk.SetBold("0");

      PrinterSdk.SetMag("2", "2");
      PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "80",
          "60", mobile);
      PrinterSdk.SetMag("1", "1");

      // Bold is switched on inside each branch. A code of up to 4 characters uses size "12" at
      // 20,90; others use "11" at 0,100.
      if (!StringUtils.isEmpty(code) && code.length() <5)
      {
        PrinterSdk.SetBold("1");
        PrinterSdk.Text(PrinterSdk.TEXT, "333", "12", "20",
            "90", code);
      } else
      {
        PrinterSdk.SetBold("1");
        PrinterSdk.Text(PrinterSdk.TEXT, "333", "11", "0",
            "100", code);
      }
      PrinterSdk.SetBold("0");

      PrinterSdk.Form();
      PrinterSdk.Print();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Layout H's header with a smaller mobile number and pick code in font "333", plus a Code128
   * barcode of tiaoma with its text beneath. printPickCode uses it for primary template 0, passing
   * accountState as tiaoma.
   */
  public void printPickCodeWithQrI(String mobile, String code, String store, String address,
      String tiaoma) {
    try {
      PrinterSdk.printAreaSize("0", "520", "520", "480", "1");// 设置标签尺寸
      PrinterSdk.PageWidth("740");// 设置打印宽度

      //图标
      PrinterSdk.Expanded("10", "0", BitmapUtil.scale(
          BitmapUtil.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.pickcode_logo_m),
          100, 28), 0);

      if (!StringUtils.isEmpty(address)) {
        PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "160",
            "0", "扫码");
        PrinterSdk.Text(PrinterSdk.TEXT, "20", "0", "160",
            "30", "关注");
        PrinterSdk.PrintQR(PrinterSdk.BARCODE, "220", "0", "2", "2",
            address);
      }
      PrinterSdk.SetBold("1");
      PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "10",
          "30", store);
      PrinterSdk.SetBold("0");

      // The mobile number is drawn with font "333" and size "4", without SetMag, unlike layout H's
      // magnified number.
      PrinterSdk.Text(PrinterSdk.TEXT, "333", "4", "80",
          "50", mobile);

      // Both branches use size "10". The cutoff only moves short codes from 40 to 80.
      if (!StringUtils.isEmpty(code) && code.length() <5)
      {
        PrinterSdk.SetBold("1");
        PrinterSdk.Text(PrinterSdk.TEXT, "333", "10", "80",
            "70", code);
      } else
      {
        PrinterSdk.SetBold("1");
        PrinterSdk.Text(PrinterSdk.TEXT, "333", "10", "40",
            "70", code);
      }
      PrinterSdk.SetBold("0");

      // The barcode passes false, so the next Text call prints tiaoma at 190 as readable text.
      PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "0", "0", "30", "60", "160", false, "7", "0", "5", tiaoma);

      PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "60",
          "190", tiaoma);
      PrinterSdk.Form();
      PrinterSdk.Print();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 标准标签打印
   */
  private void printStandardLabel(PrintOrderRes.Response.DataBean dataBean, boolean itemInfo,
      boolean label, boolean remark) {
    // Builds the tall standard order label. First it normalises every optional field to "" so that
    // string concatenation and split never see an empty marker. Then it draws sections top to
    // bottom on a 1250-high area with page width 740, and ends with Form and Print.
    String printedTime = "";
    if (!StringUtils.isEmpty(dataBean.getPrintedTime())) {
      printedTime = dataBean.getPrintedTime();
    }
    // Splits on single spaces. An empty time gives [""], so printTimes[0] is printed as empty
    // text. A value with one space gives two parts, printed at 30 and 50, and any further parts
    // are not printed.
    String[] printTimes = printedTime.split(" ");

    String position = "";
    if (!StringUtils.isEmpty(dataBean.getPosition())) {
      position = dataBean.getPosition();
    }
    // The same split feeds up to three position lines. For example, "A1 B2 C3 D4" prints A1, B2
    // and C3 and drops D4. Two spaces in a row produce an empty part: "A  B" gives ["A", "", "B"],
    // so the middle line is blank.
    String[] positions = position.split(" ");

    String senderProvinceName = "";
    if (!StringUtils.isEmpty(dataBean.getSenderProvinceName())) {
      senderProvinceName = dataBean.getSenderProvinceName();
    }

    String senderCityName = "";
    if (!StringUtils.isEmpty(dataBean.getSenderCityName())) {
      senderCityName = dataBean.getSenderCityName();
    }

    String senderCountyName = "";
    if (!StringUtils.isEmpty(dataBean.getSenderCountyName())) {
      senderCountyName = dataBean.getSenderCountyName();
    }

    String senderAddress = "";
    if (!StringUtils.isEmpty(dataBean.getSenderAddress())) {
      senderAddress = dataBean.getSenderAddress();
    }

    // Province, city and county are joined with no separator. For example, "P" + "" + "C" gives
    // "PC", and the detailed address goes on its own line.
    String senderPrintAddress = senderProvinceName + senderCityName + senderCountyName;

    String receiverProvinceName = "";
    if (!StringUtils.isEmpty(dataBean.getReceiverProvinceName())) {
      receiverProvinceName = dataBean.getReceiverProvinceName();
    }

    String receiverCityName = "";
    if (!StringUtils.isEmpty(dataBean.getReceiverCityName())) {
      receiverCityName = dataBean.getReceiverCityName();
    }

    String receiverCountyName = "";
    if (!StringUtils.isEmpty(dataBean.getReceiverCountyName())) {
      receiverCountyName = dataBean.getReceiverCountyName();
    }

    String receiverAddress = "";
    if (!StringUtils.isEmpty(dataBean.getReceiverAddress())) {
      receiverAddress = dataBean.getReceiverAddress();
    }

    String receiverPrintAddress = receiverProvinceName + receiverCityName + receiverCountyName;

    try {

      // The area height of 1250 fits the footer line at 1220. Left alignment is set once and
      // applies to the whole label.
      PrinterSdk.printAreaSize("0", "200", "200", "1250", "1"); // 设置标签尺寸
      PrinterSdk.PageWidth("740"); // 设置打印宽度
      PrinterSdk.Align(PrinterSdk.LEFT);

      //1.网点名
      String branchName = "";
      if (!StringUtils.isEmpty(dataBean.getBranchName())) {
        branchName = dataBean.getBranchName();
      }

      //超过14个字符时分两行打印
      if (!StringUtils.isEmpty(branchName) && 14 < branchName.length()) {
        // A name over 14 characters is split: the first 14 follow the prefix at 10,0, and the rest
        // go on a second line at 95,18, indented past the prefix. For example, 20 characters print
        // as 14 + 6.
        PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10",
            "0", "始发网点："+ branchName.substring(0, 14));
        PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "95",
            "18", branchName.substring(14));
      } else {
        PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10",
            "0", "始发网点："+ branchName );
      }

      //2.收件人姓名
      String receiverName = "";
      if (!StringUtils.isEmpty(dataBean.getReceiverName())) {
        receiverName = dataBean.getReceiverName();
      }
      PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "10",
          "45", "收件人：" + receiverName);

      //3.收件人电话
      String receiverPhone = "";
      if (!StringUtils.isEmpty(dataBean.getReceiverPhone())) {
        receiverPhone = dataBean.getReceiverPhone();
      }
      PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "10",
          "72", "收件电话：" + receiverPhone);

      //4.收件地址
      PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "10",
          "99", "收件地址：" + receiverPrintAddress);
      PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "10",
          "126", receiverAddress);

      //5.重量 + kg，加粗 2倍缩放
      PrinterSdk.SetBold("1");  // 1 为打印粗体，0 为不打印粗体
      PrinterSdk.SetMag("2", "2");
      // Weight is printed bold at magnification 2. An empty weight prints just "kg", unlike the
      // compact label's "0.00" default.
      String realWeight = "";
      if (!StringUtils.isEmpty(dataBean.getRealWeight())) {
        realWeight = dataBean.getRealWeight();
      }
      PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "330",
          "0", realWeight + "kg" );
      PrinterSdk.SetMag("1", "1");// 恢复为原来字体大小
      PrinterSdk.SetBold("0"); // 1 为打印粗体，0 为不打印粗体

      //6.体积
      String size = "";
      if (!StringUtils.isEmpty(dataBean.getSize())) {
        size = dataBean.getSize();
      }
      PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "450",
          "10", "体积：" + size);

      //7.打印时间，
      if (printTimes.length >= 1 ) {
        // This check is always true, because split never returns an empty array. It is
        // printTimes.length that decides whether the second line appears.
        PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "450",
            "30", printTimes[0]);
      }

      if (printTimes.length >= 2 ) {
        PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "450",
            "50", printTimes[1]);
      }

      //8.pwpac，加粗 2倍缩放
      PrinterSdk.SetBold("1");  // 1 为打印粗体，0 为不打印粗体
      PrinterSdk.SetMag("2", "2");
      String pwpac = "";
      if (!StringUtils.isEmpty(dataBean.getPwpac())) {
        pwpac = dataBean.getPwpac();
      }
      PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10",
          "183", pwpac);
      PrinterSdk.SetMag("1", "1");// 恢复为原来字体大小
      PrinterSdk.SetBold("0"); // 1 为打印粗体，0 为不打印粗体

      //9.线条1   线条2
      //线条1  粗细：2   开始坐标x：0   开始坐标y：250  结束坐标x：1130   结束坐标y：250
      PrinterSdk.Line("0", "250", "1130", "250", "2");
      //线条2  粗细：2   开始坐标x：450   开始坐标y：250  结束坐标x：450   结束坐标y：700
      PrinterSdk.Line("450", "250", "450", "700", "2");

      //10.运单二维码
      PrinterSdk.PrintQR(PrinterSdk.BARCODE, "30", "295", "2", "6",
          StringUtils.isEmpty(dataBean.getShipId())?"":dataBean.getShipId());

      //11.位置信息
      PrinterSdk.SetBold("1");  // 1 为打印粗体，0 为不打印粗体
      PrinterSdk.SetMag("2", "2");
      // The three position parts are stacked at 280, 330 and 380 at magnification 2, right of the
      // vertical line at 450 and beside the QR code.
      if (positions.length >= 1 ) {
        PrinterSdk.Text(PrinterSdk.TEXT, "5", "300", "260",
            "280", positions[0]);
      }
      if (positions.length >= 2 ) {
        PrinterSdk.Text(PrinterSdk.TEXT, "5", "300", "260",
            "330", positions[1]);
      }
      if (positions.length >= 3 ) {
        PrinterSdk.Text(PrinterSdk.TEXT, "5", "300", "260",
            "380",  positions[2]);
      }
      PrinterSdk.SetMag("1", "1");// 恢复为原来字体大小
      PrinterSdk.SetBold("0"); // 1 为打印粗体，0 为不打印粗体

      //12.线条3 线条4
      //线条3  粗细：2   开始坐标x：0   开始坐标y：470  结束坐标x：450   结束坐标y：470
      PrinterSdk.Line("0", "470", "450", "470", "2");
      //线条4  粗细：2   开始坐标x：0   开始坐标y：530  结束坐标x：450   结束坐标y：530
      PrinterSdk.Line("0", "530", "450", "530", "2");

      //13.运单号
      PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "10",
          "495", "运单编码: " + (StringUtils.isEmpty(dataBean.getShipId())?"":dataBean.getShipId()));

      //14.物品名称
      if (itemInfo) {
        String itemTypeName = "";
        if (!StringUtils.isEmpty(dataBean.getItemTypeName())) {
          itemTypeName = dataBean.getItemTypeName();
        }

        // Item information is cut to 11 characters. For example, a 15-character name prints its
        // first 11.
        if (!StringUtils.isEmpty(itemTypeName) && 11 < itemTypeName.length()) {
          itemTypeName = itemTypeName.substring(0, 11);
        }
        PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "10",
            "540", "商品信息：" +itemTypeName);
      }

      //15.备注
      if (remark) {
        String remarkContent = "";
        if (!StringUtils.isEmpty(dataBean.getRemark())) {
          remarkContent = dataBean.getRemark();
        }

        // The remark is cut to 14 characters, so longer text never wraps on this label.
        if (!StringUtils.isEmpty(remarkContent) && remarkContent.length() > 14) {
          remarkContent = remarkContent.substring(0, 14);
        }
        PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "10",
            "575", "备注：" + remarkContent);
      }

      //16.标签
      if (label) {
        PrinterSdk.SetBold("1");  // 1 为打印粗体，0 为不打印粗体
        PrinterSdk.SetMag("2", "2");
        // The label text comes from LabelUtil.getLabelText(dataBean) and is printed bold at
        // magnification 2 at 10,610.
        PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10",
            "610", LabelUtil.getLabelText(dataBean));
        PrinterSdk.SetMag("1", "1");// 恢复为原来字体大小
        PrinterSdk.SetBold("0"); // 1 为打印粗体，0 为不打印粗体
      }
      //17.收件人/代签人
      PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10",
          "660", "收件人/代签人：");
      //18.签收时间
      PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10",
          "695", "签收时间：  年  月  日");

      //19.条码
      PrinterSdk.Barcode(PrinterSdk.VBARCODE, PrinterSdk.code128, "1", "1", "50",
          "475", "610", true, "7", "0", "5",
          StringUtils.isEmpty(dataBean.getShipId())?"":dataBean.getShipId());
      // The ship id is printed twice: once as a vertical barcode at 475,610 beside the signature
      // lines, and once as a horizontal barcode at 10,735. An empty id gives "" to both.
      PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "1", "1", "50",
          "10", "735", true, "7", "0", "5",
          StringUtils.isEmpty(dataBean.getShipId())?"":dataBean.getShipId());

      //20.线条5
      //线条5   粗细：2   开始坐标x：0   开始坐标y：815  结束坐标x：1130   结束坐标y：815
      PrinterSdk.Line("0", "815", "1130", "815", "2");

      //21. 寄件人姓名
      String senderName = "";
      if (!StringUtils.isEmpty(dataBean.getSenderName())) {
        senderName = dataBean.getSenderName();
      }
      // The sender and receiver details are printed here at 820–975 and again at 1010–1155. Any
      // change to one block should be mirrored in the other.
      PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10",
          "820", "寄件人："+ senderName);

      //22. 寄件人电话
      String senderPhone = "";
      if (!StringUtils.isEmpty(dataBean.getSenderPhone())) {
        senderPhone = dataBean.getSenderPhone();
      }
      PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10",
          "840", "电话：" + senderPhone);

      //23. 发件地址
      PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10",
          "860", "发件地址："+senderPrintAddress);
      PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10",
          "880", senderAddress);

      //24. 收件人信息
      PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10",
          "915", "收件人："+ receiverName);
      PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10",
          "935", "电话：" + receiverPhone);
      PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10",
          "955", "收件地址："+receiverPrintAddress);
      PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10",
          "975", receiverAddress);

      // This second copy repeats the fields of the block above, shifted down by 190.
      PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10",
          "1010", "寄件人："+ senderName);
      PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10",
          "1030", "电话：" + senderPhone);
      PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10",
          "1050", "发件地址："+senderPrintAddress);
      PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10",
          "1070", senderAddress);

      PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10",
          "1095", "收件人："+ receiverName);
      PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10",
          "1115", "电话：" + receiverPhone);
      PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10",
          "1135", "收件地址："+receiverPrintAddress);
      PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10",
          "1155", receiverAddress);

      //25. 运单编码，加粗
      PrinterSdk.SetBold("1");  // 1 为打印粗体，0 为不打印粗体
      // The waybill number is bold here, unlike its earlier plain copy at 495.
      PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10",
          "1185", "运单编码: " + (StringUtils.isEmpty(dataBean.getShipId())?"":dataBean.getShipId()));
      PrinterSdk.SetBold("0"); // 1 为打印粗体，0 为不打印粗体

      //26.线条6
      PrinterSdk.Line("0", "1215", "740", "1215", "2");

      //27.尾部信息
      PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10",
          "1220", "官方网址：http://www.express.example  客服热线：40000000  寄件人联");

      //28.开始打印
      PrinterSdk.Form();
      // Print follows Form as in every layout. An exception from any earlier call skips both, so
      // no partial label is sent.
      PrinterSdk.Print();
    } catch (Exception e) {
      // Exceptions are only printed. printOrder has already returned, and its caller is not told
      // that the label failed.
      e.printStackTrace();
    }
  }

  /**
   * 紧凑标签打印
   */
  private void printCompactLabel(PrintOrderRes.Response.DataBean dataBean, boolean itemInfo,
      boolean label, boolean remark) {


    // Builds the compact order label on a 600-wide page. It first normalises fields to "", cuts
    // names to 10 characters and defaults shipId to "". It then draws lines, text and barcodes,
    // using hex literals that String.valueOf turns into decimal text (for example 0x7c becomes
    // "124", matching the line comments).
    String position = "";
    if (!StringUtils.isEmpty(dataBean.getPosition())) {
      position = dataBean.getPosition();
    }
    // Same single-space split as the standard label. Up to three parts are printed side by side,
    // at 100, 200 and 400 on one row.
    String[] positions = position.split(" ");


    String printedTime = "";
    //打印时间
    if (!StringUtils.isEmpty(dataBean.getPrintedTime())) {
      printedTime = dataBean.getPrintedTime();
    }

    //收件人省份
    String receiverProvinceName = "";
    if (!StringUtils.isEmpty(dataBean.getReceiverProvinceName())) {
      receiverProvinceName = dataBean.getReceiverProvinceName();
    }

    //收件人城市
    String receiverCityName = "";
    if (!StringUtils.isEmpty(dataBean.getReceiverCityName())) {
      receiverCityName = dataBean.getReceiverCityName();
    }

    //收件人地区
    String receiverCountyName = "";
    if (!StringUtils.isEmpty(dataBean.getReceiverCountyName())) {
      receiverCountyName = dataBean.getReceiverCountyName();
    }

    //收件详细地址
    String receiverAddress = "";
    if (!StringUtils.isEmpty(dataBean.getReceiverAddress())) {
      receiverAddress = dataBean.getReceiverAddress();
    }

    //收件人省市区
    String receiverPrintAddress = receiverProvinceName + receiverCityName + receiverCountyName;

    //寄件人地址
    String senderProvinceName = "";
    if (!StringUtils.isEmpty(dataBean.getSenderProvinceName())) {
      senderProvinceName = dataBean.getSenderProvinceName();
    }

    String senderCityName = "";
    if (!StringUtils.isEmpty(dataBean.getSenderCityName())) {
      senderCityName = dataBean.getSenderCityName();
    }

    String senderCountyName = "";
    if (!StringUtils.isEmpty(dataBean.getSenderCountyName())) {
      senderCountyName = dataBean.getSenderCountyName();
    }

    String senderAddress = "";
    if (!StringUtils.isEmpty(dataBean.getSenderAddress())) {
      senderAddress = dataBean.getSenderAddress();
    }
    String senderPrintAddress = senderProvinceName + senderCityName + senderCountyName;

    String receiverName = "";
    if (!StringUtils.isEmpty(dataBean.getReceiverName())) {
      receiverName = dataBean.getReceiverName();
    }

    // Names over 10 characters keep only the first 10. For example, a 12-character receiver name
    // loses its last 2 before being joined with the phone number.
    if (!StringUtils.isEmpty(receiverName) && 10 < receiverName.length()) {
      receiverName = receiverName.substring(0, 10);
    }

    //寄件人姓名
    String senderName = "";
    if (!StringUtils.isEmpty(dataBean.getSenderName())) {
      senderName = dataBean.getSenderName();
    }

    if (!StringUtils.isEmpty(senderName) && 10 < senderName.length()) {
      senderName = senderName.substring(0, 10);
    }

    //运单编号
    String shipId = "";
    // shipId is used by both barcodes, the horizontal text and the vertical text below. An empty
    // id is passed to the SDK as "".
    if (!StringUtils.isEmpty(dataBean.getShipId())) {
      shipId = dataBean.getShipId();
    }

    try {
      // Page width 600 against 740 on the standard label. The area height of 1020 holds content
      // down to the insured and ZCW boxes near 960.
      PrinterSdk.printAreaSize("0", "200", "200", "1020", "1");// 设置标签尺寸
      PrinterSdk.PageWidth("600");// 设置打印宽度
      PrinterSdk.Align(PrinterSdk.LEFT);

      //1.线条1   线条2    线条3
      //线条1  粗细：2   开始坐标x：4   开始坐标y：124  结束坐标x：576  结束坐标y：124
      PrinterSdk.Line("4", String.valueOf(0x7c), "576", String.valueOf(0x7c), "2");
      //线条2    粗细：2   开始坐标x：4   开始坐标y：204  结束坐标x：576  结束坐标y：204
      PrinterSdk.Line("4", String.valueOf(0xcc), "576", String.valueOf(0xcc), "2");
      //线条3   粗细：2  开始坐标x：4   开始坐标y：324  结束坐标x：576   结束坐标y：324
      PrinterSdk.Line("4", String.valueOf(0x144), "576", String.valueOf(0x144), "2");
      //线条4   粗细：2  开始坐标x：4   开始坐标y：380  结束坐标x：424   结束坐标y：380
      PrinterSdk.Line("4", String.valueOf(0x17c), String.valueOf(0x1a8), String.valueOf(0x17c), "2");
      //线条5   粗细：2  开始坐标x：4   开始坐标y：460  结束坐标x：424   结束坐标y：460
      PrinterSdk.Line("4", String.valueOf(0x1cc), String.valueOf(0x1a8), String.valueOf(0x1cc), "2");
      //线条6   粗细：2  开始坐标x：4   开始坐标y：620  结束坐标x：424   结束坐标y：620
      PrinterSdk.Line("4", String.valueOf(0x26c), String.valueOf(0x1a8), String.valueOf(0x26c), "2");
      //线条8   粗细：2  开始坐标x：4   开始坐标y：780  结束坐标x：576   结束坐标y：780
      PrinterSdk.Line("4", String.valueOf(0x30c), "576", String.valueOf(0x30c), "2");

      //2.标题
      PrinterSdk.SetBold("1");  // 1 为打印粗体，0 为不打印粗体
      // Each SetBold("1") is paired with SetBold("0") right after its Text, so the next element is
      // drawn plain.
      PrinterSdk.Text(PrinterSdk.TEXT, "24", "0", "20",
          String.valueOf(0x40), "示例超市");
      PrinterSdk.SetBold("0"); // 1 为打印粗体，0 为不打印粗体

      //3.时间
      PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "20",
          String.valueOf(0x64), printedTime);

      //5.位置信息 左
      PrinterSdk.SetBold("1");  // 1 为打印粗体，0 为不打印粗体
      PrinterSdk.SetMag("2", "2");
      // The three parts share one row at 0x90 and are placed at 100, 200 and 400, so long parts
      // can run into the next one.
      if (positions.length >= 1 ) {
        PrinterSdk.Text(PrinterSdk.TEXT, "5", "300", "100",
            String.valueOf(0x90), positions[0]);
      }
      //5.位置信息 中
      if (positions.length >= 2 ) {
        PrinterSdk.Text(PrinterSdk.TEXT, "5", "300", "200",
            String.valueOf(0x90), positions[1]);
      }

      //5.位置信息 右
      if (positions.length >= 3 ) {
        PrinterSdk.Text(PrinterSdk.TEXT, "5", "300", "400",
            String.valueOf(0x90), positions[2]);
      }
      PrinterSdk.SetMag("1", "1");// 恢复为原来字体大小
      PrinterSdk.SetBold("0"); // 1 为打印粗体，0 为不打印粗体

      //6.线条7
      //线条7  粗细：2   开始坐标x：424   开始坐标y：324  结束坐标x：424   结束坐标y：780
      PrinterSdk.Line(String.valueOf(0x1a8), String.valueOf(0x144), String.valueOf(0x1a8), String.valueOf(0x30c), "2");

      //7.运单条码
      if (!StringUtils.isEmpty(shipId) && shipId.length() > 16) {
        // Ids longer than 16 characters pass "1" instead of "2" as the third Barcode argument. For
        // example, a 17-character id takes this branch and a 16-character id the else branch.
        PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "1", "1", "80",
            "100", String.valueOf(0xd6), false, "7", "0", "5",
            shipId);
      } else {
        PrinterSdk.Barcode(PrinterSdk.BARCODE, PrinterSdk.code128, "2", "1", "80",
            "100", String.valueOf(0xd6), false, "7", "0", "5",
            shipId);
      }

      //8.运单号
      PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "150",
          String.valueOf(0x12b), shipId);

      //9.网点名称，按长度选择字号并分行
      String branchName = dataBean.getBranchName();
      // An empty branch name still issues a Text call with "" at the same spot.
      if (StringUtils.isEmpty(branchName))
      {
        PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "20",
            String.valueOf(0x158), "");
      } else
      {
        int length =branchName.length();

        // The branch name layout depends on length. Up to 12 characters use font "2" on one line.
        // 13 to 16 use font "1" on one line. 17 to 33 are split after 17 onto two lines at 0x14e
        // and 0x162.
        if (length <= 12) {
          PrinterSdk.Text(PrinterSdk.TEXT, "2", "0", "20",
              String.valueOf(0x158), branchName);
        } else if (length > 12 && length < 17 ) {
          PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "20",
              String.valueOf(0x158), branchName);
        } else if (length >= 17  && length < 34) {

          PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "20",
              String.valueOf(0x14e), branchName.substring(0, 17));
          PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "20",
              String.valueOf(0x162), branchName.substring(17, length));
        } else {
          // Names of 34 characters or more print only the first 34, split 17 + 17. The rest is
          // dropped.
          PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "20",
              String.valueOf(0x14e), branchName.substring(0, 17));
          PrinterSdk.Text(PrinterSdk.TEXT, "1", "0", "20",
              String.valueOf(0x162), branchName.substring(17, 34));
        }
      }

      //10.竖向运单条码
      if (!StringUtils.isEmpty(shipId) && shipId.length() > 16) {
        // The vertical barcode uses the same 16-character cutoff as the horizontal one, so both
        // switch argument together.
        PrinterSdk.Barcode(PrinterSdk.VBARCODE, PrinterSdk.code128, "1", "1", "80",
            String.valueOf(0x1e4), String.valueOf(0x307), false, "7", "0", "5",
            shipId);
      } else {
        PrinterSdk.Barcode(PrinterSdk.VBARCODE, PrinterSdk.code128, "2", "1", "80",
            String.valueOf(0x1e4), String.valueOf(0x307), false, "7", "0", "5",
            shipId);
      }

      //11.pwpac
      PrinterSdk.SetBold("1");  // 1 为打印粗体，0 为不打印粗体
      PrinterSdk.SetMag("2", "2");
      String pwpac = "";
      if (!StringUtils.isEmpty(dataBean.getPwpac())) {
        pwpac = dataBean.getPwpac();
      }
      // The pwpac value is printed bold at magnification 2, which is reset before the rotated ship
      // id below.
      PrinterSdk.Text(PrinterSdk.TEXT, "3", "0", "10",
          String.valueOf(0x19a), pwpac);
      PrinterSdk.SetMag("1", "1"); // 恢复为原来字体大小
      PrinterSdk.SetBold("0"); // 1 为打印粗体，0 为不打印粗体

      //12.竖向运单号
      PrinterSdk.Text(PrinterSdk.TEXT90, "2", "0",
          String.valueOf(0x1c6), String.valueOf(0x2a8), shipId);

      //13.收
      PrinterSdk.SetBold("1");  // 1 为打印粗体，0 为不打印粗体
      PrinterSdk.SetMag("2", "2");
      PrinterSdk.Text(PrinterSdk.TEXT,
          "3", "0", "0", String.valueOf(0x1e0), "收");
      PrinterSdk.SetMag("1", "1"); // 恢复为原来字体大小
      PrinterSdk.SetBold("0"); // 1 为打印粗体，0 为不打印粗体

      //14.收件人姓名 + 手机号
      PrinterSdk.Text(PrinterSdk.TEXT, "1", "0",
          String.valueOf(0x28), String.valueOf(0x1d6), receiverName + " " + (StringUtils.isEmpty(dataBean.getReceiverPhone())?"":dataBean.getReceiverPhone()));

      //15.收件人地址，每行16个字
      String receiverPrintAddressContent = receiverPrintAddress + " " + receiverAddress;
      // The province/city/county text and the detailed address are joined with a space, so the
      // content is at least 1 character long. It is printed in 16-character lines at 0x1f4, 0x212,
      // 0x230 and 0x24e.
      int length = receiverPrintAddressContent.length();
      // For example, a length of 40 gives 0–16, 16–32 and 32–40. Each branch covers one
      // 16-character band, so the substring ends are always in range.
      if (16 > length) {
        PrinterSdk.Text(PrinterSdk.TEXT, "1",
            "0", String.valueOf(0x28), String.valueOf(0x1f4),
            receiverPrintAddressContent);
      } else if (16 <= length && 32> length) {
        PrinterSdk.Text(PrinterSdk.TEXT, "1",
            "0", String.valueOf(0x28), String.valueOf(0x1f4),
            receiverPrintAddressContent.substring(0, 16));
        PrinterSdk.Text(PrinterSdk.TEXT, "1",
            "0", String.valueOf(0x28), String.valueOf(0x212),
            receiverPrintAddressContent.substring(16, length));
      } else if (32<= length && length < 48) {
        PrinterSdk.Text(PrinterSdk.TEXT, "1",
            "0", String.valueOf(0x28), String.valueOf(0x1f4),
            receiverPrintAddressContent.substring(0, 16));
        PrinterSdk.Text(PrinterSdk.TEXT, "1",
            "0", String.valueOf(0x28), String.valueOf(0x212),
            receiverPrintAddressContent.substring(16, 32));
        PrinterSdk.Text(PrinterSdk.TEXT, "1",
            "0", String.valueOf(0x28), String.valueOf(0x230),
            receiverPrintAddressContent.substring(32, length));
      } else if (48 <= length && length < 64) {
        PrinterSdk.Text(PrinterSdk.TEXT, "1",
            "0", String.valueOf(0x28), String.valueOf(0x1f4),
            receiverPrintAddressContent.substring(0, 16));
        PrinterSdk.Text(PrinterSdk.TEXT, "1",
            "0", String.valueOf(0x28), String.valueOf(0x212),
            receiverPrintAddressContent.substring(16, 32));
        PrinterSdk.Text(PrinterSdk.TEXT, "1",
            "0", String.valueOf(0x28), String.valueOf(0x230),
            receiverPrintAddressContent.substring(32, 48));
        PrinterSdk.Text(PrinterSdk.TEXT, "1",
            "0", String.valueOf(0x28), String.valueOf(0x24e),
            receiverPrintAddressContent.substring(48, length));
      }else {

        // Length 64 or more: only the first 64 characters are printed. For example, 70 characters
        // lose their last 6.
        PrinterSdk.Text(PrinterSdk.TEXT, "1",
            "0", String.valueOf(0x28), String.valueOf(0x1f4),
            receiverPrintAddressContent.substring(0, 16));
        PrinterSdk.Text(PrinterSdk.TEXT, "1",
            "0", String.valueOf(0x28), String.valueOf(0x212),
            receiverPrintAddressContent.substring(16, 32));
        PrinterSdk.Text(PrinterSdk.TEXT, "1",
            "0", String.valueOf(0x28), String.valueOf(0x230),
            receiverPrintAddressContent.substring(32, 48));
        PrinterSdk.Text(PrinterSdk.TEXT, "1",
            "0", String.valueOf(0x28), String.valueOf(0x24e),
            receiverPrintAddressContent.substring(48, 64));
      }

      //16.寄
      PrinterSdk.SetBold("1");  // 1 为打印粗体，0 为不打印粗体
      PrinterSdk.SetMag("2", "2");
      PrinterSdk.Text(PrinterSdk.TEXT,
          "3", "0", "0", String.valueOf(0x280), "寄");
      PrinterSdk.SetMag("1", "1"); // 恢复为原来字体大小
      PrinterSdk.SetBold("0"); // 1 为打印粗体，0 为不打印粗体

      //17.寄件人姓名 + 手机号
      PrinterSdk.Text(PrinterSdk.TEXT, "1", "0",
          String.valueOf(0x28), String.valueOf(0x276), senderName + " " + (StringUtils.isEmpty(dataBean.getSenderPhone())?"":dataBean.getSenderPhone()));

      //18.寄件人地址
      String senderPrintAddressContent = senderPrintAddress + " " + senderAddress;
      // Same 16-character, four-line wrapping as the receiver address, shifted down to start at
      // 0x294. Text past 64 characters is dropped here too.
      int senderPrintAddressContentLength = senderPrintAddressContent.length();
      if (16 > senderPrintAddressContentLength) {
        PrinterSdk.Text(PrinterSdk.TEXT, "1",
            "0", String.valueOf(0x28), String.valueOf(0x294),
            senderPrintAddressContent);
      } else if (16 <= senderPrintAddressContentLength && 32> senderPrintAddressContentLength) {
        PrinterSdk.Text(PrinterSdk.TEXT, "1",
            "0", String.valueOf(0x28), String.valueOf(0x294),
            senderPrintAddressContent.substring(0, 16));
        PrinterSdk.Text(PrinterSdk.TEXT, "1",
            "0", String.valueOf(0x28), String.valueOf(0x2b2),
            senderPrintAddressContent.substring(16, senderPrintAddressContentLength));
      } else if (32<= senderPrintAddressContentLength && senderPrintAddressContentLength < 48) {
        PrinterSdk.Text(PrinterSdk.TEXT, "1",
            "0", String.valueOf(0x28), String.valueOf(0x294),
            senderPrintAddressContent.substring(0, 16));
        PrinterSdk.Text(PrinterSdk.TEXT, "1",
            "0", String.valueOf(0x28), String.valueOf(0x2b2),
            senderPrintAddressContent.substring(16, 32));
        PrinterSdk.Text(PrinterSdk.TEXT, "1",
            "0", String.valueOf(0x28), String.valueOf(0x2d0),
            senderPrintAddressContent.substring(32, senderPrintAddressContentLength));
      } else if (48 <= senderPrintAddressContentLength && senderPrintAddressContentLength < 64) {
        PrinterSdk.Text(PrinterSdk.TEXT, "1",
            "0", String.valueOf(0x28), String.valueOf(0x294),
            senderPrintAddressContent.substring(0, 16));
        PrinterSdk.Text(PrinterSdk.TEXT, "1",
            "0", String.valueOf(0x28), String.valueOf(0x2b2),
            senderPrintAddressContent.substring(16, 32));
        PrinterSdk.Text(PrinterSdk.TEXT, "1",
            "0", String.valueOf(0x28), String.valueOf(0x2d0),
            senderPrintAddressContent.substring(32, 48));
        PrinterSdk.Text(PrinterSdk.TEXT, "1",
            "0", String.valueOf(0x28), String.valueOf(0x2ee),
            senderPrintAddressContent.substring(48, senderPrintAddressContentLength));
      }else {

        PrinterSdk.Text(PrinterSdk.TEXT, "1",
            "0", String.valueOf(0x28), String.valueOf(0x294),
            senderPrintAddressContent.substring(0, 16));
        PrinterSdk.Text(PrinterSdk.TEXT, "1",
            "0", String.valueOf(0x28), String.valueOf(0x2b2),
            senderPrintAddressContent.substring(16, 32));
        PrinterSdk.Text(PrinterSdk.TEXT, "1",
            "0", String.valueOf(0x28), String.valueOf(0x2d0),
            senderPrintAddressContent.substring(32, 48));
        PrinterSdk.Text(PrinterSdk.TEXT, "1",
            "0", String.valueOf(0x28), String.valueOf(0x2ee),
            senderPrintAddressContent.substring(48, 64));
      }

      //19.商品备注
      if (itemInfo) {
        // This layout reads getItemRemark(), while the standard label reads getItemTypeName().
        // Both cut to 11 characters.
        String itemRemark = "";
        if (!StringUtils.isEmpty(dataBean.getItemRemark())) {
          itemRemark = dataBean.getItemRemark();
        }

        if (!StringUtils.isEmpty(itemRemark) && 11 < itemRemark.length()) {
          itemRemark = itemRemark.substring(0, 11);
        }

        PrinterSdk.Text(PrinterSdk.TEXT, "1",
            "0", "0", String.valueOf(0x320), "商品信息:" + itemRemark);
      }

      //20.标签
      if (label) {
        PrinterSdk.Text(PrinterSdk.TEXT, "1",
            "0", "0", String.valueOf(0x348), LabelUtil.getLabelText(dataBean));
      }

      //21.重量 + KG
      String weight = dataBean.getRealWeight();
      // An empty weight becomes "0.00", so the label always shows a number before "KG".
      if (StringUtils.isEmpty(weight)) {
        weight = "0.00";
      }
      PrinterSdk.Text(PrinterSdk.TEXT, "1", "0",
          String.valueOf(0x1a8), String.valueOf(0x320), weight + "KG");

      //22.备注内容
      if (remark) {
        if (!StringUtils.isEmpty(dataBean.getRemark())) {
          // The "备注:" prefix (3 characters) is counted before wrapping into 15-character lines.
          // For example, a 20-character remark gives 23 characters, printed as 0–15 and 15–23.
          // Anything past 45 characters is dropped.
          String remarkContent = "备注:" + dataBean.getRemark();
          int remarkContentLength = remarkContent.length();
          if (15 > remarkContentLength) {
            PrinterSdk.Text(PrinterSdk.TEXT, "1",
                "0", "0", String.valueOf(0x370), remarkContent);
          } else if (15 <= remarkContentLength && 30> remarkContentLength) {
            PrinterSdk.Text(PrinterSdk.TEXT, "1",
                "0", "0", String.valueOf(0x370), remarkContent.substring(0, 15));
            PrinterSdk.Text(PrinterSdk.TEXT, "1",
                "0", "0", String.valueOf(0x38e), remarkContent.substring(15, remarkContentLength));
          } else if (30<= remarkContentLength && 45 > remarkContentLength) {
            PrinterSdk.Text(PrinterSdk.TEXT, "1",
                "0", "0", String.valueOf(0x370), remarkContent.substring(0, 15));
            PrinterSdk.Text(PrinterSdk.TEXT, "1",
                "0", "0", String.valueOf(0x38e), remarkContent.substring(15, 30));
            PrinterSdk.Text(PrinterSdk.TEXT, "1",
                "0", "0", String.valueOf(0x3ac), remarkContent.substring(30, remarkContentLength));
          } else {
            // Reached for 45 or more characters. Only the first three lines are printed.
            PrinterSdk.Text(PrinterSdk.TEXT, "1",
                "0", "0", String.valueOf(0x370), remarkContent.substring(0, 15));
            PrinterSdk.Text(PrinterSdk.TEXT, "1",
                "0", "0", String.valueOf(0x38e), remarkContent.substring(15, 30));
            PrinterSdk.Text(PrinterSdk.TEXT, "1",
                "0", "0", String.valueOf(0x3ac), remarkContent.substring(30, 45));
          }
        } else {
          // With the remark flag on and no remark text, only the prefix is printed, so the spot is
          // never left blank.
          PrinterSdk.Text(PrinterSdk.TEXT, "1",
              "0", "0", String.valueOf(0x370), "备注:");
        }
      }

      //23.已验视矩形框
      //上边  粗细：2   开始坐标x：414   开始坐标y：870  结束坐标x：536   结束坐标y：870
      PrinterSdk.Line(String.valueOf(0x19e), String.valueOf(0x366), String.valueOf(0x218), String.valueOf(0x366), "2");

      //下边  粗细：2   开始坐标x：414   开始坐标y：910  结束坐标x：536   结束坐标y：910
      PrinterSdk.Line(String.valueOf(0x19e), String.valueOf(0x38e), String.valueOf(0x218), String.valueOf(0x38e), "2");

      //竖线1   粗细：2   开始坐标x：414   开始坐标y：870  结束坐标x：414   结束坐标y：910
      PrinterSdk.Line(String.valueOf(0x19e), String.valueOf(0x366), String.valueOf(0x19e), String.valueOf(0x38e), "2");

      //竖线2  粗细：2   开始坐标x：536   开始坐标y：870  结束坐标x：536   结束坐标y：910
      PrinterSdk.Line(String.valueOf(0x218), String.valueOf(0x366), String.valueOf(0x218), String.valueOf(0x38e), "2");


      // The box and its text are drawn on every compact label. Only the ZCW box below is
      // conditional.
      PrinterSdk.Text(PrinterSdk.TEXT, "1",
          "0", String.valueOf(0x1b4), String.valueOf(0x370), "已验视");

      //ZCW 标记框
      if ("ZCW".equals(dataBean.getTypeZcw())) {
        //上边  粗细：2   开始坐标x：414   开始坐标y：920  结束坐标x：536   结束坐标y：920
        PrinterSdk.Line(String.valueOf(0x19e), String.valueOf(0x398), String.valueOf(0x218), String.valueOf(0x398), "2");

        //下边  粗细：2   开始坐标x：414   开始坐标y：960  结束坐标x：536   结束坐标y：960
        PrinterSdk.Line(String.valueOf(0x19e), String.valueOf(0x3c0), String.valueOf(0x218), String.valueOf(0x3c0), "2");

        //竖线1   粗细：2   开始坐标x：414   开始坐标y：920  结束坐标x：414   结束坐标y：960
        PrinterSdk.Line(String.valueOf(0x19e), String.valueOf(0x398), String.valueOf(0x19e), String.valueOf(0x3c0), "2");

        //竖线2  粗细：2   开始坐标x：536   开始坐标y：920  结束坐标x：536   结束坐标y：960
        PrinterSdk.Line(String.valueOf(0x218), String.valueOf(0x398), String.valueOf(0x218), String.valueOf(0x3c0), "2");


        // Drawn, together with the box lines above it, only when getTypeZcw() equals "ZCW".
        // Because the constant is the receiver of equals, a null type just skips the box.
        PrinterSdk.Text(PrinterSdk.TEXT, "1",
            "0", String.valueOf(0x1b4), String.valueOf(0x3a2), "样例网");
      }
      //保价标记
      if (!LabelUtil.isEmptyValue(dataBean.getValueInsured())) {
        //外框  粗细：2   开始坐标x：400   开始坐标y：40  结束坐标x：520   结束坐标y：40
        PrinterSdk.Line(String.valueOf(0x190), String.valueOf(0x28), String.valueOf(0x208), String.valueOf(0x28), "2");
        //外框  粗细：2   开始坐标x：400   开始坐标y：100  结束坐标x：520   结束坐标y：100
        PrinterSdk.Line(String.valueOf(0x190), String.valueOf(0x64), String.valueOf(0x208), String.valueOf(0x64), "2");


        //外框  粗细：2   开始坐标x：400   开始坐标y：40  结束坐标x：400   结束坐标y：100
        PrinterSdk.Line(String.valueOf(0x190), String.valueOf(0x28), String.valueOf(0x190), String.valueOf(0x64), "2");

        //外框  粗细：2   开始坐标x：520   开始坐标y：40  结束坐标x：520   结束坐标y：100
        PrinterSdk.Line(String.valueOf(0x208), String.valueOf(0x28), String.valueOf(0x208), String.valueOf(0x64), "2");

        // The box and both lines of text appear only when LabelUtil.isEmptyValue reports a value.
        // The amount is printed as returned, with a "￥" prefix.
        PrinterSdk.Text(PrinterSdk.TEXT, "1",
            "0", String.valueOf(0x1a6), String.valueOf(0x32), "示例保价");

        PrinterSdk.Text(PrinterSdk.TEXT, "1",
            "0", String.valueOf(0x1a6), String.valueOf(0x50), "￥" + dataBean.getValueInsured());
      }

      //26.开始打印
      PrinterSdk.Form();
      // As in the standard label, an exception from any earlier call skips Form and Print, and the
      // catch below only prints it.
      PrinterSdk.Print();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
}
