package com.prisalin.agentapp2.common.print;

import com.prisalin.agentapp2.common.print.bean.PrintOrderRes;

/**
 * The commands of one printer model, picked by {@link PrinterManagerInstance} from the name of
 * the chosen printer.
 */
public interface IStragety {

    void openPort();

    void closePort();

    boolean isConnect();

    /** Calls back only when the printer is ready for a job. */
    void getPrinterRunState(PrinterRunStateCallBack callBack);

    /** A waybill; {@code printTemplateSheetOneFlag} picks the one-sheet template. */
    void print(boolean printTemplateSheetOneFlag, PrintOrderRes.Response.DataBean itemBean, boolean isPrintGoodsInfo, boolean isPrintFreight, boolean isPrintTip);

    void printShelfNumber(int type, String shelfNumber);

    void printPickCode(boolean isInware, int templateType, String shelfNumber, String code, String date, String qrContent, String shipId, String tip);
}
