/*
 * Drives a serial label printer that takes CPCL commands, and turns order data into a printed
 * shipping label. connect opens a SerialPortConnection on a pool thread and then calls
 * startSession, which starts a ReadThread and sends initCommand. ReadThread posts each reply to
 * messageHandler, which turns single status bytes into toasts and sets printerAlarm;
 * sendLabelCommand clears that alarm. printOrder builds the label with buildLabel and sends it
 * through writeBytes. Write and read failures both come back through messageHandler, and a read
 * failure also calls disconnect. The connected, connection, commandType and commandBytes fields
 * are shared by the caller's thread, pool threads, the reader thread and the handler.
 */
package com.prisalin.agentapp2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bonree.agent.android.engine.external.Instrumented;
import com.prisalin.agentapp2.common.print.bean.PrintOrderRes;
import com.prisalin.modulemarketbase.BaseApplication;

import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

@Instrumented
public class CpclPrinterDriver  implements PrinterApi {



    /**
     * Command dialects a driver could use; the shown code only ever sets commandType to CPCL or
     * clears it to null.
     */
    public static enum PrintCommandType {
        ESC,
        TSC,CPCL
    }

    /**
     * Set on a pool thread by connect and read by printOrder, sendLabelCommand and isConnected on
     * other threads.
     */
    private boolean connected;
    public SerialConnection connection;
    /**
     * The last command sent; messageHandler reads replies as status only while this is the very
     * same array as initCommand.
     */
    private byte[] commandBytes;
    /**
     * Set to CPCL by startSession or messageHandler, and set to null by a disconnect whose close
     * succeeded; printOrder sends a label only when it is CPCL.
     */
    private CpclPrinterDriver.PrintCommandType commandType;
    private byte[] initCommand = new byte[]{(byte) 0x1b, (byte) 0x68};
    public ReadThread readThread;
    /**
     * Set by messageHandler when a status byte selects an alarm message, and cleared by
     * sendLabelCommand after it asks PrinterManager2 to clear the alarm.
     */
    private boolean printerAlarm = false;

    /**
     * Called only after connection.open() has succeeded. The reader starts before the init command
     * goes out, so the printer's reply to it can be caught.
     */
    private void startSession() {

        readThread = new ReadThread();
        readThread.start();
        // Assigns the array itself, not a copy, so the reference check in messageHandler matches.
        commandBytes = initCommand;
        commandType = CpclPrinterDriver.PrintCommandType.CPCL;
        PrinterManager.getInstance().setState(1152);
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                // writeBytes takes a Vector of boxed bytes, so the raw array is copied into one
                // byte by byte.
                Vector<Byte> Byte = new Vector(commandBytes.length);
                for (int i=0; i < commandBytes.length; i++) {
                    Byte.add(commandBytes[i]);
                }

                writeBytes(Byte);

            }
        });
    }

    @Override
    public void connect(final ConnectCallback callback) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Cleared first so isConnected reads false while the port is still opening.
                connected = false;
                PrinterManager.getInstance().setState(288);
                if (callback != null) {
                    callback.onConnectStart();
                }
                connection = new SerialPortConnection(PrinterManager.getInstance().getPortParams());
                connected = connection.open();
                if (connected) {
                    startSession();
                    if (callback != null) {

                        callback.onConnectSuccess();
                    }
                } else {
                    // The failed connection is dropped, so writeBytes and disconnect treat the
                    // driver as closed.
                    if (connection != null) {
                        connection = null;
                    }
                    PrinterManager.getInstance().setState(576);
                    if (callback != null) {

                        callback.onConnectFail();
                    }
                }

            }
        });
    }

    @Override
    public void disconnect() {
        if (connection != null) {
            if (readThread != null) {
                readThread.stopReading();
                readThread = null;
            }
            if (connection.close()) {
                connection = null;
                connected = false;
                commandType = null;
            }
        }
        PrinterManager.getInstance().setState(144);
    }

    @Override
    public void printOrder(final boolean mode, final PrintOrderRes.Response.DataBean bean, boolean autoPrint, boolean isContinueUpload, boolean isMulitPrint) {
        // Checked on the caller's thread before any work is queued; when not connected, only a
        // toast is shown.
        if (PrinterManager.getInstance() == null || !this.connected ) {
            ToastUtils.show(BaseApplication.getApplication().getString(R.string.str_cann_printer));
            return;
        }

        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                // Only CPCL has a label builder here; any other value, including null after a
                // disconnect, shows a toast asking the user to choose a command type.
                if (commandType == CpclPrinterDriver.PrintCommandType.CPCL) {
                    Vector<Byte> cpcl  = buildLabel(bean);

                    writeBytes(cpcl);
                }else {
                    ToastUtils.show(BaseApplication.getApplication().getString(R.string.str_choice_printer_command));
                }

            }
        });
    }

    @Override
    public void executeCallback(PrintReadyCallback callback) {
        callback.onReady();
    }

    @Override
    public void onPrinterEvent(int printerState, String errorMessage) {

    }

    @Override
    public void sendLabelCommand(boolean isCanUseSound, final int labelSerialId, String capricornus, String taurus, String gemini, String leo, String canser, String virgo) {

        if (PrinterManager.getInstance() == null || !this.connected) {
            ToastUtils.show(BaseApplication.getApplication().getString(R.string.str_cann_printer));

        } else {
            // An alarm raised by a status reply is cleared once, on the next label command.
            if (printerAlarm) {
                PrinterManager2.getInstance().clearAlarm();
                printerAlarm = false;
            }
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {

                    // The pool task only checks the command type and shows a toast when it is not
                    // CPCL.
                    if (commandType != CpclPrinterDriver.PrintCommandType.CPCL) {
                        ToastUtils.show(BaseApplication.getApplication().getString(R.string.str_choice_printer_command));
                    }
                }
            });
        }
    }

    @Override
    public boolean isConnected(){
        return connected;
    }

    /**
     * Lays out one label with LabelBuilder from top to bottom and returns its commands as the
     * Vector that writeBytes sends. Every getter is null- and empty-safe through
     * StringUtils.isEmpty, so missing fields print as blank text.
     */
    public Vector<Byte> buildLabel(PrintOrderRes.Response.DataBean bean) {

        // Splitting on a single space gives the pieces drawn on separate lines. An empty value
        // becomes "", and "".split(" ") has length 1, so the first line is always drawn, if only
        // as blank text.
        String[] printedTimeSplit = (StringUtils.isEmpty(bean.getPrintedTime())?"":bean.getPrintedTime()).split(" ");
        String[] positionTextSplit = (StringUtils.isEmpty(bean.getPosition())?"" : bean.getPosition()).split(" ");

        String SenderProvinceName = StringUtils.isEmpty(bean.getSenderProvinceName())? "" : bean.getSenderProvinceName();
        String SenderCityName = StringUtils.isEmpty(bean.getSenderCityName())? "" : bean.getSenderCityName();
        String SenderCountyName = StringUtils.isEmpty(bean.getSenderCountyName())? "" : bean.getSenderCountyName();
        String SenderAddress = StringUtils.isEmpty(bean.getSenderAddress())? "" : bean.getSenderAddress();
        String txtSender = SenderProvinceName + SenderCityName + SenderCountyName;

        String ReceiverProvinceName = StringUtils.isEmpty(bean.getReceiverProvinceName())? "" : bean.getReceiverProvinceName();
        String ReceiverCityName = StringUtils.isEmpty(bean.getReceiverCityName())? "" : bean.getReceiverCityName();
        String ReceiverCountyName = StringUtils.isEmpty(bean.getReceiverCountyName())? "" : bean.getReceiverCountyName();
        String ReceiverAddress = StringUtils.isEmpty(bean.getReceiverAddress())? "" : bean.getReceiverAddress();
        String txtReceiver = ReceiverProvinceName + ReceiverCityName + ReceiverCountyName;

        // Vertical offset added to every y coordinate; at 0 the coordinates below are absolute.
        int row = 0;


        LabelBuilder lb = new LabelBuilder();
        lb.setup(1550, 1);

        ///////////////// 标签头部信息////////////////////////////
        //始发网点
        lb.setAlignment(LabelBuilder.Alignment.LEFT);
        // Header: branch on the left, receiver block below it, weight in reverse text at x=300,
        // and size and time split at x=450.
        lb.drawText(LabelBuilder.FontSize.FONT_3, 10, row + 10, "始发网点：" + (StringUtils.isEmpty(bean.getBranchName())?"":bean.getBranchName()));

        lb.setPosition(0,0);
        //收件人信息
        lb.setAlignment(LabelBuilder.Alignment.LEFT);
        lb.setReverse(LabelBuilder.Toggle.OFF);
        lb.drawText(LabelBuilder.FontSize.FONT_2, 10, row + 45, "收件人：" + (StringUtils.isEmpty(bean.getReceiverName())?"":bean.getReceiverName()));
        lb.drawText(LabelBuilder.FontSize.FONT_2, 10, row + 69, "收件电话：" + (StringUtils.isEmpty(bean.getReceiverPhone())?"":bean.getReceiverPhone()));
        lb.drawText(LabelBuilder.FontSize.FONT_2, 10, row + 93, "收件地址：" + txtReceiver);
        lb.drawText(LabelBuilder.FontSize.FONT_2, 10, row + 117, ReceiverAddress);

        // Reverse mode stays on until it is turned off again, so each ON must be paired with an
        // OFF before normal text.
        lb.setReverse(LabelBuilder.Toggle.ON);  //反色
        //运单重量
        lb.drawText(LabelBuilder.FontSize.FONT_4, 300, row + 5, (StringUtils.isEmpty(bean.getRealWeight())?"":bean.getRealWeight()) + "kg");
        lb.drawText(LabelBuilder.FontSize.FONT_4, 300, row + 30, "");
        lb.setReverse(LabelBuilder.Toggle.OFF);

        lb.drawText(LabelBuilder.FontSize.FONT_3, 450, row + 10, "体积：" + (StringUtils.isEmpty(bean.getSize())?"":bean.getSize()));
        // A value "A B" yields two pieces, drawn at y 30 and 50; any pieces past the second are
        // dropped.
        if (printedTimeSplit.length >= 1)
            lb.drawText(LabelBuilder.FontSize.FONT_3, 450, row + 30, printedTimeSplit[0]);
        if (printedTimeSplit.length >= 2)
            lb.drawText(LabelBuilder.FontSize.FONT_3, 450, row +50, printedTimeSplit[1]);

        lb.setReverse(LabelBuilder.Toggle.ON);  //反色
        lb.drawText(LabelBuilder.FontSize.FONT_4, 10, row + 153, StringUtils.isEmpty(bean.getPwpac())?"":bean.getPwpac());

        // 条形码，和分割线
        lb.drawLine(0, row + 200, 1130, row + 200, 2);
        lb.drawLine(450, row + 200, 450, row + 700, 2);
        lb.drawCode(10, row + 220, 2,10, StringUtils.isEmpty(bean.getShipId())?"":bean.getShipId());

        ///////////////位置信息////////////////////
        lb.setReverse(LabelBuilder.Toggle.ON);
        lb.setAlignment(LabelBuilder.Alignment.CENTER);
        // Up to three space-separated position pieces, 50 dots apart, in large reverse centred
        // text; any more are dropped.
        if (positionTextSplit.length >= 1)
            lb.drawText(LabelBuilder.FontSize.FONT_4, 300, row + 230, positionTextSplit[0]);
        if (positionTextSplit.length >= 2)
            lb.drawText(LabelBuilder.FontSize.FONT_4, 300, row + 280, positionTextSplit[1]);
        if (positionTextSplit.length >= 3)
            lb.drawText(LabelBuilder.FontSize.FONT_4, 300, row + 330, positionTextSplit[2]);

        ///////////////// 运单号，商品信息 ////////////////////////////
        lb.drawLine(0, row + 450, 450, row + 450, 2);
        lb.setReverse(LabelBuilder.Toggle.OFF);
        lb.drawLine(0, row + 510, 450, row + 510, 2);
        lb.setAlignment(LabelBuilder.Alignment.LEFT);
        lb.drawText(LabelBuilder.FontSize.FONT_2, 10, row + 465, "运单编码: " + (StringUtils.isEmpty(bean.getShipId()) ? "" : bean.getShipId()));
        String itemTypeName;
        itemTypeName = StringUtils.isEmpty(bean.getItemTypeName())?"":bean.getItemTypeName();
        // Long item names are cut to their first 11 characters, so a 15-character name prints only
        // characters 0 to 10.
        if (!StringUtils.isEmpty(itemTypeName) && (11 < itemTypeName.length())) {
            itemTypeName = itemTypeName.substring(0, 11);
        }
        lb.drawText(LabelBuilder.FontSize.FONT_2, 10, row + 530, "商品信息：" + itemTypeName);
        lb.drawText(LabelBuilder.FontSize.FONT_2, 10, row + 620, LabelUtil.formatOrderInfo(bean));

        lb.drawText(LabelBuilder.FontSize.FONT_3, 10, row + 670, "收件人/代签人：");
        lb.drawText(LabelBuilder.FontSize.FONT_3, 10, row + 695, "签收时间：  年  月  日");
        // The ship id is drawn again as a vertical CODE128 barcode in the right column and a
        // horizontal one below the signature lines.
        lb.drawBarcode(LabelBuilder.BarcodeType.VBARCODE, LabelBuilder.CodeType.CODE128, 50, 475, row + 650,  StringUtils.isEmpty(bean.getShipId())?"":bean.getShipId());
        lb.drawBarcode(LabelBuilder.BarcodeType.BARCODE, LabelBuilder.CodeType.CODE128, 50, 10, row + 735,  StringUtils.isEmpty(bean.getShipId())?"":bean.getShipId());

        ///////////////// 寄件人、收件人信息 ////////////////////////////
        lb.drawLine(0, row + 815, 1130, row + 815, 2);
        lb.drawText(LabelBuilder.FontSize.FONT_2, 10, row + 820, "寄件人：" + (StringUtils.isEmpty(bean.getSenderName())?"":bean.getSenderName()));
        lb.drawText(LabelBuilder.FontSize.FONT_2, 10, row + 840, "电话：" + (StringUtils.isEmpty(bean.getSenderPhone())?"":bean.getSenderPhone()));
        lb.drawText(LabelBuilder.FontSize.FONT_2, 10, row + 860, "寄件地址：" + txtSender);
        lb.drawText(LabelBuilder.FontSize.FONT_2, 10, row + 880, SenderAddress);
        lb.drawText(LabelBuilder.FontSize.FONT_2, 10, row + 920, "收件人：" + (StringUtils.isEmpty(bean.getReceiverName())?"":bean.getReceiverName()));
        lb.drawText(LabelBuilder.FontSize.FONT_2, 10, row + 940, "电话：" + (StringUtils.isEmpty(bean.getReceiverPhone())?"":bean.getReceiverPhone()));
        lb.drawText(LabelBuilder.FontSize.FONT_2, 10, row + 960, "收件地址：" + txtReceiver);
        lb.drawText(LabelBuilder.FontSize.FONT_2, 10, row + 980, ReceiverAddress);

        lb.drawText(LabelBuilder.FontSize.FONT_2, 10, row + 1015, "寄件人：" + (StringUtils.isEmpty(bean.getSenderName())?"":bean.getSenderName()));
        lb.drawText(LabelBuilder.FontSize.FONT_2, 10, row + 1035, "电话：" + (StringUtils.isEmpty(bean.getSenderPhone())?"":bean.getSenderPhone()));
        lb.drawText(LabelBuilder.FontSize.FONT_2, 10, row + 1055, "寄件地址：" + txtSender);
        lb.drawText(LabelBuilder.FontSize.FONT_2, 10, row + 1075, SenderAddress);

        lb.drawText(LabelBuilder.FontSize.FONT_2, 10, row + 1115, "收件人：" + (StringUtils.isEmpty(bean.getReceiverName())?"":bean.getReceiverName()));
        lb.drawText(LabelBuilder.FontSize.FONT_2, 10, row + 1135, "电话：" + (StringUtils.isEmpty(bean.getReceiverPhone())?"":bean.getReceiverPhone()));
        lb.drawText(LabelBuilder.FontSize.FONT_2, 10, row + 1155, "收件地址：" + txtReceiver);
        lb.drawText(LabelBuilder.FontSize.FONT_2, 10, row + 1175, ReceiverAddress);

        lb.setReverse(LabelBuilder.Toggle.ON);
        lb.drawText(LabelBuilder.FontSize.FONT_4, 10, row + 1190, "运单编码:" + (StringUtils.isEmpty(bean.getShipId())?"":bean.getShipId()));

        ///////////////// 底部信息 ////////////////////////////
        lb.setReverse(LabelBuilder.Toggle.OFF);
        // Footer rule and text close the layout, before the print step and build.
        lb.drawLine(0, row + 1230, 740, row + 1230, 2);
        lb.drawText(LabelBuilder.FontSize.FONT_3, 10, row + 1235, "官方网址：http://www.express.example  客服热线：95000  寄件人联");

        lb.print();
        return lb.build();
    }

    /**
     * function: 读取缓冲区字节流
     *
     * @param buffer 字节缓冲区
     * @return 读取到的字节个数
     * @throws IOException
     */
    public int readBytes(byte[] buffer) throws IOException {

        // Returns whatever connection.readData returns; ReadThread treats only values above zero
        // as data.
        return connection.readData(buffer);
    }

    /**
     * Message code for write and read failures, handled in messageHandler with a disconnect toast.
     */
    public static final int WRITE_PRINTER_EXCEPTION = 0x11;

    private MessageHandler messageHandler = new MessageHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Code 10000 comes from ReadThread with the byte count and a copy of the bytes.
            switch (msg.what) {
                case 10000:  //读取到数据
                    int cnt = msg.getData().getInt("read_data_cnt");
                    byte[] readBytes = msg.getData().getByteArray("read_buffer_array");
                    if (readBytes == null)
                        return false;

                    // Bit 4 of the first reply byte; see getStatusBit.
                    int state = getStatusBit(readBytes[0]);
                    String stateDescription = BaseApplication .getApplication().getString(R.string.str_printer_conn_normal);
                    // Reference comparison: true once startSession has set commandBytes to
                    // initCommand.
                    if (commandBytes == initCommand) {

                        if (commandType == null) {
                            commandType = CpclPrinterDriver.PrintCommandType.CPCL;
                            PrinterManager.getInstance().setState(1152);
                        } else {
                            // Only a reply of exactly one byte is read as status. 0x02 and 0x04
                            // each pick an alarm message and set printerAlarm; any other byte
                            // shows the normal-connection message.
                            if (cnt == 1) {
                                System.out.println(BaseApplication .getApplication().getString(R.string.str_state) + stateDescription);
                                if (readBytes[0] == 0x02) {
                                    stateDescription = BaseApplication .getApplication().getString(R.string.str_printer_out_of_paper);
                                    printerAlarm = true;
                                }
                                if (readBytes[0] == 0x04) {
                                    stateDescription = BaseApplication .getApplication().getString(R.string.str_printer_open_cover);
                                    printerAlarm = true;
                                }
                                ToastUtils.show(stateDescription);
                            }
                        }
                    }
                    break;
                case WRITE_PRINTER_EXCEPTION:  //读写异常
                    ToastUtils.show(BaseApplication .getApplication().getString(R.string.str_disconnect));
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * 向缓冲区写入字节and/或字节流
     *
     * @param format 字节流
     */
    public void writeBytes(Vector<Byte> format) {
        // With no open connection the bytes are dropped without any message.
        if (connection == null) {
            return;
        }
        try {
            connection.writeData(format, 0, format.size());
        } catch (Exception e) {
            // Any write exception is reported through the handler rather than thrown to the pool
            // thread.
            messageHandler.obtainMessage(WRITE_PRINTER_EXCEPTION).sendToTarget();
        }
    }

    /**
     * function: 读取缓冲区字节流
     */
    public class ReadThread extends Thread {
        /**
         * Set true in the constructor, so calling stopReading before start keeps the loop from
         * running.
         */
        private boolean running = false;
        /**
         * A single read returns at most 100 bytes. The same buffer is reused on every pass, so
         * each message carries a copy of the bytes read.
         */
        private byte[] readBuffer = new byte[100];

        public ReadThread() {
            running = true;
        }

        public void stopReading() {
            running = false;
        }

        @Override
        public void run() {
            try {
                // Each pass reads into the shared buffer and posts only reads that returned bytes.
                while (running) {

                    int readCount = readBytes(readBuffer);

                    if (readCount > 0) {
                        Message readMsg = Message.obtain();
                        readMsg.what = 10000;
                        Bundle data = new Bundle();
                        data.putInt("read_data_cnt", readCount);
                        // A copy of what this read filled, so the next read cannot overwrite it.
                        data.putByteArray("read_buffer_array", Arrays.copyOf(readBuffer, readCount));
                        readMsg.setData(data);
                        messageHandler.sendMessage(readMsg);
                    }


                }
            } catch (Exception e) {
                // Any read exception ends the loop, disconnects the driver and posts the same
                // failure message as a write error.
                if (PrinterManager.getInstance() != null) {
                    disconnect();
                    messageHandler.obtainMessage(WRITE_PRINTER_EXCEPTION).sendToTarget();
                }
            }
        }
    }

    /**
     * Masks bit 4 and shifts it down, giving 0 or 1: 0x12 & 0x10 is 0x10, and 0x10 >> 4 is 1; 0x02
     * gives 0.
     */
    private int getStatusBit(byte state) {
        return (byte) (((state) & 0x10) >> 4);
    }
}
