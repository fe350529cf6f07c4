/*
 * Reads phone numbers from a saved image off the UI thread. doInBackground initializes the
 * recognizer until it succeeds, then passes the image to ICCardUtil.recognizeCard with a
 * RecognizeStatusListener. onPostExecute toasts any non-zero init code and deletes the image.
 * showIdCardResult, reached on the UI thread through ShowIdCardResultRunnable, parses the JSON
 * lines and gives up to two phones and the barcode to the activity.
 */
package com.prisalin.agentapp2.function.in_warehouse.activity;

import android.app.Application;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.pelrofen.vpusixcard.sdk.CommonUtil;
import com.pelrofen.vpusixcard.sdk.ICCardUtil;
import com.prisalin.agentapp2.FileUtil2;
import com.prisalin.agentapp2.JsonHelper;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.function.in_warehouse.bean.LinesResultBean;

import java.util.List;

class RecognizeTask extends AsyncTask<Void, Void, Integer>{
    String imagePath;
    /**
     * Holds the scanned barcode, as passed by MainPdaActivity.recognizeImage, and is handed back
     * unchanged to setWaybillInfo.
     */
    String trimPath;
    final MainPdaActivity activity;
    String primaryPhone;
    String secondaryPhone = "";

    RecognizeTask(MainPdaActivity activity, String imagePath, String trimPath) {

        this.activity = activity;
        this.imagePath = imagePath;
        this.trimPath = trimPath;
    }

    @Override protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override protected Integer doInBackground(Void... voids) {
        // Single-slot array shared with the listener so callbacks can write the result code.
        int[] holder = new int[1];
        // On failure the init code is kept and sdkInitialized stays false, so recognition is
        // skipped and the next task tries again.
        if (!activity.sdkInitialized) {
            int code = ICCardUtil.initICCardRecognizer(
                    (Application) activity.getApplicationContext(),
                    "YOUR_PELROFEN_AUTH_KEY", activity.modelFilePath);
            String msg = "code=" + code;
            if (code == 0) {
                activity.sdkInitialized = true;
            } else {
                holder[0] = code;
            }
        }
        if (activity.sdkInitialized) {
            long startTime = System.currentTimeMillis();
            LogUtils.log("图片路径是 =" + imagePath);
            ICCardUtil.recognizeCard(imagePath, new RecognizeStatusListener(this, holder, startTime));
        }
        // Returns 0 on success or the non-zero init code, which onPostExecute reports.
        return holder[0];
    }

    /**
     * @param s 授权结果
     */
    @Override protected void onPostExecute(Integer s) {
        //授权
        if (s == 0) {
            String msg = "授权成功->" + s;
        } else {
            String msg = "授权失败-->" + s;
            Toast.makeText(activity,
                    "Error:" + s + "\nMsg:" + CommonUtil.commentMsg(s),
                    Toast.LENGTH_LONG
            ).show();
            Toast.makeText(activity,
                    "初始化过程中如果报错，报错日志会自动存储在/sdcard/PelrofenLog/PelrofenLog.txt文件中，请前往拷贝发送给合合信息技术支持分析解决问题，谢谢",
                    Toast.LENGTH_LONG
            ).show();
        }
        // The image is deleted whether init succeeded or not.
        FileUtil2.deleteFile(imagePath);
    }

     void showIdCardResult(String frontIDCardEntity, String trimpath,
                           long startTime) {
        Log.e("MainPdaActivity",
                "showIDCardResult() called with: frontIDCardEntity = [" + frontIDCardEntity + "], " +
                        "trimpath = [" + trimpath + "]"
        );
        // A null result leaves the waybill display unchanged.
        if (frontIDCardEntity != null) {
            JsonHelper parser = new JsonHelper();
            LinesResultBean resultBean = parser.parse(
                    frontIDCardEntity, LinesResultBean.class);
            List<LinesResultBean.LinesBean> lines = resultBean.getLines();
            LogUtils.log("工业机底单入库  手机获取到 运单号   time3=    " + activity.timings[0] + "        " + activity.timings[1] + "     " +
                    (System.currentTimeMillis() - activity.decodeStartTime));

            // No lines still reports the barcode, with empty phones and isLocalScanOrInput set to
            // true.
            if (lines == null || lines.size() == 0) {
                activity.setWaybillInfo("", "", trimPath,
                        true
                );
            } else {
                String result = "";
                int size = lines.size();
                for (int i = 0; i < size; i++) {
                    result += " " + lines.get(i).getText();
                }
                // The first line is the default primary phone; only the first two lines are ever
                // used as phones.
                primaryPhone = lines.get(0).getText();
                secondaryPhone = "";
                // poly holds eight values, as logged below; element 1 is the value compared
                // between the two lines.
                int poly1 = lines.get(0).getPoly().get(1);
                String log1 =
                        lines.get(0).getText() + "\n " +
                                lines.get(0).getPoly().get(0) + "  " +
                                lines.get(0).getPoly().get(1) +
                                "  " + lines.get(0).getPoly().get(2) + "  " +
                                lines.get(0).getPoly().get(3) +
                                "  " + lines.get(0).getPoly().get(4) + "  " +
                                lines.get(0).getPoly().get(5) +
                                "  " + lines.get(0).getPoly().get(6) + "  " +
                                lines.get(0).getPoly().get(7)
                ;
                if (size > 1) {
                    secondaryPhone = lines.get(1).getText();
                    LogUtils.log("手机获取到  第一次延迟 phone="
                            + primaryPhone +
                            "   phone2=" +
                            secondaryPhone
                    );
                    int poly2 = lines.get(1).getPoly().get(1);
                    log1 += "\n" + lines.get(1).getText() + "\n " +
                            lines.get(1).getPoly().get(0) + "  " +
                            lines.get(1).getPoly().get(1) +
                            "  " + lines.get(1).getPoly().get(2) + "  " +
                            lines.get(1).getPoly().get(3) +
                            "  " + lines.get(1).getPoly().get(4) + "  " +
                            lines.get(1).getPoly().get(5) +
                            "  " + lines.get(1).getPoly().get(6) + "  " +
                            lines.get(1).getPoly().get(7)
                    ;
                    // the line with the larger top y becomes the primary phone
                    if (poly2 > poly1) {
                        String previousPrimary = primaryPhone;
                        primaryPhone = secondaryPhone;
                        secondaryPhone = previousPrimary;
                    }
                }
                LogUtils.log("手机获取到  延迟 phone="
                        + primaryPhone +
                        "   phone2=" +
                        secondaryPhone
                );

                // Nothing is sent if both are empty; if only the secondary has text, it moves to
                // primary and secondary becomes empty.
                if (!StringUtils.isEmpty(primaryPhone) ||
                        !StringUtils.isEmpty(secondaryPhone)) {
                    if (StringUtils.isEmpty(primaryPhone)) {
                        primaryPhone = secondaryPhone;
                        secondaryPhone = "";
                    }
                    activity.setWaybillInfo(primaryPhone, secondaryPhone,
                            trimPath, true
                    );
                }
            }
        }
    }
}
