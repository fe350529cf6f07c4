/*
 * Holds one package's scan count and total, its numbers and remark, image bytes, a
 * CompositeDisposable, and a state defaulting to zero.
 */
package com.prisalin.agentapp2.stock.out;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public class PackageBean {
    public int count;       // 扫描数量
    public int total;       // 总数

    public String packageNo;    // 包裹单号
    public String shipName;     //    疑似包裹 名称
    public String remark;       // 包裹备注

    public byte[] imageData;    // 图片数据
    public CompositeDisposable photo;

    public int state = 0;
}
