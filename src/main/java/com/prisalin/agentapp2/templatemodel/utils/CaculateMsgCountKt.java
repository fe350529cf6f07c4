/*
 * Maps a content length to a message count in bands: 0–70 gives 1, 71–134 gives 2, 135–198 gives
 * 3.
 */
package com.prisalin.agentapp2.templatemodel.utils;

public final class CaculateMsgCountKt {
    //按内容长度计算条数，超出198或为负数时按4条计
    public static final int caculateCount(int size) {
        if(size >= 0 && 70 >= size) {
            return 1;
        } else if(70 < size && 134 >= size) {
            return 2;
        } else {
            return 134 < size && 198 >= size?3:4;
        }
    }
}
